// Stand-in for MuPDF's com.artifex.mupdfdemo (not served by any registry here): FilePicker and its
// FilePickerSupport callback, as PdfFragment uses them (MuPDFPageAdapter takes a FilePickerSupport).
package com.artifex.mupdfdemo;

public class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}

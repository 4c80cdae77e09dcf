// Stand-in for MuPDF's com.artifex.mupdfdemo (a native renderer, not served by any registry here):
// MuPDFCore, only the members PdfFragment calls. It checks the file is a PDF and counts its pages.
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    /** A page object: "/Type /Page" not followed by more of a name (which excludes "/Pages"). */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

    private final int pageCount;

    /**
     * Opens the file at path. Throws when it cannot be read or does not start with "%PDF".
     */
    public MuPDFCore(Context context, String path) throws Exception {
        String content = readAll(path);
        if (!content.startsWith("%PDF")) {
            throw new Exception("Cannot open document: " + path + " is not a PDF");
        }
        int pages = 0;
        Matcher matcher = PAGE_OBJECT.matcher(content);
        while (matcher.find()) {
            pages++;
        }
        pageCount = pages;
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * Frees the document. The stand-in holds no native memory, so there is nothing to free.
     */
    public void onDestroy() {
    }

    private static String readAll(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Latin-1 maps every byte to one char, so binary streams do not disturb the scan.
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}

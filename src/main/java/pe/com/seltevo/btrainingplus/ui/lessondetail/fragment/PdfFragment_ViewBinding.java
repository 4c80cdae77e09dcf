/*
 * Connects a PdfFragment to its inflated layout: the constructor looks up three views by id,
 * stores them in the fragment's fields, and hooks two buttons to the fragment's btnViewPdf and
 * btnReloadPdf methods. unbind undoes all of it by nulling the fields, detaching both click
 * listeners and dropping the target. It may run only once per binding, and a second call throws
 * IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class PdfFragment_ViewBinding<T extends PdfFragment> implements Unbinder {
  protected T target;

  /**
   * The button views are kept here, not on the fragment, so unbind can detach their listeners.
   */
  private View btnDownloadPdfView;

  private View btnReloadPdfView;

  public PdfFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pdfLayout = Utils.findRequiredViewAsType(source, R.id.pdflayout, "field 'pdfLayout'", RelativeLayout.class);
    target.reloadPdfLayout = Utils.findRequiredViewAsType(source, R.id.layout_pdf_reload, "field 'reloadPdfLayout'", LinearLayout.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_download_pdf, "method 'btnViewPdf'");
    btnDownloadPdfView = view;
    // The debouncing listener collapses rapid repeat taps, so a quick double tap does not call
    // btnViewPdf twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewPdf();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reload_pdf, "method 'btnReloadPdf'");
    btnReloadPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReloadPdf();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pdfLayout = null;
    target.reloadPdfLayout = null;
    target.errorMessage = null;

    btnDownloadPdfView.setOnClickListener(null);
    btnDownloadPdfView = null;
    btnReloadPdfView.setOnClickListener(null);
    btnReloadPdfView = null;

    this.target = null;
  }
}

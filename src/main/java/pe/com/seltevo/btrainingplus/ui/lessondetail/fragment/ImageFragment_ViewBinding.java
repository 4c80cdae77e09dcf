/*
 * Connects ImageFragment's PhotoView field and its download button to the inflated layout, and
 * releases both in unbind.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import pe.com.seltevo.btrainingplus.R;

/**
 * Binds the image and routes the download button to btnViewImage. DebouncingOnClickListener
 * ignores a repeat click that comes before the current one is handled.
 */
public class ImageFragment_ViewBinding<T extends ImageFragment> implements Unbinder {
  protected T target;

  private View btnDownloadImage;

  @UiThread
  public ImageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.lesson_image, "field 'image'", PhotoView.class);
    View view;
    // The button is looked up as a required view, so a layout without btn_download_image throws
    // here. The reference is kept so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_download_image, "method 'btnViewImage'");
    btnDownloadImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewImage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;

    // Removing the listener drops the anonymous class's reference to the fragment. A second unbind
    // throws because target is already null.
    btnDownloadImage.setOnClickListener(null);
    btnDownloadImage = null;

    this.target = null;
  }
}

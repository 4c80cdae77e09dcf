/*
 * The constructor sets HtmlFragment.webView from R.id.web_view and throws if that view is missing
 * or is not a WebView. unbind clears the field and the stored target; a second call throws, so it
 * may run only once per binding.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

/**
 * Binds HtmlFragment's WebView.
 */
public class HtmlFragment_ViewBinding<T extends HtmlFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HtmlFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}

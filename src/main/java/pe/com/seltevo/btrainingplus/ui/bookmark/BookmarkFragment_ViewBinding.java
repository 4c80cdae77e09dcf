/*
 * Binds the bookmark screen's views for ButterKnife: the constructor assigns the list, spinner,
 * error container, error text, retry button and warning icon to the fragment's fields, throwing if
 * any is missing or has another type. It also sets a debouncing click listener on the retry button
 * that calls onRetryClick. unbind nulls every field, removes that listener and clears the target,
 * and throws if called a second time.
 */
package pe.com.seltevo.btrainingplus.ui.bookmark;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class BookmarkFragment_ViewBinding<T extends BookmarkFragment> implements Unbinder {
  protected T target;

  private View btnBookmarkRetryView;

  public BookmarkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvBookmark = Utils.findRequiredViewAsType(source, R.id.rv_bookmark, "field 'rvBookmark'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_bookmark, "field 'pbLoading'", ProgressBar.class);
    target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_bookmark_error, "field 'ctnError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_bookmark_error, "field 'tvError'", TextView.class);
    View view;
    // The retry button is looked up once and serves both as the btnError field, after a type
    // check, and as the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_bookmark_retry, "field 'btnError' and method 'onRetryClick'");
    target.btnError = Utils.castView(view, R.id.btn_bookmark_retry, "field 'btnError'", Button.class);
    btnBookmarkRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_bookmark_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvBookmark = null;
    target.pbLoading = null;
    target.ctnError = null;
    target.tvError = null;
    target.btnError = null;
    target.ivWarning = null;

    // Removing the listener before dropping the reference stops the button from calling into the
    // fragment after unbind.
    btnBookmarkRetryView.setOnClickListener(null);
    btnBookmarkRetryView = null;

    this.target = null;
  }
}

/*
 * Connects a ListCourseFragment to its layout. The constructor fills the fragment's seven view
 * fields by id and routes debounced clicks on the retry button to the fragment's onClick. unbind
 * nulls those fields, detaches the retry listener and drops the target. It may run once per
 * binding, and a second call throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

import android.support.v4.widget.SwipeRefreshLayout;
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

public class ListCourseFragment_ViewBinding<T extends ListCourseFragment> implements Unbinder {
  protected T target;

  private View btnListCourseRetryView;

  public ListCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ctnSwipeLayout = Utils.findRequiredViewAsType(source, R.id.ctn_swipe_layout, "field 'ctnSwipeLayout'", SwipeRefreshLayout.class);
    target.rvListCourse = Utils.findRequiredViewAsType(source, R.id.recycler_view_list_course, "field 'rvListCourse'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_list_course, "field 'pbLoading'", ProgressBar.class);
    target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_list_course_error, "field 'ctnError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_list_course_error, "field 'tvError'", TextView.class);
    // The retry button is looked up once and serves as both the btnError field and the click
    // source; the description names both uses, so a missing view is reported for each.
    view = Utils.findRequiredView(source, R.id.btn_list_course_retry, "field 'btnError' and method 'onClick'");
    // castView fails if the view found is not a Button.
    target.btnError = Utils.castView(view, R.id.btn_list_course_retry, "field 'btnError'", Button.class);
    // Kept here so unbind can remove the listener after the fragment's fields are cleared.
    btnListCourseRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_list_course_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ctnSwipeLayout = null;
    target.rvListCourse = null;
    target.pbLoading = null;
    target.ctnError = null;
    target.tvError = null;
    target.btnError = null;
    target.ivWarning = null;

    btnListCourseRetryView.setOnClickListener(null);
    btnListCourseRetryView = null;

    this.target = null;
  }
}

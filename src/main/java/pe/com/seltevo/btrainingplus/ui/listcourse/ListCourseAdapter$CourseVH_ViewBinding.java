/*
 * Binds one course row. The constructor sets the holder's image, title, category and status views
 * and routes clicks on the row container to CourseVH.onClick. unbind reverses this: it nulls the
 * four fields, removes the click listener and drops the holder. A second call throws, because
 * target is already null.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ListCourseAdapter$CourseVH_ViewBinding<T extends ListCourseAdapter.CourseVH> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from this same view.
   */
  private View ctnListCourseItemView;

  @UiThread
  public ListCourseAdapter$CourseVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_list_course_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_list_course_title, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_list_course_category, "field 'tvCategory'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_list_course_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctn_list_course_item, "method 'onClick'");
    ctnListCourseItemView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its pending
    // work, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.tvStatus = null;

    ctnListCourseItemView.setOnClickListener(null);
    ctnListCourseItemView = null;

    this.target = null;
  }
}

/*
 * Wires a CourseVH to its row layout: the constructor looks up the four required child views and
 * stores them on the holder, then attaches a click handler to the row container that calls the
 * holder's onClick. unbind reverses this by nulling the holder's fields and the listener, and it
 * may run only once per binding.
 */
package pe.com.seltevo.btrainingplus.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class CourseAdapter$CourseVH_ViewBinding<T extends CourseAdapter.CourseVH> implements Unbinder {
  protected T target;

  private View ctnMainCourseItemView;

  @UiThread
  public CourseAdapter$CourseVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_course_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvTitle'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_course_category, "field 'tvCategory'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_course_status, "field 'tvStatus'", TextView.class);
    // Kept in a field so unbind can detach this listener later; if the view is missing, the lookup
    // fails here and reports the given description.
    view = Utils.findRequiredView(source, R.id.ctn_main_course_item, "method 'onClick'");
    ctnMainCourseItemView = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTitle = null;
    target.tvCategory = null;
    target.tvStatus = null;

    ctnMainCourseItemView.setOnClickListener(null);
    ctnMainCourseItemView = null;

    this.target = null;
  }
}

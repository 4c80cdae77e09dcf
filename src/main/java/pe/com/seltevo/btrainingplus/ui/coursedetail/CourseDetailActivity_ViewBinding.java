/*
 * Looks up the six header and pager views of CourseDetailActivity by id in its content view and
 * assigns them to its fields, so all six must exist there with the declared types. unbind sets
 * each of those fields and the stored target back to null; calling it a second time throws
 * IllegalStateException because target is already null.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  protected T target;

  public CourseDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is absent or the view is of another class;
    // the first failure stops the remaining lookups.
    target.tbCourseDetail = Utils.findRequiredViewAsType(source, R.id.tb_course_detail, "field 'tbCourseDetail'", Toolbar.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.tvLessonCount = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count, "field 'tvLessonCount'", TextView.class);
    target.vpCourseDetail = Utils.findRequiredViewAsType(source, R.id.vp_course_detail, "field 'vpCourseDetail'", ViewPager.class);
    target.tlCourseDetail = Utils.findRequiredViewAsType(source, R.id.tl_course_detail, "field 'tlCourseDetail'", TabLayout.class);
    target.ivCourseImage = Utils.findRequiredViewAsType(source, R.id.iv_course_detail_image, "field 'ivCourseImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbCourseDetail = null;
    target.tvViewCount = null;
    target.tvLessonCount = null;
    target.vpCourseDetail = null;
    target.tlCourseDetail = null;
    target.ivCourseImage = null;

    this.target = null;
  }
}

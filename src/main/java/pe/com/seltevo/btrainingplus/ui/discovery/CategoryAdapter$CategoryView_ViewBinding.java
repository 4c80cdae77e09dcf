/*
 * Binds the six views of a discover category row to fields of a CategoryAdapter.CategoryView
 * holder, and clears them on unbind. Each view is looked up by id under source, and Utils fails
 * when a view is missing or has the wrong type, for example if ll_new_lesson were not a
 * RelativeLayout. No click listener is set, so unbind only nulls the fields and target.
 */
package pe.com.seltevo.btrainingplus.ui.discovery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class CategoryAdapter$CategoryView_ViewBinding<T extends CategoryAdapter.CategoryView> implements Unbinder {
  protected T target;

  public CategoryAdapter$CategoryView_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.discover_category_title, "field 'title'", TextView.class);
    target.course = Utils.findRequiredViewAsType(source, R.id.discover_category_number_course, "field 'course'", TextView.class);
    target.newCourse = Utils.findRequiredViewAsType(source, R.id.discover_category_number_new_course, "field 'newCourse'", TextView.class);
    target.newLesson = Utils.findRequiredViewAsType(source, R.id.discover_category_number_new_lesson, "field 'newLesson'", TextView.class);
    target.llNewCourse = Utils.findRequiredViewAsType(source, R.id.ll_new_course, "field 'llNewCourse'", LinearLayout.class);
    target.llNewLesson = Utils.findRequiredViewAsType(source, R.id.ll_new_lesson, "field 'llNewLesson'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.course = null;
    target.newCourse = null;
    target.newLesson = null;
    target.llNewCourse = null;
    target.llNewLesson = null;

    this.target = null;
  }
}

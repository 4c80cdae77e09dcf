/*
 * Binds the six views of a discover category row to fields of a DiscoverAdapter.CategoryView
 * holder, and routes taps on the item_in_discover_list view to the holder's onClick. Each view is
 * looked up by id under source, and Utils fails when a view is missing or has the wrong type. The
 * tapped view is kept so unbind can detach its listener before clearing the fields and target. A
 * repeated unbind throws.
 */
package pe.com.seltevo.btrainingplus.ui.discovery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class DiscoverAdapter$CategoryView_ViewBinding<T extends DiscoverAdapter.CategoryView> implements Unbinder {
  protected T target;

  /**
   * Clickable row view, held only so unbind can remove its listener.
   */
  private View view2131230940;

  public DiscoverAdapter$CategoryView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.discover_category_title, "field 'title'", TextView.class);
    target.course = Utils.findRequiredViewAsType(source, R.id.discover_category_number_course, "field 'course'", TextView.class);
    target.newCourse = Utils.findRequiredViewAsType(source, R.id.discover_category_number_new_course, "field 'newCourse'", TextView.class);
    target.newLesson = Utils.findRequiredViewAsType(source, R.id.discover_category_number_new_lesson, "field 'newLesson'", TextView.class);
    target.llNewCourse = Utils.findRequiredViewAsType(source, R.id.ll_new_course, "field 'llNewCourse'", LinearLayout.class);
    target.llNewLesson = Utils.findRequiredViewAsType(source, R.id.ll_new_lesson, "field 'llNewLesson'", RelativeLayout.class);
    // Looked up only to attach the listener; no holder field receives it.
    view = Utils.findRequiredView(source, R.id.item_in_discover_list, "method 'onClick'");
    view2131230940 = view;
    // Repeated quick taps are debounced before the holder's onClick runs.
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

    target.title = null;
    target.course = null;
    target.newCourse = null;
    target.newLesson = null;
    target.llNewCourse = null;
    target.llNewLesson = null;

    // Removing the listener releases its reference to the holder.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;

    this.target = null;
  }
}

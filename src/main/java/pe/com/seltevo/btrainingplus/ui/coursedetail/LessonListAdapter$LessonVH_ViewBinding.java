/*
 * Fills the number, checkbox and name views of a LessonVH row by id and wires a tap on the row
 * container to lessonItemClick. The container is stored in view2131230844 so that unbind can
 * remove its click listener as well as clear the fields.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class LessonListAdapter$LessonVH_ViewBinding<T extends LessonListAdapter.LessonVH> implements Unbinder {
  protected T target;

  private View view2131230844;

  public LessonListAdapter$LessonVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.cbStatus = Utils.findRequiredViewAsType(source, R.id.cb_lesson_status, "field 'cbStatus'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctn_lesson_item, "method 'lessonItemClick'");
    view2131230844 = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself through a posted
    // message, so a quick double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lessonItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNo = null;
    target.cbStatus = null;
    target.tvName = null;

    view2131230844.setOnClickListener(null);
    view2131230844 = null;

    this.target = null;
  }
}

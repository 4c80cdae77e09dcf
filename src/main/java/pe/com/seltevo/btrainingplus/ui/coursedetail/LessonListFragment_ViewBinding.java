/*
 * Binds the views of a lesson list layout to fields of a LessonListFragment, wires its retry
 * button to the fragment's onClick, and undoes both in unbind. The constructor looks up each view
 * by id under source, and Utils fails if a view is missing or has the wrong type. The retry button
 * is kept in a field so unbind can detach its listener. A binding can be unbound only once.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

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

public class LessonListFragment_ViewBinding<T extends LessonListFragment> implements Unbinder {
  protected T target;

  /**
   * Retry button, held only so unbind can remove the listener set in the constructor.
   */
  private View view2131230780;

  public LessonListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvLessonList = Utils.findRequiredViewAsType(source, R.id.rv_lesson_list, "field 'rvLessonList'", RecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_lesson_list, "field 'pbLoading'", ProgressBar.class);
    target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_lesson_list_error, "field 'ctnError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_lesson_list_error, "field 'tvError'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_lesson_list_warning, "field 'ivWarning'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_lesson_list_retry, "field 'btnError' and method 'onClick'");
    target.btnError = Utils.castView(view, R.id.btn_lesson_list_retry, "field 'btnError'", Button.class);
    view2131230780 = view;
    // Debounces rapid repeated taps before forwarding to the fragment's onClick.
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
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLessonList = null;
    target.pbLoading = null;
    target.ctnError = null;
    target.tvError = null;
    target.ivWarning = null;
    target.btnError = null;

    // Detaching the listener drops its reference to the fragment held by the anonymous class.
    view2131230780.setOnClickListener(null);
    view2131230780 = null;

    this.target = null;
  }
}

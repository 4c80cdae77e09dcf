/*
 * Attaches a debounced click listener to the back-to-group button that calls the fragment's
 * onClick, and removes it in unbind. The fragment has no bound fields, so only the button view is
 * kept, for unbind to detach the listener. A second unbind throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ReviewFragment_ViewBinding<T extends ReviewFragment> implements Unbinder {
  protected T target;

  private View view2131230769;

  public ReviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_to_group, "method 'onClick'");
    view2131230769 = view;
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

    view2131230769.setOnClickListener(null);
    view2131230769 = null;

    this.target = null;
  }
}

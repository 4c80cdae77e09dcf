/*
 * Binds the feedback form's toolbar, its three input fields and the send button into a
 * FeedBackActivity. Clicks on the send button go through a debounced listener to onClick. unbind
 * nulls those fields, detaches the listener and forgets the target, and it throws
 * IllegalStateException if called again. The name and email fields are looked up as
 * TextInputEditText and the comment as a plain EditText, so a layout that uses other view types
 * fails at bind time.
 */
package pe.com.seltevo.btrainingplus.ui.feedback;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View view2131230792;

  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_feedback_activity, "field 'toolbar'", Toolbar.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edt_full_name, "field 'edtFullName'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextInputEditText.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
    // The button is found once as a View because it is both the btnFeedback field and the click
    // target. The description names both uses in the error raised if the button is missing.
    view = Utils.findRequiredView(source, R.id.btn_send_feedback, "field 'btnFeedback' and method 'onClick'");
    target.btnFeedback = Utils.castView(view, R.id.btn_send_feedback, "field 'btnFeedback'", Button.class);
    view2131230792 = view;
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

    target.toolbar = null;
    target.edtFullName = null;
    target.edtEmail = null;
    target.edtComment = null;
    target.btnFeedback = null;

    // Detaching the listener removes the button's reference to the activity, which the anonymous
    // listener holds.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;

    this.target = null;
  }
}

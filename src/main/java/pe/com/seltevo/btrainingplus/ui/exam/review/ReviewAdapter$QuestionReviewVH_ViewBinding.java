/*
 * Fills the four view fields of a review-list row holder from its item view and clears them again
 * in unbind. It attaches no listeners, so unbind only nulls the fields and the target, and a
 * second unbind throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ReviewAdapter$QuestionReviewVH_ViewBinding<T extends ReviewAdapter.QuestionReviewVH> implements Unbinder {
  protected T target;

  public ReviewAdapter$QuestionReviewVH_ViewBinding(T target, View source) {
    this.target = target;

    // The id iv_validation_icon feeds the field ivAnswerValidation, so ids and field names do not
    // always match here.
    target.ivAnswerValidation = Utils.findRequiredViewAsType(source, R.id.iv_validation_icon, "field 'ivAnswerValidation'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvExplanation = Utils.findRequiredViewAsType(source, R.id.tv_explanation, "field 'tvExplanation'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAnswerValidation = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
    target.tvExplanation = null;

    this.target = null;
  }
}

/*
 * Binds QuestionFragment's seven annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. The binding holds the fragment as target until unbind
 * releases it.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.QuestionTextView;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type. The quoted field name appears in
    // ButterKnife's error when a lookup fails.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", QuestionTextView.class);
    target.llAnswerList = Utils.findRequiredViewAsType(source, R.id.ll_answer_list, "field 'llAnswerList'", LinearLayout.class);
    target.llNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'llNext'", RelativeLayout.class);
    target.btnNextQuestion = Utils.findRequiredViewAsType(source, R.id.btn_next_question, "field 'btnNextQuestion'", TextView.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", RelativeLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ctnContainer, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvQuestion = null;
    target.llAnswerList = null;
    target.llNext = null;
    target.btnNextQuestion = null;
    target.llExplain = null;
    target.tvExplain = null;
    target.llContainer = null;

    this.target = null;
  }
}

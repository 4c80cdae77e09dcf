/*
 * Binds the five annotated views of ExamDetailActivity by id from the given root view; each lookup
 * is required and cast to its field type, and unbind sets all five fields back to null.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ExamDetailActivity_ViewBinding<T extends ExamDetailActivity> implements Unbinder {
  protected T target;

  public ExamDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_exam, "field 'mToolbar'", Toolbar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCurrentQuestion = Utils.findRequiredViewAsType(source, R.id.tv_current_question, "field 'tvCurrentQuestion'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_exam, "field 'progressBar'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding is allowed only once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.tvScore = null;
    target.tvTime = null;
    target.tvCurrentQuestion = null;
    target.progressBar = null;

    this.target = null;
  }
}

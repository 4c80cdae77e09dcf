/*
 * Connects the eight view fields of an ExamItemFragment to the views in its inflated layout, then
 * disconnects them. The constructor looks up each id in source and assigns the result to the
 * matching field. unbind sets those fields back to null and may succeed only once per instance.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ExamItemFragment_ViewBinding<T extends ExamItemFragment> implements Unbinder {
  protected T target;

  public ExamItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type. The quoted field name is included in that error.
    target.llStartExam = Utils.findRequiredViewAsType(source, R.id.btn_start_exam, "field 'llStartExam'", LinearLayout.class);
    target.rlExam = Utils.findRequiredViewAsType(source, R.id.btn_rl_exam, "field 'rlExam'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_exam_title, "field 'tvTitle'", TextView.class);
    target.txtTotalScore = Utils.findRequiredViewAsType(source, R.id.txt_total_score, "field 'txtTotalScore'", TextView.class);
    target.txtMinimunScore = Utils.findRequiredViewAsType(source, R.id.txt_minimun_score, "field 'txtMinimunScore'", TextView.class);
    target.txtTotalCoins = Utils.findRequiredViewAsType(source, R.id.txt_total_coins, "field 'txtTotalCoins'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_exam_desc, "field 'tvDesc'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_highest_score, "field 'tvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target field also records whether the views are still bound, so a second unbind fails
    // here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llStartExam = null;
    target.rlExam = null;
    target.tvTitle = null;
    target.txtTotalScore = null;
    target.txtMinimunScore = null;
    target.txtTotalCoins = null;
    target.tvDesc = null;
    target.tvScore = null;

    // Dropping the reference also means this binding no longer keeps the fragment reachable.
    this.target = null;
  }
}

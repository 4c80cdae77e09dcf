/*
 * Binds each view the activity needs by looking it up by id in the inflated layout, casting it to
 * the field's type and assigning it to the activity's fields. unbind sets the fields back to null
 * and can run only once.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

/**
 * The type parameter lets the same binding fill the fields of a GroupDetailActivity subclass.
 */
public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.group_exam_viewpager, "field 'viewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_evaluation, "field 'mToolbar'", Toolbar.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicatorContainer'", LinearLayout.class);
    target.btnNextPagerIndex = Utils.findRequiredViewAsType(source, R.id.btn_next_group, "field 'btnNextPagerIndex'", ImageView.class);
    target.btnPrevPagerIndex = Utils.findRequiredViewAsType(source, R.id.btn_prev_group, "field 'btnPrevPagerIndex'", ImageView.class);
    target.tvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'tvCurrentPage'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_group, "field 'progressBar'", ProgressBar.class);
    target.tvLoadFailed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'tvLoadFailed'", TextView.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btnChange'", Button.class);
    target.ctnContent = Utils.findRequiredViewAsType(source, R.id.ctn_content, "field 'ctnContent'", RelativeLayout.class);
  }

  /**
   * A second call throws because target was cleared; nulling the fields stops the activity from
   * holding on to the views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.viewPager = null;
    target.mToolbar = null;
    target.indicatorContainer = null;
    target.btnNextPagerIndex = null;
    target.btnPrevPagerIndex = null;
    target.tvCurrentPage = null;
    target.progressBar = null;
    target.tvLoadFailed = null;
    target.btnChange = null;
    target.ctnContent = null;

    this.target = null;
  }
}

/*
 * Looks up the views of a HomeFragment's inflated layout, stores them in the fragment's fields and
 * routes clicks on five of them to its handlers; unbind later reverses all of it. The constructor
 * does every lookup at once, and each lookup throws if its id is missing from source, putting the
 * quoted description in the message. Each click goes through a DebouncingOnClickListener, which
 * drops repeat clicks that arrive too close together. The fragment must not touch the bound fields
 * after unbind, since they are set to null, and unbind may run only once.
 */
package pe.com.seltevo.btrainingplus.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

import pe.com.seltevo.btrainingplus.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * This and the next four fields keep, in order, the recent-retry button, the statistic-retry
   * button, the previous-lesson row, the next-lesson row and the recent 'more' container, so
   * unbind can detach the listeners set on them.
   */
  private View view2131230778;

  private View view2131230779;

  private View view2131231009;

  private View view2131231008;

  private View view2131230860;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A typed lookup also fails if the view found under the id is not of the given class, for
    // example if the layout swapped this RecyclerView for another widget.
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rv_main_recent, "field 'rvRecent'", RecyclerView.class);
    target.rvStatistic = Utils.findRequiredViewAsType(source, R.id.rv_statistic, "field 'rvStatistic'", RecyclerView.class);
    target.chartProgress = Utils.findRequiredViewAsType(source, R.id.chart_progress, "field 'chartProgress'", PieChart.class);
    target.tvNumberCompleted = Utils.findRequiredViewAsType(source, R.id.tv_number_completed, "field 'tvNumberCompleted'", TextView.class);
    target.tvNumberRemaining = Utils.findRequiredViewAsType(source, R.id.tv_number_remaining, "field 'tvNumberRemaining'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_my_recent, "field 'pbLoading'", ProgressBar.class);
    target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_home_recent_error, "field 'ctnError'", LinearLayout.class);
    target.lvFragment = Utils.findRequiredViewAsType(source, R.id.lv_fragment, "field 'lvFragment'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_home_recent_error, "field 'tvError'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.txt_points, "field 'txtPoint'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_home_recent_warning, "field 'ivWarning'", ImageView.class);
    // The retry button needs both a field and a listener, so it is found untyped once and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_home_recent_retry, "field 'btnError' and method 'onClick'");
    target.btnError = Utils.castView(view, R.id.btn_home_recent_retry, "field 'btnError'", Button.class);
    view2131230778 = view;
    // Both retry buttons and the 'more' container call the same onClick with the clicked view, so
    // the fragment tells them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ctnStatistic = Utils.findRequiredViewAsType(source, R.id.ctn_statistic, "field 'ctnStatistic'", RelativeLayout.class);
    target.ctnResult = Utils.findRequiredViewAsType(source, R.id.ctn_result, "field 'ctnResult'", LinearLayout.class);
    target.pbStatisticLoading = Utils.findRequiredViewAsType(source, R.id.pb_statistic, "field 'pbStatisticLoading'", ProgressBar.class);
    target.ctnStatisticError = Utils.findRequiredViewAsType(source, R.id.ctn_home_statistic_error, "field 'ctnStatisticError'", LinearLayout.class);
    target.tvStatisticError = Utils.findRequiredViewAsType(source, R.id.tv_home_statistic_error, "field 'tvStatisticError'", TextView.class);
    target.ivStatisticWarning = Utils.findRequiredViewAsType(source, R.id.iv_home_statistic_warning, "field 'ivStatisticWarning'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_home_statistic_retry, "field 'btnStatisticError' and method 'onClick'");
    target.btnStatisticError = Utils.castView(view, R.id.btn_home_statistic_retry, "field 'btnStatisticError'", Button.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ctnHome = Utils.findRequiredViewAsType(source, R.id.ctn_home, "field 'ctnHome'", SwipeRefreshLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_prev_lesson, "field 'llPrevLesson' and method 'onPrevClick'");
    target.llPrevLesson = Utils.castView(view, R.id.ll_prev_lesson, "field 'llPrevLesson'", LinearLayout.class);
    view2131231009 = view;
    // The previous and next lesson handlers take no argument, so the clicked view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_lesson, "field 'llNextLesson' and method 'onNextLessonClick'");
    target.llNextLesson = Utils.castView(view, R.id.ll_next_lesson, "field 'llNextLesson'", LinearLayout.class);
    view2131231008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextLessonClick();
      }
    });
    // The 'more' container gets only a listener; the fragment has no field for it, so unbind
    // clears nothing for it but that listener.
    view = Utils.findRequiredView(source, R.id.ctn_recent_more, "method 'onClick'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRecent = null;
    target.rvStatistic = null;
    target.chartProgress = null;
    target.tvNumberCompleted = null;
    target.tvNumberRemaining = null;
    target.pbLoading = null;
    target.ctnError = null;
    target.lvFragment = null;
    target.tvError = null;
    target.txtPoint = null;
    target.ivWarning = null;
    target.btnError = null;
    target.ctnStatistic = null;
    target.ctnResult = null;
    target.pbStatisticLoading = null;
    target.ctnStatisticError = null;
    target.tvStatisticError = null;
    target.ivStatisticWarning = null;
    target.btnStatisticError = null;
    target.ctnHome = null;
    target.llContent = null;
    target.llPrevLesson = null;
    target.llNextLesson = null;

    // Removing the listeners drops the anonymous listeners, each of which holds target, so the
    // views no longer keep the fragment reachable.
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131231009.setOnClickListener(null);
    view2131231009 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;

    this.target = null;
  }
}

/*
 * Looks up the views of a LessonActivity's layout into its fields and routes clicks on the
 * download container and the previous and next lesson rows to the activity's handlers; unbind
 * undoes both. Every lookup throws if its id is missing or, for typed lookups, if the view has
 * another class. Clicks pass through a DebouncingOnClickListener that drops rapid repeats, and
 * unbind may run only once.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class LessonActivity_ViewBinding<T extends LessonActivity> implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  /**
   * These three fields keep, in order, the download container and the next and previous lesson
   * rows so unbind can detach their listeners.
   */
  private View view2131230831;

  private View view2131231008;

  private View view2131231009;

  public LessonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", RelativeLayout.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.lesson_description_comment_layout, "field 'llDesc'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_description_comment, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.lesson_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_lesson_detail, "field 'toolbar'", Toolbar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab_full_pdf, "field 'fab'", FloatingActionButton.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.lesson_control_layout, "field 'llControl'", RelativeLayout.class);
    target.imvNext = Utils.findRequiredViewAsType(source, R.id.imv_next, "field 'imvNext'", ImageView.class);
    target.tvNextLesson = Utils.findRequiredViewAsType(source, R.id.tv_next_lesson, "field 'tvNextLesson'", TextView.class);
    target.imvPrev = Utils.findRequiredViewAsType(source, R.id.imv_prev, "field 'imvPrev'", ImageView.class);
    target.tvPrevLesson = Utils.findRequiredViewAsType(source, R.id.tv_prev_lesson, "field 'tvPrevLesson'", TextView.class);
    target.imvReload = Utils.findRequiredViewAsType(source, R.id.btn_reload_lesson_activity, "field 'imvReload'", ImageView.class);
    target.llReload = Utils.findRequiredViewAsType(source, R.id.ll_reload, "field 'llReload'", LinearLayout.class);
    // The download container is both a field and a click target, so it is found untyped and then
    // cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ctn_download_btn, "field 'ctnDownload' and method 'onDownloadClick'");
    target.ctnDownload = Utils.castView(view, R.id.ctn_download_btn, "field 'ctnDownload'", RelativeLayout.class);
    view2131230831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    // The next and previous rows are bound only for clicks: the activity gets no field for them,
    // and their handlers take no argument.
    view = Utils.findRequiredView(source, R.id.ll_next_lesson, "method 'onNextLessonClick'");
    view2131231008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextLessonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_prev_lesson, "method 'onPrevClick'");
    view2131231009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second call, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContent = null;
    target.llDesc = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.fab = null;
    target.llControl = null;
    target.imvNext = null;
    target.tvNextLesson = null;
    target.imvPrev = null;
    target.tvPrevLesson = null;
    target.imvReload = null;
    target.llReload = null;
    target.ctnDownload = null;

    // Detaching the listeners keeps the views from holding the activity through the anonymous
    // listeners after unbind.
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
    view2131231008.setOnClickListener(null);
    view2131231008 = null;
    view2131231009.setOnClickListener(null);
    view2131231009 = null;

    // Nulling target last makes any later unbind throw.
    this.target = null;
  }
}

/*
 * Connects an OfflineVH to the views of one inflated row. It fills the holder's image and two text
 * fields, and sends clicks on the row container to itemOnClick and clicks on the delete icon to
 * onDeleteClick. unbind undoes all of it.
 */
package pe.com.seltevo.btrainingplus.ui.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

/**
 * The type bound keeps the target typed as the holder while allowing subclasses.
 */
public class OfflineAdapter$OfflineVH_ViewBinding<T extends OfflineAdapter.OfflineVH> implements Unbinder {
  protected T target;

  private View view2131230854;

  private View view2131230964;

  /**
   * Each lookup throws if the id is missing from source or has the wrong view type.
   */
  public OfflineAdapter$OfflineVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_offline_item_image, "field 'ivImage'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_offline_course_name, "field 'tvCourseName'", TextView.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_offline_lesson_name, "field 'tvLessonName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctn_offline_item, "method 'itemOnClick'");
    view2131230854 = view;
    // Debouncing drops a second click that arrives before the first one is handled, so a quick
    // double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_offline_delete, "method 'onDeleteClick'");
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target before the field resets makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvCourseName = null;
    target.tvLessonName = null;

    // Detaching the listeners stops the held views from calling back into a released holder.
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
  }
}

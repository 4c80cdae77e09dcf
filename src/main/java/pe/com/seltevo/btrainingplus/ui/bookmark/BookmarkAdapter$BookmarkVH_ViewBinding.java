/*
 * Binds a bookmark list row to its view holder for ButterKnife: the constructor fills the image
 * and the two text fields from the row view and registers a click listener on the item container
 * that calls the holder's itemOnClick. The container view is kept so that unbind can remove that
 * listener; unbind then clears every reference and rejects a second call.
 */
package pe.com.seltevo.btrainingplus.ui.bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class BookmarkAdapter$BookmarkVH_ViewBinding<T extends BookmarkAdapter.BookmarkVH> implements Unbinder {
  protected T target;

  private View ctnBookmarkItemView;

  public BookmarkAdapter$BookmarkVH_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_bookmark_item_image, "field 'ivImage'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_bookmark_course_name, "field 'tvCourseName'", TextView.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_bookmark_lesson_name, "field 'tvLessonName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ctn_bookmark_item, "method 'itemOnClick'");
    ctnBookmarkItemView = view;
    // DebouncingOnClickListener ignores quick repeated clicks, so one tap does not open the lesson
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvCourseName = null;
    target.tvLessonName = null;

    // The listener is removed before the reference is dropped, so the row no longer calls into the
    // holder.
    ctnBookmarkItemView.setOnClickListener(null);
    ctnBookmarkItemView = null;

    this.target = null;
  }
}

/*
 * Fills a comment row holder's image, author and content fields from the row view and clears them
 * again in unbind; each lookup throws if its id is absent from source or holds another view class.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class LessonCommentAdapter$CommentVH_ViewBinding<T extends LessonCommentAdapter.CommentVH> implements Unbinder {
  protected T target;

  public LessonCommentAdapter$CommentVH_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.comment_image_author, "field 'img'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.commnet_name_author, "field 'author'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.author = null;
    target.content = null;

    this.target = null;
  }
}

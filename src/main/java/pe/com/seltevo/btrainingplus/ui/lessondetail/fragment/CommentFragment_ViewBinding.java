/*
 * Connects CommentFragment's package-private view fields to the inflated layout and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws when the view
 * is absent or has another type. unbind sets the fields to null, and a second call throws
 * IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_comment, "field 'recyclerView'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.et_content_cmt, "field 'content'", EditText.class);
    target.imvSendComment = Utils.findRequiredViewAsType(source, R.id.imv_send_comment, "field 'imvSendComment'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.content = null;
    target.imvSendComment = null;

    this.target = null;
  }
}

/*
 * Looks up the three row views of a GroupVH by id inside the given row view and stores them in the
 * holder's fields. unbind clears those fields and drops the holder, and may run only once.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class PopupGroupListAdapter$GroupVH_ViewBinding<T extends PopupGroupListAdapter.GroupVH> implements Unbinder {
  protected T target;

  public PopupGroupListAdapter$GroupVH_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or its view has another type. The
    // quoted field name only appears in that error message.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ctnItem = Utils.findRequiredViewAsType(source, R.id.ctn_popup_group_item, "field 'ctnItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.ivCheck = null;
    target.ctnItem = null;

    this.target = null;
  }
}

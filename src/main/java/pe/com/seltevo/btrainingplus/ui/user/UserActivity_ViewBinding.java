/*
 * Fills UserActivity's five view fields from its layout and later clears them. The constructor
 * finds each view by id and fails if one is missing or has the wrong type; unbind sets all five
 * back to null.
 */
package pe.com.seltevo.btrainingplus.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

/**
 * Binds UserActivity's toolbar and profile fields.
 */
public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
  protected T target;

  public UserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.user_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_user_full_name, "field 'tvFullName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvEmail'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_user_group, "field 'tvGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Without this check, a second call would fail with a NullPointerException on target instead
    // of this message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.tvFullName = null;
    target.tvUserName = null;
    target.tvEmail = null;
    target.tvGroup = null;

    // Dropping the reference means this binder no longer keeps the activity reachable.
    this.target = null;
  }
}

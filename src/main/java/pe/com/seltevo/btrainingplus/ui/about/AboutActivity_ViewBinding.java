/*
 * Binds the about screen's views for ButterKnife: the constructor looks up the toolbar and the
 * version text in the source view and stores them in the target activity's fields, throwing if
 * either is missing or has another type. unbind nulls both fields and the target, so a second call
 * throws.
 */
package pe.com.seltevo.btrainingplus.ui.about;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.about_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_app, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.tvAppVersion = null;

    this.target = null;
  }
}

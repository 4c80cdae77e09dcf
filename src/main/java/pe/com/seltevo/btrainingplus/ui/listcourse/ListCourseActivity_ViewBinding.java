/*
 * The constructor looks up R.id.toolbar in the given view and sets ListCourseActivity.toolbar,
 * failing if the view is absent or is not a support Toolbar. unbind nulls both the field and the
 * target, and calling it again throws.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

/**
 * Binds ListCourseActivity's toolbar.
 */
public class ListCourseActivity_ViewBinding<T extends ListCourseActivity> implements Unbinder {
  protected T target;

  public ListCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}

/*
 * Binds TitleFragment's title, start button and description fields to views by id, and nulls them
 * on unbind so the fragment no longer holds the views.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class TitleFragment_ViewBinding<T extends TitleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TitleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_begin_question, "field 'btnStart'", Button.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.btnStart = null;
    target.tvDesc = null;

    this.target = null;
  }
}

/*
 * Fills DescriptionFragment's lessonName and htmlTextView from the layout ids lesson_name and
 * html_text, throwing if either is missing or has another type, and sets them back to null in
 * unbind.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pe.com.seltevo.btrainingplus.R;

public class DescriptionFragment_ViewBinding<T extends DescriptionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DescriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lessonName = Utils.findRequiredViewAsType(source, R.id.lesson_name, "field 'lessonName'", TextView.class);
    target.htmlTextView = Utils.findRequiredViewAsType(source, R.id.html_text, "field 'htmlTextView'", HtmlTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lessonName = null;
    target.htmlTextView = null;

    this.target = null;
  }
}

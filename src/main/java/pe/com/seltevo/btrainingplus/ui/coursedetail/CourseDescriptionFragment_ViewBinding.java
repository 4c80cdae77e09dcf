/*
 * Looks up the two views of CourseDescriptionFragment by id in the inflated layout and assigns
 * them to its fields; unbind clears those fields and the stored target.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pe.com.seltevo.btrainingplus.R;

public class CourseDescriptionFragment_ViewBinding<T extends CourseDescriptionFragment> implements Unbinder {
  protected T target;

  public CourseDescriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is absent or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_description_title, "field 'tvTitle'", TextView.class);
    target.htmlTextView = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'htmlTextView'", HtmlTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.htmlTextView = null;

    this.target = null;
  }
}

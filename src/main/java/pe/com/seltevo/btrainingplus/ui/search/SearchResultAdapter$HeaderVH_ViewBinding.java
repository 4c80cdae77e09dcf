/*
 * Ties a search header holder to its label view and later lets go of it: the constructor finds the
 * TextView in the row and stores it in tvHeader, and unbind clears that field once.
 */
package pe.com.seltevo.btrainingplus.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class SearchResultAdapter$HeaderVH_ViewBinding<T extends SearchResultAdapter.HeaderVH> implements Unbinder {
  protected T target;

  @UiThread
  public SearchResultAdapter$HeaderVH_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_search_result_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeader = null;

    this.target = null;
  }
}

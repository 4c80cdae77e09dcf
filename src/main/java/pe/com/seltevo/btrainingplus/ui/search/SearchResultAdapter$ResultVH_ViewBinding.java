/*
 * Connects a search result holder to its row. Three views are looked up into the holder's fields,
 * and the item container gets a click listener that calls the holder's onClick. unbind reverses
 * both steps, clearing the fields and removing the listener, and may run only once.
 */
package pe.com.seltevo.btrainingplus.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class SearchResultAdapter$ResultVH_ViewBinding<T extends SearchResultAdapter.ResultVH> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener set on this view.
   */
  private View ctnSearchResultItemView;

  @UiThread
  public SearchResultAdapter$ResultVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_search_result_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_search_result_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_search_result_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ctn_search_result_item, "method 'onClick'");
    ctnSearchResultItemView = view;
    // This ButterKnife listener drops rapid repeat clicks, so a fast double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvName = null;
    target.tvDesc = null;

    // Removing the listener means the container no longer holds the holder through it.
    ctnSearchResultItemView.setOnClickListener(null);
    ctnSearchResultItemView = null;

    this.target = null;
  }
}

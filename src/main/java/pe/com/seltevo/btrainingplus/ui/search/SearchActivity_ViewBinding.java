/*
 * Fills SearchActivity's bound view fields from a view hierarchy and attaches its click handling,
 * then undoes all of it. The constructor finds each required view by id and casts it to the
 * field's type. For the three clickable ids it keeps the view and sets a debouncing listener that
 * forwards to target.onClick. unbind nulls the fields, removes those listeners and clears target,
 * so a second call throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * target is non-null from construction until unbind, and unbind uses a null target to detect a
   * repeated call.
   */
  protected T target;

  /**
   * These view references exist only so unbind can detach the listeners. The back arrow has no
   * matching field on the activity.
   */
  private View viewCtnBackArrow;

  private View viewBtnSearchRetry;

  private View viewCtnClear;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each "required" lookup fails with an exception if the id is absent or the view has the wrong
    // type. The quoted description names the field or method in that exception's message.
    target.edtSearchField = Utils.findRequiredViewAsType(source, R.id.edt_search_field, "field 'edtSearchField'", EditText.class);
    // ctn_clear is both a field and a click target, so it is found once, cast for the field and
    // also stored for the listener.
    view = Utils.findRequiredView(source, R.id.ctn_clear, "field 'ctnSearchClear' and method 'onClick'");
    target.ctnSearchClear = Utils.castView(view, R.id.ctn_clear, "field 'ctnSearchClear'", RelativeLayout.class);
    viewCtnClear = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before forwarding to the
    // activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pbSearch'", ProgressBar.class);
    target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_search_error, "field 'ctnError'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_search_error, "field 'tvError'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_search_warning, "field 'ivWarning'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_search_retry, "field 'btnError' and method 'onClick'");
    target.btnError = Utils.castView(view, R.id.btn_search_retry, "field 'btnError'", Button.class);
    viewBtnSearchRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back arrow is bound only for its click, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.ctn_back_arrow, "method 'onClick'");
    viewCtnBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtSearchField = null;
    target.ctnSearchClear = null;
    target.rvSearchResult = null;
    target.pbSearch = null;
    target.ctnError = null;
    target.tvError = null;
    target.ivWarning = null;
    target.btnError = null;

    // Detaching the listeners stops the views from calling onClick on an activity whose fields
    // have already been nulled.
    viewCtnClear.setOnClickListener(null);
    viewCtnClear = null;
    viewBtnSearchRetry.setOnClickListener(null);
    viewBtnSearchRetry = null;
    viewCtnBackArrow.setOnClickListener(null);
    viewCtnBackArrow = null;

    this.target = null;
  }
}

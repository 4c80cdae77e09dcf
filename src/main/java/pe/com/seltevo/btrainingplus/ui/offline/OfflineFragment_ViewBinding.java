/*
 * Fills OfflineFragment's seven view fields from the inflated layout and sends clicks on the retry
 * button to onRetry. unbind clears the fields and the listener.
 */
package pe.com.seltevo.btrainingplus.ui.offline;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class OfflineFragment_ViewBinding<T extends OfflineFragment> implements Unbinder {
  protected T target;

  private View view2131230786;

  public OfflineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if fragment_offline lacks the id or the view is of another type.
    target.rvOffline = Utils.findRequiredViewAsType(source, R.id.rv_offline, "field 'rvOffline'", RecyclerView.class);
    target.pbOffline = Utils.findRequiredViewAsType(source, R.id.pb_offline, "field 'pbOffline'", ProgressBar.class);
    target.ctnOffline = Utils.findRequiredViewAsType(source, R.id.ctn_offline, "field 'ctnOffline'", SwipeRefreshLayout.class);
    target.ctnOfflineError = Utils.findRequiredViewAsType(source, R.id.ctn_offline_error, "field 'ctnOfflineError'", LinearLayout.class);
    target.tvOfflineError = Utils.findRequiredViewAsType(source, R.id.tv_offline_error, "field 'tvOfflineError'", TextView.class);
    // One view serves both as a field and as a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_offline_retry, "field 'btnOffline' and method 'onRetry'");
    // castView checks that the found view is a Button before it is assigned.
    target.btnOffline = Utils.castView(view, R.id.btn_offline_retry, "field 'btnOffline'", Button.class);
    view2131230786 = view;
    // Debouncing drops a repeat click that arrives before the first is handled, so a fast double
    // tap reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_offline_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOffline = null;
    target.pbOffline = null;
    target.ctnOffline = null;
    target.ctnOfflineError = null;
    target.tvOfflineError = null;
    target.btnOffline = null;
    target.ivWarning = null;

    // Detaching the listener stops the button from calling onRetry on a released fragment.
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}

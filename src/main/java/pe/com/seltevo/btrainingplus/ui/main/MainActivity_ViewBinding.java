/*
 * Copies four views from the inflated layout into MainActivity's fields by id, and clears them
 * again on unbind. findRequiredViewAsType fails if a view is missing or has another type, so the
 * layout must contain all four ids. unbind can run only once: after it sets target to null, a
 * second call throws IllegalStateException.
 */
package pe.com.seltevo.btrainingplus.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabMenu = Utils.findRequiredViewAsType(source, R.id.bnv_tab_menu, "field 'mTabMenu'", BottomNavigationView.class);
    target.ctnOverlayFragment = Utils.findRequiredViewAsType(source, R.id.ctn_overlay_fragment, "field 'ctnOverlayFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabMenu = null;
    target.ctnOverlayFragment = null;

    this.target = null;
  }
}

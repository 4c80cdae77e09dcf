package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Zooms pages: the centred page is full size and opaque, and a page shrinks and fades as it moves
 * one page width away. Pages further out are hidden.
 */
public class ZoomViewPagerTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.85f;
  private static final float MIN_ALPHA = 0.5f;

  @Override
  public void transformPage(View page, float position) {
    if (position < -1 || position > 1) {
      page.setAlpha(0f);
      return;
    }
    float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
    // Pulls the shrunken page back towards the centre so the gap between pages stays small.
    float horizontalMargin = page.getWidth() * (1 - scale) / 2;
    page.setTranslationX(position < 0 ? horizontalMargin : -horizontalMargin);
    page.setScaleX(scale);
    page.setScaleY(scale);
    page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
  }
}

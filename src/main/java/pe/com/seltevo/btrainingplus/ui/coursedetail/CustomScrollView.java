/*
 * A ScrollView that lets go of mostly horizontal drags, so a child that handles horizontal swipes
 * keeps them.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // Intercepts only when ScrollView itself would and the detector reports a drag that is
        // more vertical than horizontal. Example: distanceX 10 and distanceY 4 make onScroll
        // return false, so the child keeps the touch.
        return super.onInterceptTouchEvent(evt) && mGestureDetector.onTouchEvent(evt);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}

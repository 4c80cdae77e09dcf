/*
 * Fades a question text in, using the fading_anim_ques animation resource, each time the view is
 * attached to a window.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pe.com.seltevo.btrainingplus.R;

public class QuestionTextView extends AppCompatTextView {

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The animation is started here rather than in the constructor, so it replays on every attach
     * and not just once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //create fade in animation
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fading_anim_ques);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                // Removes the finished animation from the view once visibility has been restored.
                clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(fadeInAnimation);
    }
}

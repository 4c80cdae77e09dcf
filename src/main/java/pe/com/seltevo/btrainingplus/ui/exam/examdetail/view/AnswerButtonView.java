/*
 * A custom answer control that inflates its own layout, shows an answer text and an optional icon,
 * and reports taps on its inner RelativeLayout by posting a QuestionEvent to the default EventBus.
 * Callers assign each instance its order with setOrder. That same order is sent with every tap and
 * is the reference point for moveToPosition, so it should be set before either is used; until then
 * it stays 0.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.QuestionEvent;

public class AnswerButtonView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private int order = 0;

    public AnswerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this LinearLayout itself, so the three lookups below find children
     * of the inflated layout. The constructor already calls it, so calling it again would attach a
     * second copy.
     */
    public void initView() {
        inflate(getContext(), R.layout.answer_item_layout, this);
        textView = (TextView) findViewById(R.id.tv_answer_item);
        imageView = (ImageView) findViewById(R.id.ic_correct);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_answer_item);

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionEvent questionEvent = new QuestionEvent(3);
                // order is read when the tap happens, not when the listener is created, so a later
                // setOrder still reaches the event.
                questionEvent.setChosenOrder(order);
                EventBus.getDefault().post(questionEvent);
            }
        });

    }

    public void setAnswerString(String answer) {
        textView.setText(answer);
    }

    public void setBG(int color) {
        relativeLayout.setBackgroundColor(color);
    }

    public RelativeLayout getLayout() {
        return relativeLayout;
    }

    public int getOrder() {
        return order;
    }

    public void setImageView(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
    }

    public void setItemSelected(boolean isSelected) {
        relativeLayout.setSelected(isSelected);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Uses the view's own height as one row: with height 120 px, order 1 and chosenOrder 3, the
     * view slides 240 px down, and a smaller chosenOrder slides it up. Height is 0 before layout,
     * so nothing moves then.
     */
    public void moveToPosition(int chosenOrder) {
        int distance = this.getHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance * (chosenOrder - order));
        animation.setDuration(500);
        // fillAfter keeps the view drawn at the end point, but its layout bounds, and so the area
        // that takes taps, stay where they were.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    /**
     * Same 500 ms slide, but by a pixel distance given by the caller; positive values move the
     * view up.
     */
    public void moveUp(int distance) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -distance);
        animation.setDuration(500);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}

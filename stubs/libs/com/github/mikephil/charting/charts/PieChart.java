// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here):
// PieChart, only the members HomeFragment calls. It draws each slice in its colour with its share
// of the total, the hole, the values and the legend, spins on request and highlights a tapped slice.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private static final float LEGEND_TEXT_SIZE_DP = 10f;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private PieData mData;
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private boolean mHighlightPerTapEnabled = true;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float mRotationAngle = 270f;
    /** Index of the highlighted slice, or -1. */
    private int mHighlighted = -1;

    // Geometry of the last drawn pie, used to find the tapped slice.
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    /** Values are shown as each slice's percentage of the total instead of the raw value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** The stand-in turns only by spin(), never by touch, so there is nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Highlights the slices the highlights name (only the first counts here); null clears it. */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** Turns the pie from fromAngle to toAngle over durationMillis with the given easing. */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        mRotationAngle = fromAngle;
        ValueAnimator spin = ValueAnimator.ofFloat(fromAngle, toAngle);
        spin.setDuration(durationMillis);
        spin.setInterpolator(easing);
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotationAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = getTotal(entries);
        float density = getResources().getDisplayMetrics().density;
        float legendHeight = mLegend.isEnabled() ? LEGEND_TEXT_SIZE_DP * density * 2f : 0f;
        float shift = set.getSelectionShift() * density;
        mCenterX = getWidth() / 2f;
        mCenterY = (getHeight() - legendHeight) / 2f;
        mRadius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - shift;
        if (total <= 0 || mRadius <= 0) {
            return;
        }

        // The slice space is a width at the rim, turned into an angle there.
        float gap = entries.size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / mRadius) : 0f;
        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            float dx = 0f;
            float dy = 0f;
            if (i == mHighlighted) {
                double mid = Math.toRadians(angle + sweep / 2f);
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            mOval.set(mCenterX - mRadius + dx, mCenterY - mRadius + dy, mCenterX + mRadius + dx, mCenterY + mRadius + dy);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle + gap / 2f, Math.max(sweep - gap, 0f), true, mPaint);
            angle += sweep;
        }

        float holeRadius = 0f;
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadiusPercent / 100f, mPaint);
            holeRadius = mRadius * mHoleRadiusPercent / 100f;
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, holeRadius, mPaint);
        }

        // Each value sits halfway between the hole and the rim, in the middle of its slice.
        mPaint.setColor(mData.getValueTextColor());
        mPaint.setTextSize(mData.getValueTextSize() * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = (mRadius + holeRadius) / 2f;
        angle = mRotationAngle;
        for (PieEntry entry : entries) {
            float sweep = entry.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float value = mUsePercentValues ? entry.getValue() / total * 100f : entry.getValue();
            canvas.drawText(mData.getFormattedValue(value),
                    mCenterX + (float) Math.cos(mid) * labelRadius,
                    mCenterY + (float) Math.sin(mid) * labelRadius + mPaint.getTextSize() / 3f, mPaint);
            angle += sweep;
        }

        if (mLegend.isEnabled()) {
            drawLegend(canvas, set, density);
        }
    }

    /** One row under the pie: a square of each slice's colour followed by its label. */
    private void drawLegend(Canvas canvas, PieDataSet set, float density) {
        float textSize = LEGEND_TEXT_SIZE_DP * density;
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = textSize / 2f;
        float baseline = getHeight() - textSize / 2f;
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - textSize * 0.8f, x + textSize * 0.8f, baseline, mPaint);
            x += textSize * 1.3f;
            String label = entries.get(i).getLabel() != null ? entries.get(i).getLabel() : "";
            mPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, mPaint);
            x += mPaint.measureText(label) + textSize;
        }
    }

    /** A tap on a slice highlights it; a tap on the highlighted slice or outside the pie clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTapEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = getIndexAt(event.getX(), event.getY());
            highlightValues(index < 0 || index == mHighlighted ? null : new Highlight[]{new Highlight(index)});
        }
        return true;
    }

    /** The index of the slice at (x, y) in the last drawn pie, or -1 outside the slices. */
    private int getIndexAt(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float inner = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = getTotal(entries);
        if (distance > mRadius || distance < inner || total <= 0) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = (angle % 360f + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getValue() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private static float getTotal(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }
}

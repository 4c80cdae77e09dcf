/*
 * A tappable tile showing its page number as text. A tap calls clearSelected on the listener,
 * marks the tile's inner view selected, then reports its page number through selectPageIndex.
 * setIndicatorInterface must therefore be called before the first tap. setIndexSelect sets the
 * selected state and switches the number between white and black text.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pe.com.seltevo.btrainingplus.R;

public class IndicatorPagerView extends LinearLayout {
    private LinearLayout small;
    private RelativeLayout container;
    private TextView tvPageNumber;
    private IndicatorInterface indicatorInterface;
    private int pageNumber;

    public IndicatorPagerView(Context context) {
        super(context);
        init();
    }

    public IndicatorPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. inflate attaches the layout to this view, so the lookups
     * below find its children.
     */
    private void init() {
        inflate(getContext(), R.layout.indicator_pager_item_layout, this);
        small = (LinearLayout) findViewById(R.id.index_small);
        container = (RelativeLayout) findViewById(R.id.rl_index_item);
        tvPageNumber = (TextView) findViewById(R.id.tv_page_number);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comes before selecting, so a listener that deselects every tile cannot
                // undo this tile's new selection.
                indicatorInterface.clearSelected();
                small.setSelected(true);
                indicatorInterface.selectPageIndex(pageNumber);
            }
        });
    }

    public void setIndicatorInterface(IndicatorInterface indicatorInterface) {
        this.indicatorInterface = indicatorInterface;
    }

    public void setIndexSelect(boolean select) {
        small.setSelected(select);
        if (select) {
            tvPageNumber.setTextColor(getResources().getColor(R.color.color_white));
        } else {
            tvPageNumber.setTextColor(getResources().getColor(R.color.color_black));
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        // Concatenating with an empty string passes text rather than an int, which setText would
        // treat as a resource id. For example, 3 shows "3". Until this is called, the number is 0.
        tvPageNumber.setText(pageNumber + "");
    }
}

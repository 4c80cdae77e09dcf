// Stand-in for MuPDF's com.artifex.mupdfdemo (not served by any registry here): MuPDFReaderView,
// a list with one entry per page from its adapter, only the members PdfFragment calls.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class MuPDFReaderView extends ListView {
    private int mCurrent = -1;

    public MuPDFReaderView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem != mCurrent) {
                    mCurrent = firstVisibleItem;
                    onMoveToChild(firstVisibleItem);
                }
            }
        });
    }

    /**
     * Called when page i becomes the current (first shown) page. Subclasses hook in here.
     */
    protected void onMoveToChild(int i) {
    }

    /**
     * Rebuilds the page views, e.g. after a configuration change.
     */
    public void refreshView() {
        invalidateViews();
    }
}

// Stand-in for MuPDF's com.artifex.mupdfdemo (not served by any registry here): MuPDFPageAdapter,
// one item per page of the document, each a view saying "Page n" (the stand-in renders no pages).
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context mContext;
    private final MuPDFCore mCore;

    public MuPDFPageAdapter(Context c, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        mContext = c;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView pageView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        pageView.setGravity(Gravity.CENTER);
        int padding = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        pageView.setPadding(0, padding, 0, padding);
        pageView.setText("Page " + (position + 1));
        return pageView;
    }
}

// Stand-in for org.sufficientlysecure:html-textview (not served by any registry here): HtmlTextView,
// only the members the app calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A TextView that shows an HTML string as styled text, so getText() returns its plain text.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(html));
        }
    }
}

/*
 * Renders an HTML string in a WebView. getInstance stores the text in the arguments under
 * html_text, onCreateView binds the WebView and enables JavaScript, and onActivityCreated loads
 * the text.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import pe.com.seltevo.btrainingplus.R;

import timber.log.Timber;

public class HtmlFragment extends Fragment {
    WebView webView;


    /**
     * Creating the fragment any other way leaves getArguments() null, and onActivityCreated calls
     * getString on it.
     */
    public static HtmlFragment getInstance(String htmlText) {
        HtmlFragment htmlFragment = new HtmlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("html_text", htmlText);
        htmlFragment.setArguments(bundle);
        return htmlFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_layout, container, false);
        ButterKnife.bind(this, view);
        webView.getSettings().setJavaScriptEnabled(true);

        return view;
    }

    /**
     * Loading happens here, after onCreateView has bound the WebView. The MIME type names UTF-8 so
     * that non-ASCII text decodes correctly, and the HTML is taken as it is, '#' and '%' included.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String htmlText = getArguments().getString("html_text");
        Timber.e("load webview with content = " + htmlText);
        // With a null base URL, relative links and resources in the HTML have no base to resolve
        // against.
        webView.loadDataWithBaseURL(null, htmlText, "text/html; charset=utf-8", "UTF-8", null);
    }
}

/*
 * Shows a lesson's name in a TextView and its HTML description in an HtmlTextView, both bound in
 * onCreateView.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pe.com.seltevo.btrainingplus.R;

import timber.log.Timber;

public class DescriptionFragment extends Fragment {
    TextView lessonName;
    HtmlTextView htmlTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_description_layout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Must run after onCreateView, because both view fields are null until ButterKnife binds them.
     * A null description leaves the earlier HTML on screen, and the rendered text is logged at
     * error level.
     */
    public void updateView(String name, String description) {
        lessonName.setText(name);

        if(description != null) {
            htmlTextView.setHtml(description);
            Timber.e(String.valueOf(htmlTextView.getText()));
        }
    }
}

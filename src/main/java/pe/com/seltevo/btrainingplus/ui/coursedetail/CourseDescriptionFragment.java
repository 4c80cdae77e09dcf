/*
 * Shows a course's name and its HTML description as one page of the course detail pager.
 * ButterKnife fills the two view fields through CourseDescriptionFragment_ViewBinding in
 * onCreateView. onActivityCreated, which the fragment lifecycle runs after that, reads the course
 * from the arguments and writes to those views.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Course;

public class CourseDescriptionFragment extends Fragment {

    TextView tvTitle;
    HtmlTextView htmlTextView;

    private Course course;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // CourseDetailFragmentAdapter always sets this bundle under the same key. With no course,
        // both views stay as inflated.
        course = getArguments().getParcelable("course_instance");
        if (course != null) {
            tvTitle.setText(course.getName());
            String description = course.getDesc();
            if (description != null) {
                htmlTextView.setHtml(description);
            }
        }
    }
}

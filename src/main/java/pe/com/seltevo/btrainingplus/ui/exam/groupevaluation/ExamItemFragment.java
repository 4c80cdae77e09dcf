/*
 * Shows one exam's title, description, best score and its point, coin and minimum-score figures,
 * all read from the fragment arguments. Tapping either the start control or the exam card opens
 * ExamDetailActivity. The values read in onCreateView are kept in fields and passed on as intent
 * extras under the same keys, so the detail screen gets what this item got. The hosting activity
 * must be a GroupDetailActivity, because the launch casts it to read the current star.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;

public class ExamItemFragment extends Fragment {

    LinearLayout llStartExam;
    RelativeLayout rlExam;
    TextView tvTitle;
    TextView txtTotalScore;
    TextView txtMinimunScore;
    TextView txtTotalCoins;
    TextView tvDesc;
    TextView tvScore;

    private int examId;
    private int highestScore;
    private String answerOk, addCoins;
    private String totalCoins = "0";
    private String totalPoints = "0";
    private String minScore = "0";

    public ExamItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.exam_item_fragment_layout, container, false);

        // Fills the view fields from contentView. They are null until this runs, so every view
        // access below must come after it.
        ButterKnife.bind(this, contentView);

        // A missing key_exam_title or key_exam_desc makes toString throw NullPointerException,
        // while a missing key_exam_id reads as 0.
        Bundle data = getArguments();
        examId = data.getInt("key_exam_id");
        tvTitle.setText(data.get("key_exam_title").toString());
        tvDesc.setText(data.get("key_exam_desc").toString());
        highestScore = data.getInt("key_exam_score", 0);
        tvScore.setText(String.valueOf(highestScore));

        llStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchExamDetailActivity();
            }
        });
        rlExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchExamDetailActivity();
            }
        });

        // The exam settings that the detail screen needs
        answerOk = data.getString("key_answer_ok", "0");
        // Each setting defaults to the string "0" when absent, so the labels show 0 rather than
        // staying blank.
        addCoins = data.getString("key_add_coins", "0");
        totalPoints = data.getString("key_exam_total_points", "0");
        totalCoins = data.getString("key_exam_total_coins", "0");
        minScore = data.getString("key_exam_min_score", "0");

        txtTotalCoins.setText(totalCoins);
        txtTotalScore.setText(totalPoints);
        txtMinimunScore.setText(minScore);

        return contentView;
    }


    /**
     * Only the label changes here. The highestScore field, which launchExamDetailActivity sends,
     * keeps the value read from the arguments.
     */
    public void setHighestScore(int score) {
        tvScore.setText(String.valueOf(score));
    }

    private void launchExamDetailActivity() {
        Intent intent = new Intent(getContext(), ExamDetailActivity.class);
        intent.putExtra("key_exam_id", examId);
        // Title and description are sent as the text currently shown in the views, not read again
        // from the arguments.
        intent.putExtra("key_exam_title", tvTitle.getText());
        intent.putExtra("key_exam_desc", tvDesc.getText());
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // GroupDetailActivity.
        intent.putExtra("key_current_star",((GroupDetailActivity)getActivity()).getCurrentStar());
        intent.putExtra("key_exam_score", highestScore);
        intent.putExtra("key_answer_ok", answerOk);
        intent.putExtra("key_exam_total_points", totalPoints);
        intent.putExtra("key_exam_total_coins", totalCoins);
        intent.putExtra("key_exam_min_score", minScore);
        intent.putExtra("key_add_coins", addCoins);

        startActivity(intent);
    }

}

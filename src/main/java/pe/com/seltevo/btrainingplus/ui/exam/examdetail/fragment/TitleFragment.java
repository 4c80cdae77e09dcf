/*
 * Shows the exam title and description from the arguments and starts the exam with a type 1 bus
 * event when the start button is tapped. The button can be turned on or off from outside through
 * enableStartButton.
 */
package pe.com.seltevo.btrainingplus.ui.exam.examdetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.QuestionEvent;

public class TitleFragment extends Fragment {
    
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_begin_question) Button btnStart;
    @BindView(R.id.tv_description) TextView tvDesc;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_title_layout, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments the title and description keep their layout defaults.
        if (bundle != null){
            tvTitle.setText(bundle.getString("key_exam_title"));
            tvDesc.setText(bundle.getString("key_exam_desc"));
        }

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not start the exam itself. It only posts the event for
                // whatever subscriber handles it.
                EventBus.getDefault().post(new QuestionEvent(1));
            }
        });
        return view;
    }

    /**
     * Must be called after onCreateView, because btnStart is bound only there.
     */
    public void enableStartButton(Boolean enable) {
        btnStart.setEnabled(enable);
    }
}

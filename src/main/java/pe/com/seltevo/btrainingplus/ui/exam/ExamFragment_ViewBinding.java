/*
 * Binds ExamFragment's view fields to the views of its layout through ButterKnife, and sends
 * clicks on the retry button to the fragment's onClick through a debounced listener. Each lookup
 * is a required one, so a layout without one of these ids fails while binding instead of leaving a
 * field null. unbind clears every field and the listener, and may run only once, since a second
 * call finds target null and throws.
 */
package pe.com.seltevo.btrainingplus.ui.exam;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ExamFragment_ViewBinding<T extends ExamFragment> implements Unbinder {
    protected T target;
    private View btnRetryView;

    public ExamFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.rvExamList = Utils.findRequiredViewAsType(source, R.id.rv_exam_list, "field 'rvExamList'", RecyclerView.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_exam, "field 'pbLoading'", ProgressBar.class);
        target.ctnExamContent = Utils.findRequiredViewAsType(source, R.id.ctn_exam_content, "field 'ctnExamContent'", LinearLayout.class);
        target.ctnError = Utils.findRequiredViewAsType(source, R.id.ctn_exam_error, "field 'ctnError'", LinearLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_exam_error, "field 'tvError'", TextView.class);
        // The retry button is looked up once as a plain View for the listener and then cast to
        // Button for btnError, so both uses refer to the same view.
        View view = Utils.findRequiredView(source, R.id.btn_exam_retry, "field 'btnError' and method 'onClick'");
        target.btnError = Utils.castView(view, R.id.btn_exam_retry, "field 'btnError'", Button.class);
        this.btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_exam_warning, "field 'ivWarning'", ImageView.class);
        target.ctnExam = Utils.findRequiredViewAsType(source, R.id.ctn_exam, "field 'ctnExam'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rvExamList = null;
        target.pbLoading = null;
        target.ctnExamContent = null;
        target.ctnError = null;
        target.tvError = null;
        target.btnError = null;
        target.ivWarning = null;
        target.ctnExam = null;
        // The listener is removed before the reference is dropped, so the button can no longer
        // call into the fragment after unbinding.
        this.btnRetryView.setOnClickListener(null);
        this.btnRetryView = null;
        this.target = null;
    }
}

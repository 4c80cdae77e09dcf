/*
 * Binds the views of one exam list row to an ExamAdapter.ExamVH holder through ButterKnife. The
 * constructor looks up the image view and the two text views by id, stores them in the holder's
 * fields, and sends a debounced click on the row card to the holder's onClick. unbind reverses
 * this and may run only once, since a second call finds target null and throws.
 */
package pe.com.seltevo.btrainingplus.ui.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pe.com.seltevo.btrainingplus.R;

public class ExamAdapter$ExamVH_ViewBinding<T extends ExamAdapter.ExamVH> implements Unbinder {
    protected T target;
    private View cvExamItem;

    public ExamAdapter$ExamVH_ViewBinding(final T target, View source) {
        this.target = target;
        target.ivExam = Utils.findRequiredViewAsType(source, R.id.iv_exam_group, "field 'ivExam'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_exam_group_title, "field 'tvTitle'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_exam_group_content, "field 'tvStatus'", TextView.class);
        // The card is kept in cvExamItem only so that unbind can remove its listener, because the
        // holder has no field for it.
        View view = Utils.findRequiredView(source, R.id.cv_exam_item, "method 'onClick'");
        this.cvExamItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivExam = null;
        target.tvTitle = null;
        target.tvStatus = null;
        this.cvExamItem.setOnClickListener(null);
        this.cvExamItem = null;
        this.target = null;
    }
}

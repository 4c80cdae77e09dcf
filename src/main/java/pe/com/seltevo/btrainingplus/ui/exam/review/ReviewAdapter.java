/*
 * Shows answered questions in a RecyclerView, one row per Question, with a right or wrong icon,
 * the question text, an answer and the explanation. Rows are inflated in onCreateViewHolder and
 * their views are bound into QuestionReviewVH. onBindViewHolder then fills each row from the
 * shared list, which setData replaces wholesale before asking for a full redraw.
 */
package pe.com.seltevo.btrainingplus.ui.exam.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Question;

class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.QuestionReviewVH> {
  private Context mContext;
  private List<Question> mList;

  ReviewAdapter(Context mContext, ArrayList<Question> mList) {
    this.mContext = mContext;
    this.mList = mList;
  }

  /**
   * Keeps the passed list itself rather than a copy, so later changes to that list appear on the
   * next notify.
   */
  public void setData(ArrayList<Question> list) {
    mList = list;
    notifyDataSetChanged();
  }

  @Override
  public QuestionReviewVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.question_review_item_layout, parent, false);
    return new QuestionReviewVH(v);
  }

  @Override
  public void onBindViewHolder(QuestionReviewVH holder, int position) {
    Question question = mList.get(position);

    // getCorrectAnswer is a 1-based number held as a string, while getUserAnswer is a 0-based
    // index, hence the minus one. For example, correct "2" and user answer 1 match and show the
    // checked icon. A non-numeric string throws NumberFormatException.
    if (Integer.parseInt(question.getCorrectAnswer()) - 1 != question.getUserAnswer()) {
      holder.ivAnswerValidation.setImageResource(R.drawable.ic_wrong_answer);
    } else {
      holder.ivAnswerValidation.setImageResource(R.drawable.ic_cb_checked);
    }

    holder.tvQuestion.setText(question.getContent());

    // An unanswered question (-1) shows the correct answer instead
    if (question.getUserAnswer() != -1) {
      // Shows the user's own pick even when it is wrong; user answer 0 shows the first option.
      holder.tvAnswer.setText(question.getListAnswer().get(question.getUserAnswer()));
    } else {
      // For example, correct "3" shows option index 2. The row already has the wrong icon, since
      // -1 never equals 2.
      holder.tvAnswer.setText(question.getListAnswer().get(Integer.parseInt(question.getCorrectAnswer()) - 1));
    }

    holder.tvExplanation.setText(question.getExplain());
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  class QuestionReviewVH extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_validation_icon)
    ImageView ivAnswerValidation;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_explanation)
    TextView tvExplanation;

    QuestionReviewVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}

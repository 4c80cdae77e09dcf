/*
 * Feeds search results to a RecyclerView in one of two modes, chosen by which list is non-null:
 * mList for courses or mListExam for exams. getItemViewType, onBindViewHolder, onClick and
 * getItemCount each test mList first, so when both lists are set the course list wins. Headers
 * exist only in course mode, and exam rows reuse the result layout with the image hidden. setData
 * and setDataExam replace a list and redraw.
 */
package pe.com.seltevo.btrainingplus.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.ExamSearchObject;
import pe.com.seltevo.btrainingplus.data.model.SearchObject;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.ExamDetailActivity;

/**
 * Shows course results (with header rows: an empty name and the label in category) when built
 * with a course list, or exam results when built with an exam list. The other list is null.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_RESULT = 0;
  private static final int TYPE_HEADER = 1;

  private Context mContext;
  /**
   * A null mList puts every method into exam mode.
   */
  private List<SearchObject> mList;
  private List<ExamSearchObject> mListExam;

  public SearchResultAdapter(Context context, List<SearchObject> list, List<ExamSearchObject> listExam) {
    mContext = context;
    mList = list;
    mListExam = listExam;
  }

  /**
   * Swaps the course list by reference and redraws every row.
   */
  public void setData(List<SearchObject> list) {
    mList = list;
    notifyDataSetChanged();
  }

  /**
   * Swaps the exam list by reference and redraws every row.
   */
  public void setDataExam(List<ExamSearchObject> listExam) {
    mListExam = listExam;
    notifyDataSetChanged();
  }

  class HeaderVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_search_result_header)
    TextView tvHeader;

    HeaderVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class ResultVH extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_search_result_image)
    ImageView ivImage;
    @BindView(R.id.tv_search_result_name)
    TextView tvName;
    @BindView(R.id.tv_search_result_desc)
    TextView tvDesc;

    ResultVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * A course opens its detail screen like a course card; an exam opens ExamDetailActivity with
     * the extras an exam page of a group sends (no star count is known here, so none is sent).
     */
    @OnClick(R.id.ctn_search_result_item)
    void onClick() {
      Intent intent;
      // This mode test matches the one in onBindViewHolder, so the item sent comes from the same
      // list as the row shown.
      if (mList != null) {
        intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("course_instance", mList.get(getAdapterPosition()));
      } else {
        // The exam list has no header entries, so the adapter position indexes mListExam directly.
        ExamSearchObject exam = mListExam.get(getAdapterPosition());
        intent = new Intent(mContext, ExamDetailActivity.class);
        intent.putExtra("key_exam_id", exam.getId());
        intent.putExtra("key_exam_title", exam.getTitle());
        intent.putExtra("key_exam_desc", exam.getDescription());
        intent.putExtra("key_exam_score", exam.getHighestScore());
        intent.putExtra("key_answer_ok", exam.getAnswerOk());
        intent.putExtra("key_exam_total_points", exam.getTotalPoints());
        intent.putExtra("key_exam_total_coins", exam.getTotalCoins());
        intent.putExtra("key_exam_min_score", exam.getMinScore());
        intent.putExtra("key_add_coins", exam.getAddCoins());
      }
      mContext.startActivity(intent);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // In exam mode this short-circuits before mList is touched. In course mode an entry named ""
    // is a header, and a null name gives a result row.
    if (mList != null && "".equals(mList.get(position).getName())) {
      return TYPE_HEADER;
    }
    return TYPE_RESULT;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    if (viewType == TYPE_HEADER) {
      return new HeaderVH(inflater.inflate(R.layout.search_result_header_layout, parent, false));
    }
    return new ResultVH(inflater.inflate(R.layout.search_result_item_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Header rows come only from mList, so mList is non-null on this path.
    if (holder instanceof HeaderVH) {
      ((HeaderVH) holder).tvHeader.setText(mList.get(position).getCategory());
      return;
    }
    // Any holder that is not a header is a ResultVH, the only other type onCreateViewHolder
    // returns.
    ResultVH resultVH = (ResultVH) holder;
    if (mList != null) {
      SearchObject course = mList.get(position);
      // Visibility is set in both branches so that a recycled holder never keeps the other mode's
      // image state.
      resultVH.ivImage.setVisibility(View.VISIBLE);
      Glide.with(mContext)
          .load(course.getImgUrl())
          .placeholder(R.drawable.ic_placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(resultVH.ivImage);
      resultVH.tvName.setText(course.getName());
      resultVH.tvDesc.setText(course.getCategory());
    } else {
      ExamSearchObject exam = mListExam.get(position);
      resultVH.ivImage.setVisibility(View.GONE);
      resultVH.tvName.setText(exam.getTitle());
      resultVH.tvDesc.setText(exam.getDescription());
    }
  }

  @Override
  public int getItemCount() {
    // At least one list must be non-null; in course mode the count includes header rows.
    return mList != null ? mList.size() : mListExam.size();
  }
}

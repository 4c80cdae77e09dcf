/*
 * Adapts a list of Course entries to a RecyclerView with three row kinds. getItemViewType picks
 * the kind from each entry, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills header and course rows from that same entry. The list is shared with the
 * caller, so the caller's own changes show only after a notify call such as the one in
 * clearListItem. Tapping a course card sends that Course to CourseDetailActivity.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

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

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Course;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;

/**
 * Shows course cards (view type 0), category headers (type 1: a Course with an empty name and the
 * label in its category) and the loading row (type 2: a null entry). The list is the caller's own
 * list, held by reference.
 */
public class ListCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int TYPE_COURSE = 0;
  private static final int TYPE_HEADER = 1;
  private static final int TYPE_LOADING = 2;

  private Context mContext;
  private ArrayList<Course> mCourseList;
  private int mType;

  /**
   * Type 0 adds the lesson progress line to each card.
   */
  public ListCourseAdapter(Context context, ArrayList<Course> courseList, int type) {
    mContext = context;
    mCourseList = courseList;
    mType = type;
  }

  class CourseVH extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_list_course_image)
    ImageView ivImage;
    @BindView(R.id.tv_list_course_title)
    TextView tvTitle;
    @BindView(R.id.tv_list_course_category)
    TextView tvCategory;
    @BindView(R.id.tv_list_course_status)
    TextView tvStatus;

    CourseVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.ctn_list_course_item)
    void onClick() {
      Intent intent = new Intent(mContext, CourseDetailActivity.class);
      // getAdapterPosition gives the row's current index in mCourseList, so the Course sent is the
      // one under the tap.
      intent.putExtra("course_instance", mCourseList.get(getAdapterPosition()));
      mContext.startActivity(intent);
    }
  }

  class HeaderVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_list_course_header)
    TextView tvHeader;

    HeaderVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  class LoadingVH extends RecyclerView.ViewHolder {
    LoadingVH(View itemView) {
      super(itemView);
    }
  }

  @Override
  public int getItemViewType(int position) {
    Course course = mCourseList.get(position);
    // A null entry is the loading row; it is checked first so getName is never called on null.
    if (course == null) {
      return TYPE_LOADING;
    }
    // Only an exact empty name marks a header; a null name is not equal to "" and gives a course
    // card.
    return "".equals(course.getName()) ? TYPE_HEADER : TYPE_COURSE;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    if (viewType == TYPE_HEADER) {
      return new HeaderVH(inflater.inflate(R.layout.list_course_header_layout, parent, false));
    }
    if (viewType == TYPE_LOADING) {
      return new LoadingVH(inflater.inflate(R.layout.list_course_loading_layout, parent, false));
    }
    return new CourseVH(inflater.inflate(R.layout.list_course_item_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // For a loading row course is null, but neither branch below reads it, so that row stays as
    // inflated.
    Course course = mCourseList.get(position);
    if (holder instanceof HeaderVH) {
      ((HeaderVH) holder).tvHeader.setText(course.getCategory());
    } else if (holder instanceof CourseVH) {
      CourseVH courseVH = (CourseVH) holder;
      Glide.with(mContext)
          .load(course.getImgUrl())
          .asBitmap()
          .placeholder(R.drawable.ic_placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(courseVH.ivImage);
      courseVH.tvTitle.setText(course.getName());
      courseVH.tvCategory.setText(course.getCategory());
      // Any type other than 0 hides the status line with GONE, and setting visibility in both
      // branches keeps a recycled card from carrying over the other state.
      if (mType == 0) {
        courseVH.tvStatus.setVisibility(View.VISIBLE);
        // The string resource takes the finished and total lesson counts as its two format
        // arguments, for example 3 and 10.
        courseVH.tvStatus.setText(mContext.getString(R.string.string_progress_status,
            course.getLessonFinished(), course.getLessonCount()));
      } else {
        courseVH.tvStatus.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public int getItemCount() {
    // Header and loading entries count too, since every entry is one row.
    return mCourseList.size();
  }

  /**
   * Empties the list in place, so the caller's list is emptied too.
   */
  public void clearListItem() {
    mCourseList.clear();
    notifyDataSetChanged();
  }
}

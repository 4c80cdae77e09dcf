/*
 * Shows courses as rows of image, title, category and, for type 0, a progress status, and opens
 * the course detail screen when a row is tapped. The adapter inflates one CourseVH per row and
 * binds data by position from mCourseList. setData swaps in a whole new list and redraws every
 * row. The click handler reads from the same list, so it always sees whichever list setData last
 * installed.
 */
package pe.com.seltevo.btrainingplus.ui.home;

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
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Course;
import pe.com.seltevo.btrainingplus.ui.coursedetail.CourseDetailActivity;

import timber.log.Timber;

class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseVH> {

    private Context mContext;
    private List<Course> mCourseList;
    private int mType;


    /**
     * The list is stored by reference, not copied, so the adapter reads whatever the caller's list
     * holds at bind time.
     */
    CourseAdapter(Context context, ArrayList<Course> courseList, int type) {
        mContext = context;
        mCourseList = courseList;
        mType = type;
    }


    class CourseVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course_image)
        ImageView ivImage;

        @BindView(R.id.tv_course_title)
        TextView tvTitle;

        @BindView(R.id.tv_course_category)
        TextView tvCategory;

        @BindView(R.id.tv_course_status)
        TextView tvStatus;


        CourseVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ctn_main_course_item)
        void onClick() {
            Timber.d("Click on item type = " + mType);
            Timber.d("Click on item " + getAdapterPosition());
            // A row being removed, or not yet laid out after setData, has no position to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            //Starting detail activity
            Intent intent = new Intent(mContext, CourseDetailActivity.class);
            // The Course object itself travels in the Intent under course_instance. It is looked
            // up by the holder's current position rather than by an index captured at bind time.
            intent.putExtra("course_instance", mCourseList.get(getAdapterPosition()));
            mContext.startActivity(intent);
        }
    }

    @Override
    public CourseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.main_course_item_layout, parent, false);
        return new CourseVH(view);
    }

    @Override
    public void onBindViewHolder(CourseVH viewHolder, int position) {
        // A null entry skips binding entirely, so a recycled row keeps the previous course's image
        // and text.
        Course course = mCourseList.get(position);
        if (course != null) {
            // The SOURCE strategy caches the original downloaded image on disk rather than resized
            // variants; the placeholder shows until loading finishes.
            Glide.with(mContext)
                    .load(course.getImgUrl())
                    .asBitmap()
                    .placeholder(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.ivImage);

            viewHolder.tvTitle.setText(course.getName());
            viewHolder.tvCategory.setText(course.getCategory());

            // With any type other than 0, tvStatus keeps the text from the layout or from the
            // course this holder last showed.
            if (mType == 0) {
                viewHolder.tvStatus.setText(mContext.getString(R.string.string_progress_status,
                        course.getLessonFinished(), course.getLessonCount()));
            }

        }
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    public void setData(List<Course> data) {
        mCourseList = data;
        notifyDataSetChanged();
    }

}

/*
 * RecyclerView adapter listing bookmarked lessons, each row showing the course image, course name
 * and lesson name. It holds the list it is given by reference: setData swaps in a new list and
 * clearData empties the current one in place, and both then refresh every row. Each row's view
 * holder binds its views through ButterKnife. Tapping a row opens LessonActivity with the lesson's
 * position in its course, its course's id list and the course name. The caller must set these
 * values on each Lesson before handing the list over.
 */
package pe.com.seltevo.btrainingplus.ui.bookmark;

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
import pe.com.seltevo.btrainingplus.data.model.Lesson;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;

class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkVH> {

    Context mContext;
    List<Lesson> mList;

    BookmarkAdapter(Context context, List<Lesson> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Keeps the caller's list object, not a copy, so later changes to it appear on the next
     * refresh.
     */
    public void setData(List<Lesson> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object last passed in, which the caller still holds.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BookmarkVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.bookmark_item_layout, parent, false);
        return new BookmarkVH(v);
    }

    @Override
    public void onBindViewHolder(BookmarkVH holder, int position) {
        // DiskCacheStrategy.SOURCE caches the downloaded original image; the placeholder is shown
        // while it loads.
        Glide.with(mContext)
                .load(mList.get(position).getCourseImage())
                .placeholder(R.drawable.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivImage);
        holder.tvCourseName.setText(mList.get(position).getCourseName());
        holder.tvLessonName.setText(mList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class BookmarkVH extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_bookmark_item_image)
        ImageView ivImage;
        @BindView(R.id.tv_bookmark_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_bookmark_lesson_name)
        TextView tvLessonName;

        BookmarkVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ctn_bookmark_item)
        void itemOnClick() {
            Intent intent = new Intent(mContext, LessonActivity.class);
            // getAdapterPosition gives the row's current position, so a tap reads the lesson shown
            // there now.
            intent.putExtra("lesson_index_in_list", mList.get(getAdapterPosition()).getIndexInList());
            intent.putExtra("lesson_list_id", mList.get(getAdapterPosition()).getListId());
            intent.putExtra("course_name", mList.get(getAdapterPosition()).getCourseName());
            mContext.startActivity(intent);
        }
    }
}

package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Course;
import pe.com.seltevo.btrainingplus.data.model.Lesson;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;

/**
 * Rows for one course's lesson list. Entries with id <= 0 open a group evaluation instead of a
 * lesson.
 */
class LessonListAdapter extends RecyclerView.Adapter<LessonListAdapter.LessonVH> {
    private Context mContext;
    private List<Lesson> mLessonList;
    private Course course;

    LessonListAdapter(Context context, List<Lesson> lessonList, Course course) {
        mContext = context;
        mLessonList = lessonList;
        this.course = course;
    }

    /**
     * Stores the given list itself, not a copy. Later changes to that list show up here.
     */
    public void setData(List<Lesson> lessonList) {
        mLessonList = lessonList;
        notifyDataSetChanged();
    }

    /**
     * Counts only entries with id > 0 that are finished. Entries with id <= 0 are never counted,
     * even when flagged finished.
     */
    public int getFinishedCount() {
        int count = 0;
        for(Lesson lesson: mLessonList){
            if(lesson.getId() > 0 && lesson.getIsFinished()){
                count++;
            }
        }
        return count;
    }

    @Override
    public LessonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lesson_list_item, parent, false);
        return new LessonVH(view);
    }

    @Override
    public void onBindViewHolder(LessonVH holder, int position) {
        // The displayed number is the 1-based position.
        holder.tvNo.setText(String.valueOf(position + 1));
        holder.cbStatus.setChecked(mLessonList.get(position).getIsFinished());
        holder.tvName.setText(mLessonList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mLessonList.size();
    }

    class LessonVH extends RecyclerView.ViewHolder {
        TextView tvNo;
        TextView tvName;
        CheckBox cbStatus;

        LessonVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void lessonItemClick() {
            // Uses the same id split as getFinishedCount. With id <= 0, the group screen opens with
            // the course id and name.
            if(mLessonList.get(getAdapterPosition()).getId() > 0){
                if (!mLessonList.get(getAdapterPosition()).getIsFinished()) {
                    // Marks the lesson finished locally as soon as it is opened. This change feeds
                    // getFinishedCount and the pause check in LessonListFragment.
                    mLessonList.get(getAdapterPosition()).setIsFinished(true);
                    notifyItemChanged(getAdapterPosition());
                }
                Intent intent = new Intent(mContext, LessonActivity.class);
                intent.putExtra("lesson_index_in_list", getAdapterPosition());
                // Joins the lesson ids in list order with ';', for example "4;7;9", up to the exam
                // entry (id <= 0) that ends the list, so "next" past the last lesson reaches the
                // pending exams. Together with "lesson_index_in_list", the next screen can locate
                // the tapped lesson. The list cannot be empty here because a row was tapped.
                String listIds = "" + mLessonList.get(0).getId();
                for (int i = 1; i < mLessonList.size() && mLessonList.get(i).getId() > 0; i++) {
                    listIds += ";" + mLessonList.get(i).getId();
                }
                intent.putExtra("lesson_list_id", listIds);
                intent.putExtra("course_image_url", course.getImgUrl());
                intent.putExtra("course_name", course.getName());
                intent.putExtra("key_firts_exam_pending", course.getFirstExamPending());
                intent.putExtra("key_course_id", course.getId());
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, GroupDetailActivity.class);
                intent.putExtra("group_id", course.getId());
                intent.putExtra("group_name", course.getName());
                mContext.startActivity(intent);
            }
        }
    }
}

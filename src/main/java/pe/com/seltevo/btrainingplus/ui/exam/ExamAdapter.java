/*
 * Shows evaluation groups in a RecyclerView, one row per GroupItem with its avatar, its name and
 * its pending-exam count. The fragment hands in a list and can replace it later through setData,
 * and each row's holder opens GroupDetailActivity when the row is clicked. The adapter and its
 * holders share examList and mContext, so a click reads whatever list is bound at that moment.
 */
package pe.com.seltevo.btrainingplus.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.GroupItem;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;

class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ExamVH> {
    private ArrayList<GroupItem> examList;
    private Context mContext;

    ExamAdapter(Context context, ArrayList<GroupItem> examList) {
        this.mContext = context;
        this.examList = examList;
    }

    /**
     * Replaces the list reference instead of copying into the old list, then redraws every row.
     */
    public void setData(ArrayList<GroupItem> list) {
        this.examList = list;
        notifyDataSetChanged();
    }

    @Override
    public ExamVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ExamVH(LayoutInflater.from(this.mContext).inflate(R.layout.exam_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ExamVH holder, int position) {
        GroupItem exam = this.examList.get(position);
        // Glide loads the avatar URL into the row image and shows ic_placeholder until the image
        // arrives.
        Glide.with(this.mContext).load(exam.getUrlAvatarImage()).placeholder(R.drawable.ic_placeholder).into(holder.ivExam);
        holder.tvTitle.setText(exam.getName());
        // The pending count is passed as the format argument of the string_pending_exam resource.
        holder.tvStatus.setText(this.mContext.getString(R.string.string_pending_exam, exam.getNumberPendingExam()));
    }

    @Override
    public int getItemCount() {
        return this.examList.size();
    }

    class ExamVH extends RecyclerView.ViewHolder {
        ImageView ivExam;
        TextView tvStatus;
        TextView tvTitle;

        ExamVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void onClick() {
            Intent intent = new Intent(mContext, GroupDetailActivity.class);
            intent.putExtra("group_id", examList.get(getAdapterPosition()).getGroupId());
            intent.putExtra("group_name", examList.get(getAdapterPosition()).getName());
            // The whole list and the tapped index travel as extras, so the detail screen gets
            // every group and not just this one; putParcelableArrayListExtra requires GroupItem to
            // be Parcelable.
            intent.putParcelableArrayListExtra("key_group_list", examList);
            intent.putExtra("key_group_index", getAdapterPosition());
            mContext.startActivity(intent);
        }
    }
}

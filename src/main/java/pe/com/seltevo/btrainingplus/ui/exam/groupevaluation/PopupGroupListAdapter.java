/*
 * Lists groups in a popup, one row per GroupItem, showing its name and a check mark on the row at
 * currentIndex. The adapter keeps the list it is given and reads it on every bind. A tap on a
 * row's container moves currentIndex to that row and rebinds every row so the check follows. It
 * then starts GroupDetailActivity with that group's id and name, the full list and the new index.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.GroupItem;

class PopupGroupListAdapter extends RecyclerView.Adapter<PopupGroupListAdapter.GroupVH> {
    private Context mContext;
    private ArrayList<GroupItem> groupList;
    /**
     * A value that matches no row, such as -1, leaves every check hidden.
     */
    private int currentIndex;

    PopupGroupListAdapter(Context context, ArrayList<GroupItem> groupList, int currentIndex) {
        this.mContext = context;
        this.groupList = groupList;
        this.currentIndex = currentIndex;
    }

    @Override
    public GroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_group_item_layout, parent, false);
        return new GroupVH(view);
    }

    @Override
    public void onBindViewHolder(GroupVH holder, int position) {
        GroupItem item = groupList.get(position);
        holder.tvGroupName.setText(item.getName());
        // Both branches are needed because a recycled holder keeps the visibility set for its
        // previous row. INVISIBLE, unlike GONE, keeps the check's space in the row layout.
        if (position == currentIndex) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    /**
     * Declared as an inner, non-static class so its click handler can read and write the adapter's
     * currentIndex and list and call notifyDataSetChanged.
     */
    class GroupVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.ctn_popup_group_item)
        RelativeLayout ctnItem;

        GroupVH(View itemView) {
            super(itemView);
            // Binding must come first, because ctnItem stays null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            ctnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full rebind moves the check to the tapped row before the next screen
                    // opens. Until the list is laid out again a row has no adapter position, so a
                    // second quick tap is ignored: the first one already opens the group.
                    if (GroupVH.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    currentIndex = GroupVH.this.getAdapterPosition();
                    notifyDataSetChanged();

                    Intent intent = new Intent(mContext, GroupDetailActivity.class);
                    intent.putExtra("group_id", groupList.get(currentIndex).getGroupId());
                    intent.putExtra("group_name", groupList.get(currentIndex).getName());
                    // This call needs GroupItem to be Parcelable. The receiver gets the whole list
                    // together with the index of the chosen group.
                    intent.putParcelableArrayListExtra("key_group_list", groupList);
                    intent.putExtra("key_group_index", currentIndex);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

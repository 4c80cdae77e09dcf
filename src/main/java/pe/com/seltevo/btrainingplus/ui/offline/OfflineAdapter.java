/*
 * Shows downloaded videos as rows with a placeholder thumbnail, course name and lesson name, and
 * handles play and delete for each row. mList is the same list object the fragment passes in and
 * refills, so a row removed here also leaves the fragment's list. Clicks reach the holder through
 * its ButterKnife binding. Playing checks that the file still exists and hands it to an external
 * video app. Deleting asks for confirmation first, then removes the file and the row. When a
 * delete empties the list, a ReloadOfflineDataEvent goes out so the fragment can reload and show
 * its empty state.
 */
package pe.com.seltevo.btrainingplus.ui.offline;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.ReloadOfflineDataEvent;
import pe.com.seltevo.btrainingplus.data.model.OfflineVideo;
import pe.com.seltevo.btrainingplus.utils.FileUtil;

/**
 * Offline downloaded video list adapter
 */

class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.OfflineVH> {
    /**
     * The fragment passes its Activity here. It is used for inflating, Glide, toasts, dialogs and
     * starting the player.
     */
    Context mContext;
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it.
     */
    List<OfflineVideo> mList;
    /**
     * Holds the most recent delete confirmation; each onDeleteClick replaces it.
     */
    MaterialDialog dialog;

    OfflineAdapter(Context context, List<OfflineVideo> list){
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Swaps the reference. Later changes go to the new list, not to the one passed at
     * construction.
     */
    public void setData(List<OfflineVideo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, which also empties the caller's list when it is shared.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public OfflineVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.offline_item_layout, parent, false);
        return new OfflineVH(v);
    }

    @Override
    public void onBindViewHolder(OfflineVH holder, int position) {
        // Every row gets the same bundled drawable, not a frame of the video. RESULT keeps the
        // transformed image in Glide's disk cache.
        Glide.with(mContext).load(R.drawable.video_view_holder).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ivImage);
        // Position is valid here because getItemCount reads the same list.
        holder.tvCourseName.setText(mList.get(position).getCourseName());
        holder.tvLessonName.setText(mList.get(position).getLessonName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class OfflineVH extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvCourseName;
        TextView tvLessonName;

        OfflineVH(View itemView) {
            super(itemView);
            // Sets the three fields and the two click listeners through the generated binding.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Bound to the whole row. An existing file is opened by any app that handles video/mp4 (with
         * none, a toast says so); a missing file is dropped from the list instead, removing just
         * that row.
         */
        void itemOnClick() {
            // Read at click time, so it accounts for rows removed since this holder was bound.
            int pos = getAdapterPosition();
            OfflineVideo video = mList.get(pos);
            if (FileUtil.checkVideoExist(video.getFilePath())) {
                String videoPath = video.getFilePath();
                // A player needs a file URI, and from Android 7 one of the app's FileProvider with
                // read permission. setDataAndType replaces the data set in the constructor and adds
                // the MIME type used to pick a player.
                Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", new File(videoPath))
                        : Uri.fromFile(new File(videoPath));
                Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
                intent.setDataAndType(videoUri, "video/mp4");
                // Without this flag the receiving app could not open a content URI from the
                // FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, mContext.getString(R.string.string_file_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.string_no_longer_exist), Toast.LENGTH_SHORT).show();
                mList.remove(pos);
                notifyItemRemoved(pos);
            }
        }

        void onDeleteClick(){
            // Captured when the dialog opens, not when Delete is pressed. It is final so the
            // anonymous callback can use it.
            final int pos = getAdapterPosition();
            dialog = new MaterialDialog.Builder(mContext)
                    .title(R.string.string_confirmation)
                    .content(R.string.string_do_you_want_to_delete_this_video)
                    .positiveText(R.string.string_delete)
                    .negativeText(R.string.string_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // video path
                            OfflineVideo video = mList.get(pos);
                            // check isExisted
                            if(FileUtil.checkVideoExist(video.getFilePath())) {
                                File file = new File(video.getFilePath());
                                // delete
                                if(file.delete()) {
                                    Toast.makeText(mContext, mContext.getString(R.string.string_deleted), Toast.LENGTH_SHORT).show();
                                    // remove pos
                                    mList.remove(pos);
                                    notifyItemRemoved(pos);

                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.string_an_error_has_been_occurred), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.string_no_longer_exist), Toast.LENGTH_SHORT).show();
                                mList.remove(pos);
                                notifyItemRemoved(pos);
                            }
                            // Checked after every branch. A missing file is dropped just as a
                            // deleted one is, and either can empty the list.
                            if (mList.size() == 0) {
                                // The fragment reloads on this event only while it is registered,
                                // between onResume and onPause.
                                EventBus.getDefault().post(new ReloadOfflineDataEvent());
                            }
                        }
                    }).build();
            dialog.show();
        }
    }
}

/*
 * Shows a list of Comment objects in a RecyclerView: each row is inflated from
 * comment_item_layout, its holder binds the row's views, and onBindViewHolder fills them from the
 * comment at that position. The adapter keeps the list by reference, so addComment appends to the
 * caller's own list, and both changing methods redraw every row with notifyDataSetChanged.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Comment;

public class LessonCommentAdapter extends RecyclerView.Adapter<LessonCommentAdapter.CommentVH> {

  /**
   * Must not be null, since getItemCount calls size on it; addComment also needs it to accept add.
   */
  private List<Comment> listComment;
  private Context context;

  public LessonCommentAdapter(Context context, List<Comment> listComment) {
    this.context = context;
    this.listComment = listComment;
  }

  public void setListComment(List<Comment> listComment) {
    this.listComment = listComment;
    notifyDataSetChanged();
  }

  public void addComment(Comment comment) {
    listComment.add(comment);
    notifyDataSetChanged();
  }

  @Override
  public CommentVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
    return new CommentVH(view);
  }

  @Override
  public void onBindViewHolder(CommentVH holder, int position) {
    Comment comment = listComment.get(position);
    // Both branches load into img so a recycled holder never keeps the previous row's picture;
    // with a URL the logo is shown until the image arrives, without one the logo itself is loaded.
    if (comment.getImageUrl() != null) {
      Glide.with(context)
          .load(comment.getImageUrl())
          .placeholder(R.drawable.ic_logo)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(holder.img);
    } else {
      Glide.with(context)
          .load(R.drawable.ic_logo)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(holder.img);
    }
    holder.author.setText(comment.getFullUserName());
    holder.content.setText(comment.getContent());
  }

  @Override
  public int getItemCount() {
    return listComment.size();
  }

  public class CommentVH extends RecyclerView.ViewHolder {

    @BindView(R.id.comment_image_author) ImageView img;
    @BindView(R.id.commnet_name_author) TextView author;
    @BindView(R.id.comment_content) TextView content;

    public CommentVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}

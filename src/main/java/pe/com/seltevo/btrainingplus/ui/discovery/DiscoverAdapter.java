/*
 * Shows CategoryItem entries as discover_category_item rows, each with its title, course count,
 * new-course count and new-lesson count, and opens ListCourseActivity when a row is tapped.
 * onCreateViewHolder inflates a row into a CategoryView, and ButterKnife binds its fields and
 * click handler. onBindViewHolder fills those fields from the item at the position. The list is
 * held by reference and is replaced through setListCategory, which refreshes all rows.
 */
package pe.com.seltevo.btrainingplus.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.CategoryItem;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;

class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.CategoryView>{

    private Context context;
    private ArrayList<CategoryItem> listItem;

    public DiscoverAdapter(Context context, ArrayList<CategoryItem> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    /**
     * Redraws all rows, because any item may have changed.
     */
    public void setListCategory(ArrayList<CategoryItem> listItem){
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    /**
     * Non-static, so onClick can use the enclosing adapter's context field.
     */
    class CategoryView extends RecyclerView.ViewHolder{
        @BindView(R.id.discover_category_title)
        TextView title;
        @BindView(R.id.discover_category_number_course)
        TextView course;
        @BindView(R.id.discover_category_number_new_course)
        TextView newCourse;
        @BindView(R.id.discover_category_number_new_lesson)
        TextView newLesson;
        @BindView(R.id.ll_new_course)
        LinearLayout llNewCourse;
        @BindView(R.id.ll_new_lesson)
        RelativeLayout llNewLesson;

        @OnClick(R.id.item_in_discover_list)
        void onClick(){
            // The Bundle attached below is empty, so the tapped row's category data is not passed
            // to the new activity.
            Intent intent = new Intent(context, ListCourseActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        CategoryView(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    @Override
    public CategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.discover_category_item,parent,false);
        return new CategoryView(view);
    }

    @Override
    public void onBindViewHolder(CategoryView holder, int position) {


        holder.title.setText(listItem.get(position).getTitle());
        holder.course.setText(String.valueOf(listItem.get(position).getNumberOfCourse()));
        int numberOfNewCourse = listItem.get(position).getNumberOfNewCourse();
        holder.newCourse.setText(String.valueOf(numberOfNewCourse));
        // INVISIBLE hides the new-course block but keeps its space. A count of 0 hides it, while 2
        // shows it with the text "2".
        if (numberOfNewCourse == 0) {
            holder.llNewCourse.setVisibility(View.INVISIBLE);
        } else {
            // Reset to VISIBLE because a reused holder may still be INVISIBLE from an earlier item
            // with 0 new courses.
            holder.llNewCourse.setVisibility(View.VISIBLE);
        }
        int numberOfNewLesson = listItem.get(position).getNumberOfNewLesson();
        holder.newLesson.setText(String.valueOf(numberOfNewLesson));
        if (numberOfNewLesson == 0) {
            holder.llNewLesson.setVisibility(View.INVISIBLE);
        } else {
            // As above, rebinding must undo an earlier hidden state.
            holder.llNewLesson.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Throws if listItem is null, whether it came from the constructor or from
        // setListCategory.
        return listItem.size();
    }
}

/*
 * Shows a list of CategoryItem entries in a RecyclerView, one discover_category_item row each,
 * with the item's title, course count, new-course count and new-lesson count. onCreateViewHolder
 * inflates a row and wraps it in a CategoryView, whose fields ButterKnife binds. onBindViewHolder
 * then fills those fields from the item at the given position. The list reference is shared by
 * setListCategory, getItemCount and onBindViewHolder, so replacing it should go through
 * setListCategory to refresh the rows.
 */
package pe.com.seltevo.btrainingplus.ui.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.CategoryItem;

class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The adapter keeps the caller's list reference and reads it in place; a null list makes
     * getItemCount throw.
     */
    private ArrayList<CategoryItem> listItem;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    public void setListCategory(ArrayList<CategoryItem> listItem){
        this.listItem = listItem;
        // Redraws every row, since no finer description of the change is available.
        notifyDataSetChanged();
    }

    static class CategoryView extends RecyclerView.ViewHolder{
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

        LinearLayout getLlNewCourse() {
            return llNewCourse;
        }

        RelativeLayout getLlNewLesson() {
            return llNewLesson;
        }

        @BindView(R.id.ll_new_lesson)
        RelativeLayout llNewLesson;

        CategoryView(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; the getters below return null until this
            // has run.
            ButterKnife.bind(this,itemView);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getCourse() {
            return course;
        }

        TextView getNewCourse () {
            return newCourse;
        }

        TextView getNewLesson () {
            return newLesson;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.discover_category_item,parent,false);
        return new CategoryView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates CategoryView holders.
        final CategoryView categoryView = (CategoryView)holder;

        TextView title = categoryView.getTitle();
        TextView course = categoryView.getCourse();
        TextView newCourse = categoryView.getNewCourse();
        TextView newLesson = categoryView.getNewLesson();


        title.setText(listItem.get(position).getTitle());
        course.setText(String.valueOf(listItem.get(position).getNumberOfCourse()));
        int numberOfNewCourse = listItem.get(position).getNumberOfNewCourse();
        newCourse.setText(String.valueOf(numberOfNewCourse));
        // INVISIBLE hides the new-course block but keeps its space in the layout. A count of 0
        // hides it, while 3 shows it with the text "3".
        if (numberOfNewCourse == 0) {
            categoryView.getLlNewCourse().setVisibility(View.INVISIBLE);
        } else {
            // Holders are reused, so a row hidden for a 0 count must be made visible again when it
            // is rebound to an item with new courses.
            categoryView.getLlNewCourse().setVisibility(View.VISIBLE);
        }
        int numberOfNewLesson = listItem.get(position).getNumberOfNewLesson();
        newLesson.setText(String.valueOf(numberOfNewLesson));
        // Same rule for new lessons. A count of 0 hides the block and keeps its space.
        if (numberOfNewLesson == 0) {
            categoryView.getLlNewLesson().setVisibility(View.INVISIBLE);
        } else {
            categoryView.getLlNewLesson().setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }
}

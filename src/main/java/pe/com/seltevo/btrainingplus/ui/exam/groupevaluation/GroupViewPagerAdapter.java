/*
 * Builds one ExamItemFragment per exam in a list it shares with the activity, passing the exam's
 * fields as fragment arguments. It also records each fragment by page position so the activity can
 * reach the fragment for a given exam.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.data.model.ExamItem;

public class GroupViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so changes the activity makes to the list show up after
     * notifyDataSetChanged.
     */
    private ArrayList<ExamItem> listExam;
    /**
     * Entry i is the fragment last built for page i, so it has no more entries than there are
     * pages.
     */
    private ArrayList<ExamItemFragment> listFragment;

    public GroupViewPagerAdapter(FragmentManager fm, ArrayList<ExamItem> listExam) {
        super(fm);
        this.listFragment = new ArrayList<>();
        this.listExam = listExam;
    }

    /**
     * Swaps in another list and rebuilds the pages from it.
     */
    public void setListExam(ArrayList<ExamItem> listExam) {
        this.listExam = listExam;
        notifyDataSetChanged();
    }

    /**
     * Called by the pager when it needs page position; the arguments bundle carries everything the
     * fragment shows about the exam.
     */
    @Override
    public Fragment getItem(int position) {
        ExamItemFragment fragment = new ExamItemFragment();
        Bundle bundle = new Bundle();
        ExamItem examItem = listExam.get(position);

        bundle.putInt("key_exam_id", examItem.getId());
        bundle.putString("key_exam_title", examItem.getTitle());
        bundle.putString("key_exam_desc", examItem.getDescription());
        bundle.putInt("key_exam_score", examItem.getHighestScore());
        bundle.putString("key_answer_ok", examItem.getAnswerOk());

        bundle.putString("key_exam_total_points", examItem.getTotalPoints());
        bundle.putString("key_exam_total_coins", examItem.getTotalCoins());
        bundle.putString("key_exam_min_score", examItem.getMinScore());
        bundle.putString("key_add_coins", examItem.getAddCoins());

        fragment.setArguments(bundle);
        while (listFragment.size() <= position) listFragment.add(null);
        listFragment.set(position, fragment);
        return fragment;
    }

    /**
     * Every page is built again on notifyDataSetChanged(), so pages shown show the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public ArrayList<ExamItemFragment> getListFragment() {
        return listFragment;
    }

    /**
     * Follows the shared list's size, so an exam removed by the activity shrinks the pager on the
     * next refresh.
     */
    @Override
    public int getCount() {
        return listExam.size();
    }

}

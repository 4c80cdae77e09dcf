/*
 * Supplies the two tabs of the lesson pager, a description page and a comment page, with titles
 * read from string resources. getItem creates each fragment and keeps a reference to it, and the
 * two update methods forward new data to those references, doing nothing if the fragment has not
 * been created yet.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Comment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.CommentFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.DescriptionFragment;

public class LessonFragmentAdapter extends FragmentPagerAdapter {

  private Context mContext;
  private Fragment mFragDescription, mFragComment;
  private String[] title;

  public LessonFragmentAdapter(Context context, FragmentManager fm) {
    super(fm);
    mContext = context;
    title =
        new String[] {
            mContext.getResources().getString(R.string.string_description),
            mContext.getResources().getString(R.string.string_comment)
        };
  }

  @Override
  public Fragment getItem(int position) {
    // Only positions 0 and 1 are built; getCount returns the length of the two-title array, so the
    // cases must stay in step with it.
    switch (position) {
      case 0:
        mFragDescription = new DescriptionFragment();
        return mFragDescription;
      case 1:
        mFragComment = new CommentFragment();
        return mFragComment;
    }
    return null;
  }

  public void updateFragDescription(String lessonName, String description) {
    // Null until the pager has asked for page 0.
    if (mFragDescription != null) {
      ((DescriptionFragment) mFragDescription).updateView(lessonName, description);
    }
  }

  public void updateFragmentComment(int lessonId, List<Comment> listComment) {
    if (mFragComment != null) {
      ((CommentFragment) mFragComment).updateListComment(lessonId, listComment);
    }
  }

  @Override
  public int getCount() {
    return title.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return title[position];
  }
}

/*
 * Supplies the two pages of the course detail pager: position 0 is CourseDescriptionFragment and
 * position 1 is LessonListFragment, each given the course under "course_instance". Page count and
 * tab titles come from arrayTitle, whose order must match the switch in getItem.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.data.model.Course;

class CourseDetailFragmentAdapter extends FragmentPagerAdapter {
    private Course mCourse;
    private String[] arrayTitle;

    CourseDetailFragmentAdapter(Context context, Course course, FragmentManager fm) {
        super(fm);
        mCourse = course;
        arrayTitle = new String[] {context.getResources().getString(R.string.string_description), context.getResources().getString(R.string.string_lessons)};
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1; getCount limits the pager to those two.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("course_instance", mCourse);
        switch (position) {
            case 0:
                fragment = new CourseDescriptionFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new LessonListFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return arrayTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are resolved once in the constructor from the context's resources.
        return arrayTitle[position];
    }
}

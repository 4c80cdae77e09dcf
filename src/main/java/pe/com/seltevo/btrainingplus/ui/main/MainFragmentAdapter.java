/*
 * Supplies the five tab fragments of the main ViewPager by position and gives each page a title
 * taken from string resources. getCount is the length of the title array, 5, so positions 0 to 4
 * match the pages MainActivity selects from its bottom bar. FragmentPagerAdapter calls getItem
 * only when no fragment exists yet for a position, so each fragment here is created once and then
 * reused.
 */
package pe.com.seltevo.btrainingplus.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.ui.bookmark.BookmarkFragment;
import pe.com.seltevo.btrainingplus.ui.exam.ExamFragment;
import pe.com.seltevo.btrainingplus.ui.home.HomeFragment;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseFragment;
import pe.com.seltevo.btrainingplus.ui.offline.OfflineFragment;

class MainFragmentAdapter extends FragmentPagerAdapter {

    private String[] arrayTitle;

    MainFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The title order must match the fragment order in getItem: home, discovery, bookmark,
        // offline, exam.
        arrayTitle = new String[]{context.getResources().getString(R.string.string_home),
                context.getResources().getString(R.string.string_discovery),
                context.getResources().getString(R.string.string_bookmark),
                context.getResources().getString(R.string.string_offline),
                context.getResources().getString(R.string.string_exam)};
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                // The discovery page is a course list built with argument 1, unlike the other
                // pages, which are created with their constructors.
                fragment = ListCourseFragment.getInstance(1);
                break;
            case 2:
                fragment = new BookmarkFragment();
                break;
            case 3:
                fragment = new OfflineFragment();
                break;
            case 4:
                fragment = new ExamFragment();
                break;
            default:
                // Not reached while getCount returns 5.
                fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return arrayTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException.
        return arrayTitle[position];
    }
}

/*
 * Hosts a course list screen. It installs the toolbar with an up arrow that acts as back, reads
 * the list type from the intent extras, and titles the bar. It then places a ListCourseFragment
 * for that type in ctn_list_course. Without extras or the key, the type stays 0, which gets the
 * recent-courses title; any other type leaves the title empty.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import pe.com.seltevo.btrainingplus.R;

import timber.log.Timber;

public class ListCourseActivity extends AppCompatActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  private Fragment mCurrentFragment;
  private int mType = 0;
  private String title="";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_course_layout);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      mType = bundle.getInt("course_list_type");
      Timber.d("type received " + mType);
    }

    if (mType == 0) {
      title = getString(R.string.string_my_recent_courses);
    }

    getSupportActionBar().setTitle(title);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ListCourseActivity.this.onBackPressed();
      }
    });

    addFragment(ListCourseFragment.getInstance(mType), "recent_fragment");
  }

  /**
   * Hides whatever fragment was added before, then replaces the container's content.
   * commitAllowingStateLoss lets the commit go through even after the activity has saved its
   * state, at the cost of that change not being restored.
   */
  public void addFragment(Fragment fragment, String tag) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (mCurrentFragment != null) {
      ft.hide(mCurrentFragment);
    }
    ft.replace(R.id.ctn_list_course, fragment, tag);
    mCurrentFragment = fragment;
    ft.commitAllowingStateLoss();
  }
}

/*
 * Shows one course: a header with its title, view and lesson counts and image, and a two-tab pager
 * holding its description and lesson list. The course comes from the "course_instance" intent
 * extra and is handed to CourseDetailFragmentAdapter. While started, the activity listens on the
 * default EventBus and redraws the view count when LessonListFragment posts a
 * ViewCountChangedEvent.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.BaseEvent;
import pe.com.seltevo.btrainingplus.busevent.ViewCountChangedEvent;
import pe.com.seltevo.btrainingplus.data.model.Course;

import timber.log.Timber;

public class CourseDetailActivity extends AppCompatActivity {

    Toolbar tbCourseDetail;
    TextView tvViewCount;
    TextView tvLessonCount;
    ViewPager vpCourseDetail;
    TabLayout tlCourseDetail;
    ImageView ivCourseImage;

    private Course course;

    /**
     * Starting view count, kept fixed so each event is added to it rather than to the last value
     * shown.
     */
    private int viewCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);

        // initData must run first, because initUI and the pager adapter read course.
        initData();
        initUI();
    }

    private void initUI() {
        initActionBar();
        tvViewCount.setText(getString(R.string.string_view_count, course.getViewCount()));
        tvLessonCount.setText(getString(R.string.string_lesson_count, course.getLessonCount()));
        String imageUrl = course.getImgUrl();
        Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivCourseImage);
        initViewPager();
    }

    private void initViewPager() {
        vpCourseDetail.setAdapter(new CourseDetailFragmentAdapter(this, course, getSupportFragmentManager()));
        // With only two pages, a limit of 1 keeps both alive, so the lesson list page is created
        // and starts its request even while the description tab is shown.
        vpCourseDetail.setOffscreenPageLimit(1);
        tlCourseDetail.setupWithViewPager(vpCourseDetail);
    }

    private void initData() {
        Intent intent = getIntent();
        course = intent.getParcelableExtra("course_instance");
        viewCount = course.getViewCount();
    }

    private void initActionBar() {
        setSupportActionBar(tbCourseDetail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(course.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();
        // Returns true for every item; only the home (up) button does anything, acting like Back.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.e("onStop");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof ViewCountChangedEvent) {
            // The event's number is the change from the course's starting finished count, not a
            // step, so it is added to the fixed viewCount. Example: viewCount 10 and an event of 2
            // show 12; a later load with no new finished lessons posts 2 again and still shows 12.
            tvViewCount.setText(getString(R.string.string_view_count, viewCount + ((ViewCountChangedEvent) event).getNumberOfView()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.e("onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

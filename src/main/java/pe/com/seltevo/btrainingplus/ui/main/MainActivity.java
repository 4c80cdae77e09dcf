/*
 * Hosts the main screen: a toolbar, a five-page ViewPager and a bottom navigation bar kept in step
 * with it, plus an options menu whose notice item shows a new-lesson count. On creation it binds
 * the views, sets up the toolbar and pager, and starts two background requests through the API
 * service: one for the new-lesson count, which rebuilds the menu when it completes, and one for
 * the server's app version, which may open an update dialog. Three flags in shared preferences
 * link it to other screens: onPause clears them, and onResume fetches the count again if the
 * course-progress flag was set in the meantime. It also shows a question-of-the-day dialog when
 * showQuestionOfDayDialog is called, and passes permission results with other request codes on to
 * the tab fragments.
 */
package pe.com.seltevo.btrainingplus.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.NotifCountResponse;
import pe.com.seltevo.btrainingplus.data.model.QuestionOfDay;
import pe.com.seltevo.btrainingplus.data.model.VersionResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.about.AboutActivity;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.AnswerButtonView;
import pe.com.seltevo.btrainingplus.ui.exam.examdetail.view.QuestionTextView;
import pe.com.seltevo.btrainingplus.ui.feedback.FeedBackActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.LessonActivity;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;
import pe.com.seltevo.btrainingplus.ui.search.SearchActivity;
import pe.com.seltevo.btrainingplus.ui.user.UserActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * The four view fields are filled by MainActivity_ViewBinding during ButterKnife.bind in
     * onCreate; they are package-private so that class, in the same package, can assign them.
     */
    Toolbar mToolbar;
    ViewPager mViewPager;
    BottomNavigationView mTabMenu;
    FrameLayout ctnOverlayFragment;
    /**
     * Last new-lesson count received from the server; it stays 0 until the first response, and 0
     * hides the notice item in onPrepareOptionsMenu.
     */
    private int newLessonCount = 0;
    private final int PERMISSION_REQUEST_CODE = 3;
    /**
     * Kept so hideVersionNoticeDialog can dismiss the update dialog; null until
     * showVersionNoticeDialog has run once.
     */
    private MaterialDialog versionDialog;
    /**
     * Read by verifyAutoLink; when true, the lesson index, list ids and course image URL below are
     * forwarded to LessonActivity as extras.
     */
    private boolean isFromAutoLink = false;
    private int lessonIndex;
    private String listIds;
    private ApiService apiService;
    private String courseImageUrl;
    /**
     * Bottom-bar item checked by the last page change; null until the first onPageSelected, which
     * then unchecks item 0 instead.
     */
    private MenuItem prevMenuItem;
    /**
     * The question-of-the-day dialog last shown; closeQuestionDialog dismisses whatever this field
     * holds when its delayed task runs.
     */
    private AlertDialog alertDialog;

    /**
     * Delay in milliseconds between a correct answer being marked and the question dialog closing,
     * so the mark stays visible for one second.
     */
    private int TIME_DELAY_CLOSE_DIALOG = 1000;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come after setContentView and before initToolbar and initViewPager, because
        // those read mToolbar, mViewPager and mTabMenu, which stay null until bind.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Timber.e("onCreate");
        // apiService must be set before requestNewLessonCount and checkNewVersion, which both
        // subscribe to it.
        apiService = App.get(this).getApiService();

        initToolbar();
        initViewPager();
        requestNewLessonCount();
        checkNewVersion();

    }

    /**
     * Opens LessonActivity for the lesson given by the auto-link fields; it does nothing unless
     * isFromAutoLink is true. Reached only after the storage permission is granted.
     */
    private void verifyAutoLink() {
        if (isFromAutoLink) {
            Intent intent = new Intent(MainActivity.this, LessonActivity.class);
            intent.putExtra("is_from_auto_link", true);
            intent.putExtra("lesson_index_in_list", lessonIndex);
            intent.putExtra("lesson_list_id", listIds);
            intent.putExtra("course_image_url", courseImageUrl);
            startActivity(intent);
        }
    }

    /**
     * Fetches the server's current version off the main thread and handles the result on the main
     * thread. The versions are compared as strings, ignoring case, against the installed
     * versionName, so any difference, not only a higher server version, opens the update dialog.
     * For example, "1.2" against an installed "1.3" still shows it.
     */
    private void checkNewVersion() {
        addSubscription(apiService.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VersionResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed check dismisses any update dialog already open; timeouts and
                        // unknown hosts also log a no-connection message.
                        hideVersionNoticeDialog();
                        Timber.e(e);
                        if (e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException) {
                            Timber.e("Check version: No internet connection");
                        }
                    }

                    @Override
                    public void onNext(VersionResponse versionResponse) {
                        // A response whose success flag is false is ignored, and no dialog is
                        // shown.
                        if (versionResponse.isSuccess()) {
                            String currentVer = versionResponse.getData().getCurrentVersion();
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                if (!currentVer.equalsIgnoreCase(pInfo.versionName)) {
                                    showVersionNoticeDialog();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                Timber.e(e);
                            }
                        }
                    }
                }));
    }

    private void showVersionNoticeDialog() {
        versionDialog = new MaterialDialog.Builder(this)
                .title(R.string.string_update_available)
                .content(R.string.string_new_app_version)
                .negativeText(R.string.string_later)
                .positiveText(R.string.string_update)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getBaseContext(), getString(R.string.string_no_play_store), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();
    }

    private void hideVersionNoticeDialog() {
        if (versionDialog != null) {
            versionDialog.dismiss();
        }
    }

    /**
     * True only if WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(MainActivity.this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The request is sent only when the system reports that no rationale should be shown;
        // otherwise the method returns without asking.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * PERMISSION_REQUEST_CODE (3) is handled here. An empty grantResults, as from a cancelled
     * request, is treated as a denial and leads to another request. Other codes come from the tabs,
     * which ask through this activity, and are passed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // With the permission granted, the pending auto-link, if any, is opened.
                    verifyAutoLink();

                } else {
                    requestPermission();
                }
                break;
            default:
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
        }
    }

    /**
     * The offscreen limit of 4 keeps the current page plus four neighbours, so all five tab
     * fragments stay alive and keep their state while the user switches tabs.
     */
    private void initViewPager() {
        MainFragmentAdapter adapter = new MainFragmentAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(4);
        disableShiftMode(mTabMenu);

        setupViewPagerListener();
    }

    /**
     * Links the bottom bar and the pager in both directions: tapping an item moves the pager, and
     * any page change, by tap or by swipe, updates which item is checked.
     */
    private void setupViewPagerListener() {
        //When bottom view item selected
        mTabMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_home:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.action_discovery:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.action_bookmarks:
                        mViewPager.setCurrentItem(2);
                        break;
                    case R.id.action_offline:
                        mViewPager.setCurrentItem(3);
                        break;
                    case R.id.action_exam:
                        mViewPager.setCurrentItem(4);
                        break;
                }

                // Returning false stops the bottom bar from marking the tapped item itself; the
                // check mark is set only in onPageSelected, after the pager has moved.
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    // Before any page change, item 0 is taken to be the one checked.
                    mTabMenu.getMenu().getItem(0).setChecked(false);
                }
                // Assumes menu item order matches page order, which the id-to-page mapping above
                // also keeps: item n is page n, for n from 0 to 4.
                mTabMenu.getMenu().getItem(position).setChecked(true);
                prevMenuItem = mTabMenu.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.logo_with_space_drawable);
            // The title is the user's full name as stored in preferences.
            actionBar.setTitle(GlobalValue.preferences.getStringValue("user_full_name"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared in onPause, so it can only be true here if another screen set it
        // while this one was paused; the count is then fetched again.
        if (GlobalValue.preferences.getBooleanValue("is_course_progress_changed")) {
            requestNewLessonCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearTrackingData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Resets all three change flags, so each later change made elsewhere is seen as new when this
     * screen resumes.
     */
    private void clearTrackingData() {
        GlobalValue.preferences.putBooleanValue("is_course_progress_changed", false);
        GlobalValue.preferences.putBooleanValue("is_course_completed_changed", false);
        GlobalValue.preferences.putBooleanValue("is_bookmark_changed", false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu rebuilds the menu through onCreateOptionsMenu, so this item's
        // visibility comes from the inflated menu each time and is only hidden here when the count
        // is 0.
        final MenuItem item = menu.findItem(R.id.main_menu_notice);
        if (item != null) {
            if (newLessonCount == 0) {
                item.setVisible(false);
            }
            // The custom action view replaces the default item click handling, so the click
            // listener is set on the view itself; a tap opens ListCourseActivity with list type 0.
            MenuItemCompat.setActionView(item, R.layout.notif_menu_item_layout);
            RelativeLayout noticeActionView = (RelativeLayout) MenuItemCompat.getActionView(item);
            noticeActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startListCourseActivity(0);
                }
            });
            TextView tvLessonCount = (TextView) noticeActionView.findViewById(R.id.tv_notice_count);

            tvLessonCount.setText(String.valueOf(newLessonCount));
        }
        return true;
    }

    /**
     * Reads the user token from preferences and fetches the new-lesson count off the main thread.
     * onNext stores the count, and onCompleted rebuilds the menu so onPrepareOptionsMenu redraws
     * the badge. On error the menu is not rebuilt and the previous count stays.
     */
    private void requestNewLessonCount() {
        String token = GlobalValue.preferences.getStringValue("user_token");
        addSubscription(apiService.getNewLessonCount(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotifCountResponse>() {
                    @Override
                    public void onCompleted() {
                        invalidateOptionsMenu();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onNext(NotifCountResponse newLessonCountResponse) {

                        newLessonCount = newLessonCountResponse.getData().getNotifCount();
                    }
                }));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_search:
                Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
                // Page 4 is the exam tab, so searching from it searches exams; every other page
                // searches courses.
                if (mViewPager.getCurrentItem() == 4) {
                    searchIntent.putExtra("key_search_type", SearchActivity.TYPE_SEARCH_EXAM);
                } else {
                    searchIntent.putExtra("key_search_type", SearchActivity.TYPE_SEARCH_COURSE);
                }
                startActivity(searchIntent);
                break;
            case R.id.main_menu_user:
                Intent userIntent = new Intent(MainActivity.this, UserActivity.class);
                startActivity(userIntent);
                break;
            case R.id.main_menu_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
            case R.id.main_menu_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    /**
     * Opens ListCourseActivity with listType passed in the bundle under "course_list_type".
     */
    private void startListCourseActivity(int listType) {
        Intent intent = new Intent(MainActivity.this, ListCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("course_list_type", listType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Uses reflection to clear the private mShiftingMode field of the bar's menu view, then turns
     * off shifting on each item. If the field is not found or cannot be set, the error is logged
     * and the items keep their current mode.
     */
    @SuppressWarnings("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Timber.e("Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Timber.e("Unable to change value of shift mode", e);
        }
    }

    /**
     * Shows a dialog with one question and four answer buttons. correctOrder is zero-based, so "2"
     * means the third button is correct. The answer list must hold at least four entries and the
     * order must parse as an integer, otherwise this throws before the dialog appears. A wrong
     * pick only shows the wrong-answer icon on that button. A correct pick marks the button and
     * closes the dialog after the delay. Because the dialog cannot be cancelled, only a correct
     * answer closes it.
     */
    public void showQuestionOfDayDialog(QuestionOfDay questionOfDay) {
        final int correctOrder = Integer.parseInt(questionOfDay.getCorrectAnswerOrder());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_question_of_day_layout, null);
        builder.setView(dialogView);
        QuestionTextView question = (QuestionTextView) dialogView.findViewById(R.id.tv_question);
        question.setText(questionOfDay.getContent());
        //initial options
        final AnswerButtonView answerTV_1 = (AnswerButtonView) dialogView.findViewById(R.id.tv_answer_1);
        answerTV_1.setAnswerString(questionOfDay.getListAnswer().get(0));
        final AnswerButtonView answerTV_2 = (AnswerButtonView) dialogView.findViewById(R.id.tv_answer_2);
        answerTV_2.setAnswerString(questionOfDay.getListAnswer().get(1));
        final AnswerButtonView answerTV_3 = (AnswerButtonView) dialogView.findViewById(R.id.tv_answer_3);
        answerTV_3.setAnswerString(questionOfDay.getListAnswer().get(2));
        final AnswerButtonView answerTV_4 = (AnswerButtonView) dialogView.findViewById(R.id.tv_answer_4);
        answerTV_4.setAnswerString(questionOfDay.getListAnswer().get(3));

        answerTV_1.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("on answer 1 click");
                if (correctOrder == 0) {//1 is correct answer
                    answerTV_1.setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));
                    answerTV_1.setBG(getResources().getColor(R.color.color_alpha_red));
                    closeQuestionDialog();
                } else {
                    answerTV_1.setImageView(getResources().getDrawable(R.drawable.ic_wrong_answer));
                }
            }
        });

        answerTV_2.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (correctOrder == 1) {//2 is correct answer
                    answerTV_2.setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));
                    answerTV_2.setBG(getResources().getColor(R.color.color_alpha_red));

                    closeQuestionDialog();
                } else {
                    answerTV_2.setImageView(getResources().getDrawable(R.drawable.ic_wrong_answer));
                }
            }
        });

        answerTV_3.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (correctOrder == 2) {//3 is correct answer
                    answerTV_3.setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));
                    answerTV_3.setBG(getResources().getColor(R.color.color_alpha_red));

                    closeQuestionDialog();
                } else {
                    answerTV_3.setImageView(getResources().getDrawable(R.drawable.ic_wrong_answer));
                }
            }
        });

        answerTV_4.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (correctOrder == 3) {//4 is correct answer
                    answerTV_4.setImageView(getResources().getDrawable(R.drawable.ic_cb_checked));
                    answerTV_4.setBG(getResources().getColor(R.color.color_alpha_red));

                    closeQuestionDialog();
                } else {
                    answerTV_4.setImageView(getResources().getDrawable(R.drawable.ic_wrong_answer));
                }
            }
        });

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private QuestionOfDay fakeQuestionOfDay() {
        QuestionOfDay questionOfDay = new QuestionOfDay();
        questionOfDay.setQuestionId("12");
        questionOfDay.setContent("What is that ?");
        questionOfDay.setDate("07/11/2017");
        questionOfDay.setCorrectAnswerOrder("2");
        List<String> options = new ArrayList<String>();
        options.add("a");
        options.add("b");
        options.add("c");
        options.add("d");
        questionOfDay.setListAnswer(options);
        return questionOfDay;
    }

    /**
     * The Handler is created on the calling thread, the main thread for these click listeners, so
     * the dismiss runs there after TIME_DELAY_CLOSE_DIALOG ms. Today's date is then recorded as
     * the date the question was passed.
     */
    private void closeQuestionDialog() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                alertDialog.dismiss();
                GlobalValue.preferences.putQuestionDatePassed(getCurrentDay());
            }
        }, TIME_DELAY_CLOSE_DIALOG);
    }

    /**
     * Formats today in the default locale and time zone as two-digit day, two-digit month and
     * four-digit year, separated by slashes.
     */
    private String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date());
    }
}

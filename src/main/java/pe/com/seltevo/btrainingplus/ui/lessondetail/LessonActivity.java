/*
 * Shows one lesson of a course at a time and steps through an ordered list of lesson ids. The list
 * comes either from the launching intent's extras or from Branch deep-link parameters. Each step
 * calls fetchData, which asks ApiService for the lesson on an IO thread. Back on the main thread,
 * updateData fills the description and comment pages of the pager, and loadContentFragment puts a
 * fragment chosen by the lesson's content type into fragment_container. The shared fields mLesson,
 * mLessonId and indexOfThisLesson tie the navigation buttons, bookmark and share items,
 * full-screen mode and video download to the lesson last loaded, and the first load waits for the
 * storage write permission.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.Lesson;
import pe.com.seltevo.btrainingplus.data.model.LessonInfoResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.service.FileDownloader;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.GroupDetailActivity;
import pe.com.seltevo.btrainingplus.ui.lessondetail.adapter.LessonFragmentAdapter;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.HtmlFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.ImageFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.NoDataFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.PdfFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.VideoFragmentJC;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.YoutubeFragment;
import pe.com.seltevo.btrainingplus.ui.login.LoginActivity;
import pe.com.seltevo.btrainingplus.ui.main.MainActivity;
import pe.com.seltevo.btrainingplus.utils.FileUtil;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.OnActionResponse;
import pe.com.seltevo.btrainingplus.utils.PermissionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LessonActivity extends BaseActivity {

    /**
     * Full-screen button; loadContentFragment shows it for image, PDF and HTML lessons and hides
     * it for video, and tapping it hides it again.
     */
    @BindView(R.id.fab)

    FloatingActionButton fab;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.tabs_detail)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_detail)
    ViewPager viewPager;
    @BindView(R.id.ll_control)
    RelativeLayout llControl;
    @BindView(R.id.ll_desc)
    RelativeLayout llDesc;
    @BindView(R.id.tv_prev_lesson)
    TextView tvPrevLesson;
    @BindView(R.id.imv_next)
    ImageView imvNext;
    @BindView(R.id.imv_prev)
    ImageView imvPrev;
    @BindView(R.id.tv_next_lesson)
    TextView tvNextLesson;
    /**
     * Shown by the watchdog or by a failed request; tapping it reloads mLessonId.
     */
    @BindView(R.id.imv_reload)
    ImageView imvReload;
    @BindView(R.id.ll_reload)
    LinearLayout llReload;
    /**
     * Download control: updateDownloadBtnState sets whether it is visible, while updateData and a
     * finished download set whether it is enabled.
     */
    @BindView(R.id.ctn_download)
    RelativeLayout ctnDownload;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read only from the intent extras and passed to startGroupDetailActivity as the group id; a
     * deep-link launch leaves it at 0.
     */
    private int courseId;
    private String courseName;
    private String courseImageUrl;

    /**
     * Ordered lesson ids of the course. indexOfThisLesson points into it, and next/prev walk it.
     * It is filled once in onCreate and turned back into text by getListIds when sharing.
     */
    private ArrayList<Integer> listID;

    private LessonFragmentAdapter mAdapter;
    /**
     * Set to this activity in onCreate; used for intents, toasts and Branch link creation.
     */
    private Context mContext;
    /**
     * Non-cancelable spinner shown by every fetchData call and dismissed by the observer or by the
     * watchdog.
     */
    private ProgressDialog dialog;


    /**
     * True after the fab is tapped; onBackPressed checks it first, so one back press only leaves
     * full screen.
     */
    private boolean isFullScreen;

    /**
     * Lesson from the latest successful response, null until one arrives; the share item checks
     * for null before using it.
     */
    private Lesson mLesson;

    /**
     * Id of the lesson shown or being requested. It starts at 1 and is replaced in onCreate only
     * when indexOfThisLesson lies inside listID. Bookmark calls and the download listener read it.
     */
    private int mLessonId = 1;

    /**
     * Cleared when a load starts and set when onNext arrives; the watchdog reads it to tell a
     * request that answered from one that did not.
     */
    private boolean loadDone = false;
    private ApiService mApiService;

    /**
     * Read from the launch data. When positive, moving past the last lesson opens the group screen
     * instead of leaving, and the next button keeps its active colours.
     */
    private int firstExamPending;

    /**
     * Position of the current lesson in listID; both launch paths default it to 1 when the key is
     * absent.
     */
    private int indexOfThisLesson = 1;

    /**
     * A single LayoutParams object reused by both full-screen transitions; the fab listener zeroes
     * its margins and gives it to llContent.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Kept from onCreateOptionsMenu so that updateData and the bookmark callbacks can change the
     * icon of item 1. It is null until the menu is built, which is why updateData checks it.
     */
    private Menu menu;
    /**
     * Matches the icon on menu item 1 and decides whether a tap bookmarks or unbookmarks.
     */
    private boolean isBookmarked = false;

    /**
     * Built on the first share and reused after that.
     */
    private MaterialDialog loadingDialog;

    /**
     * Last toast from showToast, kept so that a new message cancels it rather than queueing behind
     * it.
     */
    private Toast toast;

    /**
     * Created on the main thread, so its timeout runnable runs there and may touch views.
     */
    private final Handler watchdog = new Handler();

    /**
     * Moves one step forward in listID and loads that lesson; the bound check keeps the index
     * inside the list. For example, with [12, 15, 20] at index 1 the index becomes 2 and lesson 20
     * loads. At index 2 the check 3 < 3 fails, so a pending exam opens the group screen for
     * courseId, and otherwise the screen is left with a toast.
     */
    @OnClick(R.id.tv_next_lesson)
    void onNextLessonClick() {
        if (indexOfThisLesson + 1 < listID.size()) {
            indexOfThisLesson++;
            mLessonId = listID.get(indexOfThisLesson);
            fetchData(mLessonId);
            updateStateNextPrev(indexOfThisLesson);
        } else {
            if (firstExamPending > 0) {
                startGroupDetailActivity(courseId, courseName);

            } else {
                // Going through onBackPressed rather than finish means MainActivity is started
                // first when this activity is the task root, and in full-screen mode only full
                // screen ends.
                onBackPressed();
                showToast(getString(R.string.string_dont_have_lesson_any_more));

            }
        }


    }

    /**
     * The download button appears only for video lessons (type 4) that have a URL without
     * youtube.com, which is the case where loadContentFragment uses VideoFragmentJC.
     */
    private void updateDownloadBtnState() {
        if (mLesson.getContentType() == 4 && mLesson.getVideoUrl() != null
                && !mLesson.getVideoUrl().contains("youtube.com")) {
            ctnDownload.setVisibility(View.VISIBLE);
        } else {
            ctnDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Steps back only while the index is at least 1, so the index never drops below 0; at index 0
     * only the toast shows.
     */
    @OnClick(R.id.tv_prev_lesson)
    void onPrevClick() {
        if (indexOfThisLesson >= 1) {
            indexOfThisLesson--;
            mLessonId = listID.get(indexOfThisLesson);
            fetchData(mLessonId);
            updateStateNextPrev(indexOfThisLesson);
        } else {
            showToast(getString(R.string.string_dont_have_lesson_any_more));
        }
    }

    /**
     * Downloads the current lesson's video URL; the button is visible only when
     * updateDownloadBtnState found such a URL.
     */
    @OnClick(R.id.ctn_download)
    void onDownloadClick() {
        downloadVideo(mLesson.getVideoUrl());
    }


    /**
     * Binds views and sets up the toolbar, then fills listID, indexOfThisLesson and the course
     * data from one of two sources before any lesson loads. The same ';'-separated id text is
     * parsed on both paths. After that it builds the spinner, the pager adapter and the click
     * listeners, and it starts the first fetch only once the storage permission is held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail_layout_2);
        ButterKnife.bind(this);
        Timber.e("onCreate");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mContext = this;
        isFullScreen = false;
        listID = new ArrayList<>();

        // On a Branch auto deep link the values come from the latest referring params; optString
        // and optInt give empty text or the stated default for keys that are absent.
        if (Branch.isAutoDeepLinkLaunch(this)) {
            JSONObject referringParam = Branch.getInstance().getLatestReferringParams();
            String listIdText = referringParam.optString("lesson_list_id");
            indexOfThisLesson = referringParam.optInt("lesson_index_in_list", 1);
            courseImageUrl = referringParam.optString("course_image_url");
            courseName = referringParam.optString("course_name");
            firstExamPending = referringParam.optInt("key_firts_exam_pending");
            // The is_remember_pass preference decides whether the link may open the lesson
            // directly or must go through login first.
            boolean isLogin = GlobalValue.preferences.getBooleanValue("is_remember_pass");
            if (isLogin) {
                // Lesson ids travel as one ';'-separated string. For example, "12;15;20" becomes
                // [12, 15, 20]. getListIds builds the same format in reverse. A bad entry ends the
                // list, as for the intent's list below.
                try {
                    for (String id : listIdText.split(";")) {
                        listID.add(Integer.parseInt(id));
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            } else {
                // Forwards the deep-link values to LoginActivity, marked with is_from_auto_link,
                // so the login screen receives the lesson list, position and course data.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("lesson_list_id", listIdText);
                intent.putExtra("lesson_index_in_list", indexOfThisLesson);
                intent.putExtra("course_image_url", courseImageUrl);
                intent.putExtra("course_name", courseName);
                intent.putExtra("is_from_auto_link", true);
                startActivity(intent);
                finish();
                // Returning here skips the rest of onCreate, so this finishing activity wires no
                // views and starts no request.
                return;

            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // One try wraps the whole parse, so a bad id stops the id list but keeps the
                // index, exam flag and course id read before it. The image URL and name are read
                // after the try, so they are set either way.
                try {
                    String listIdText = bundle.getString("lesson_list_id", "");
                    Timber.d("list id string: " + listIdText);
                    indexOfThisLesson = bundle.getInt("lesson_index_in_list", 1);
                    String[] listStrID = listIdText.split(";");
                    firstExamPending = bundle.getInt("key_firts_exam_pending");
                    courseId = bundle.getInt("key_course_id");
                    for (String id : listStrID) {
                        listID.add(Integer.parseInt(id));
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                courseImageUrl = bundle.getString("course_image_url");
                courseName = bundle.getString("course_name");
            }
        }
        // Runs before any load so the arrows show the starting position at once.
        updateStateNextPrev(indexOfThisLesson);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.string_loading));
        mApiService = App.get(this).getApiService();

        // When the index lies outside listID, for example with an empty list, mLessonId keeps its
        // default of 1.
        if (indexOfThisLesson < listID.size()) {
            mLessonId = listID.get(indexOfThisLesson);
        }

        // The adapter supplies the description and comment pages that updateData fills, and
        // tabLayout takes its tabs from it.
        mAdapter = new LessonFragmentAdapter(getBaseContext(), getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Enters full screen: swaps the window flags, hides the navigation and description panels,
        // gives llContent the margin-free params and hides the fab. Image and PDF lessons (types 2
        // and 3) also switch to landscape. onBackPressed undoes these steps.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                isFullScreen = true;
                params.setMargins(0, 0, 0, 0);
                llControl.setVisibility(View.GONE);
                llDesc.setVisibility(View.GONE);
                llContent.setLayoutParams(params);
                fab.setVisibility(View.GONE);
                if (mLesson.getContentType() == 2
                        || mLesson.getContentType() == 3) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        // Retries the current lesson after the watchdog or an error has shown the icon.
        imvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fetchData(mLessonId);
            }
        });

        // With the permission already held, the first load happens here; otherwise
        // onRequestPermissionsResult starts it.
        if (PermissionUtils.isHasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fetchData(mLessonId);
        } else {
            // Request code 100; onRequestPermissionsResult does not check the code and acts on the
            // first result alone.
            PermissionUtils.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100, new OnActionResponse() {
                @Override
                public void onResponse() {
                    finish(); // dont have permission so must finish activity
                }
            });
        }

    }

    /**
     * Only the first entry of grantResults counts. A grant starts the first load; anything else,
     * including an empty array, shows a long toast and closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchData(mLessonId);
        } else {
            Toast.makeText(mContext, getString(R.string.need_permission_to_download), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Opens the group evaluation screen with the course id and name as group_id and group_name;
     * this activity stays on the back stack.
     */
    private void startGroupDetailActivity(int idCourse, String courseName) {
        Intent intent = new Intent(mContext, GroupDetailActivity.class);
        intent.putExtra("group_id", idCourse);
        intent.putExtra("group_name", courseName);
        mContext.startActivity(intent);
    }

    /**
     * Loads lessonId: shows the spinner, hides the reload controls and the fab, arms the watchdog,
     * then subscribes to getLessonInfo with the saved user token. The subscription goes through
     * addSubscription. The screen changes only when the response has success true and data
     * present. A failure whose message is "Undefined", ignoring case, shows the permission dialog;
     * other failures leave the previous content in place.
     */
    private void fetchData(final int lessonId) {
        dialog.show();
        loadDone = false;
        imvReload.setVisibility(View.GONE);
        llReload.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);


        // Each load posts an 8-second watchdog, in place of the previous load's. If no response has
        // arrived by then (loadDone still false) and the spinner is still up, the spinner is
        // dropped and the reload icon is shown, so the user can retry with imvReload.
        watchdog.removeCallbacksAndMessages(null);
        watchdog.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing() && !loadDone) {
                    dialog.dismiss();
                    imvReload.setVisibility(View.VISIBLE);
                }

            }
        }, 8000);

        String token = GlobalValue.preferences.getStringValue("user_token");
        Observable<LessonInfoResponse> observable = mApiService.getLessonInfo(token, lessonId);
        // The request runs on an IO thread and the callbacks run on the main thread, so they may
        // touch views.
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LessonInfoResponse>() {
            @Override
            public void onCompleted() {

                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // a failed request offers the reload as the watchdog does
                imvReload.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNext(LessonInfoResponse lessonInfoResponse) {
                // Set before the checks, so the watchdog stands down even for an unsuccessful or
                // empty answer.
                loadDone = true;
                if (lessonInfoResponse != null) {
                    if (lessonInfoResponse.getSuccess()) {
                        mLesson = lessonInfoResponse.getData();
                        if (mLesson != null) {
                            updateData(lessonId);
                        } else {
                            Timber.d("not found");
                        }
                    } else {
                        if (lessonInfoResponse.getMessage().equalsIgnoreCase("Undefined")) {
                            showPermissionRequiredDialog();
                        }
                    }
                }
            }
        }));
    }

    /**
     * Tells the user they may not view this lesson; its only button closes the activity.
     */
    private void showPermissionRequiredDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.string_permission_required)
                .content(R.string.string_do_not_have_permission_to_view_lesson)
                .positiveText(R.string.string_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .build().show();
    }

    /**
     * Pushes the loaded lesson into the screen in order: title, bookmark icon, description and
     * comment pages, the finished flag, the enabled state of the download button, and finally the
     * content fragment.
     */
    private void updateData(int lessonId) {
        String token = GlobalValue.preferences.getStringValue("user_token");
        setTitle(mLesson.getName());
        /* update bookmark*/
        if (menu != null) {
            // Item index 1 is the bookmark item; onOptionsItemSelected uses the same index.
            if (mLesson.getIsBookmarked()) {
                menu.getItem(1).setIcon(R.drawable.bookmark);
                isBookmarked = true;
            } else {
                menu.getItem(1).setIcon(R.drawable.un_bookmark);
                isBookmarked = false;
            }
        }

        /* update lesson desc */
        mAdapter.updateFragDescription(mLesson.getName(), mLesson.getDesc());
        /* update comment*/
        if (mLesson.getCommentCount() > 0) {
            // When the count is zero an empty list is passed instead, so the comment page does not
            // keep the previous lesson's comments.
            mAdapter.updateFragmentComment(lessonId, mLesson.getListComment());
        } else {
            mAdapter.updateFragmentComment(lessonId, new ArrayList<>());
        }

        if (!mLesson.getIsFinished()) {
            // Any unfinished lesson that is opened sets is_lesson_finished_changed; this class
            // never sets it back to false.
            GlobalValue.preferences.putBooleanValue("is_lesson_finished_changed", true);
        }

        // For a downloadable video the button is enabled only while no local copy exists at the
        // path FileUtil builds from course name, lesson name and URL.
        if (mLesson.getContentType() == 4) {
            String uri = mLesson.getVideoUrl();
            Timber.e("video url = " + uri);
            if (uri != null && !uri.contains("youtube.com")) {
                String localUri = FileUtil.getLocalVideoPath(courseName, mLesson.getName(), uri);
                Timber.e("uri = " + localUri);
                ctnDownload.setEnabled(!FileUtil.checkVideoExist(localUri));
            }
        }
        // Comes last so that the fragment choice and updateDownloadBtnState see the lesson already
        // in place.
        loadContentFragment(mLesson.getContentType());
        Timber.d("lesson ID: " + lessonId);
        Timber.d("content type: " + mLesson.getContentType());
    }

    /**
     * Greys the arrow and label of any direction with no lesson. Both are greyed when listID has
     * one entry, prev at index 0, next at the last index, and both are active in between. For
     * example, three ids at index 2 grey next and activate prev. A pending exam then forces next
     * back to active.
     */
    public void updateStateNextPrev(int index) {
        if (listID.size() == 1) {
            imvNext.setColorFilter(getResources().getColor(R.color.color_grey));
            tvNextLesson.setTextColor(getResources().getColor(R.color.color_grey));
            imvPrev.setColorFilter(getResources().getColor(R.color.color_grey));
            tvPrevLesson.setTextColor(getResources().getColor(R.color.color_grey));
        } else if (index == 0) {
            imvPrev.setColorFilter(getResources().getColor(R.color.color_grey));
            tvPrevLesson.setTextColor(getResources().getColor(R.color.color_grey));

            imvNext.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvNextLesson.setTextColor(getResources().getColor(R.color.color_black));
        } else if (index == listID.size() - 1) {

            imvNext.setColorFilter(getResources().getColor(R.color.color_grey));
            tvNextLesson.setTextColor(getResources().getColor(R.color.color_grey));

            imvPrev.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvPrevLesson.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            imvPrev.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvNextLesson.setTextColor(getResources().getColor(R.color.color_black));

            imvNext.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvPrevLesson.setTextColor(getResources().getColor(R.color.color_black));
        }

        // a pending exam keeps the next button active
        if (firstExamPending > 0) {
            imvNext.setColorFilter(getResources().getColor(R.color.colorPrimary));
            tvNextLesson.setTextColor(getResources().getColor(R.color.color_black));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_lesson_menu, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Handles up navigation, the bookmark toggle and sharing; it returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Both branches call the API for mLessonId and set is_bookmark_changed before the
            // server answers.
            case R.id.menu_item_lesson_bookmark:
                Timber.d("bookmarked");
                // The icon and isBookmarked flip as soon as the request is enqueued. A failed
                // request flips them back.
                if (isBookmarked) {
                    String token = GlobalValue.preferences.getStringValue("user_token");
                    // The Retrofit onResponse is empty, so any HTTP answer keeps the new icon;
                    // only a transport failure reaching onFailure restores it.
                    mApiService.unBookmarkLesson(token, mLessonId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Timber.d("un bookmark failed");
                            Timber.d(t.toString());
                            menu.getItem(1).setIcon(R.drawable.bookmark);
                            isBookmarked = true;
                        }
                    });
                    menu.getItem(1).setIcon(R.drawable.un_bookmark);
                    isBookmarked = false;
                } else {
                    String token = GlobalValue.preferences.getStringValue("user_token");
                    mApiService.bookmarkLesson(token, mLessonId).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Timber.d("bookmark failed");
                            Timber.d(t.toString());
                            menu.getItem(1).setIcon(R.drawable.un_bookmark);
                            isBookmarked = false;
                        }
                    });
                    menu.getItem(1).setIcon(R.drawable.bookmark);
                    isBookmarked = true;
                }
                GlobalValue.preferences.putBooleanValue("is_bookmark_changed", true);
                break;

            case R.id.menu_item_lesson_share:
                // nothing to share until a lesson has arrived
                if (mLesson == null) {
                    break;
                }
                // The blocking dialog stays up until the short-URL observable completes or fails;
                // onNext opens the share chooser before completion.
                showLoadingDialog();
                addSubscription(
                        generateShortUrl().subscribe(new Observer<String>() {
                            @Override
                            public void onCompleted() {
                                hideLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoadingDialog();
                                Timber.e(e);
                            }

                            @Override
                            public void onNext(String s) {
                                shareBranchUrl(s);
                            }
                        })
                );
                break;
        }

        return true;
    }

    /**
     * Opens the system chooser with a plain-text message that ends in the link.
     */
    private void shareBranchUrl(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this lesson \n" + url);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.string_share)));
    }

    /**
     * A non-cancelable, indeterminate progress dialog, built once and shown again on later shares.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .progress(true, 0)
                    .backgroundColor(ContextCompat.getColor(this, R.color.color_white))
                    .contentColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .build();
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a Branch object for the current lesson and defers the link request until
     * subscription. The description HTML is rendered through an HtmlTextView and its text taken,
     * so the link carries plain text. The metadata uses four of the keys that onCreate reads back
     * on an auto deep link, so an opened link restores the list, position and course data.
     */
    private Observable<String> generateShortUrl() {
        String desc = "";

        HtmlTextView textView = new HtmlTextView(this);
        if (mLesson.getDesc() != null) {
            textView.setHtml(mLesson.getDesc());
            desc = String.valueOf(textView.getText());
        }

        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(mLesson.getName())
                .setContentDescription(desc)
                .setContentImageUrl(courseImageUrl)
                .addContentMetadata("lesson_list_id", getListIds())
                .addContentMetadata("course_image_url", courseImageUrl)
                .addContentMetadata("course_name", courseName)
                .addContentMetadata("lesson_index_in_list", String.valueOf(indexOfThisLesson));

        LinkProperties lp = new LinkProperties()
                .addTag("lesson_detail")
                .setFeature("sharing")
                .setStage("1")
                .addControlParameter("$android_deeplink_path", "lesson/view/");

        // Also asks Branch to list the object for Google search.
        buo.listOnGoogleSearch(this);


        // Nothing runs until subscribe. When Branch calls onLinkCreate, the subscriber gets either
        // one URL followed by completion, or an error carrying Branch's message.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                buo.generateShortUrl(mContext, lp, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error == null) {
                            Timber.e("url = " + url);
                            subscriber.onNext(url);
                            subscriber.onCompleted();
                        } else {
                            Timber.e("error", error.toString());
                            subscriber.onError(new Exception(error.getMessage()));
                        }
                    }
                });


            }
        });
    }

    /**
     * Joins listID with ';' and puts no separator before the first id; for example [7] gives "7",
     * and an empty list gives empty text.
     */
    private String getListIds() {
        String ids = "";
        for (int i = 0; i < listID.size(); i++) {
            if (i == 0) {
                ids += String.valueOf(listID.get(i));
            } else {
                ids += ";" + String.valueOf(listID.get(i));
            }
        }
        return ids;
    }

    /**
     * Replaces what is in fragment_container with a fragment for the content type: 2
     * ImageFragment, 3 PdfFragment, 4 YoutubeFragment or VideoFragmentJC, 5 HtmlFragment, and any
     * other value NoDataFragment. The fab is shown for 2, 3 and 5. The method ends by refreshing
     * the download button.
     */
    public void loadContentFragment(int contentType) {
        fab.setVisibility(View.GONE);
        imvReload.setVisibility(View.GONE);
        if (contentType == 2) {
            Timber.d("Load fragment image");
            ImageFragment fragment = new ImageFragment();
            Bundle bundle = new Bundle();
            // Image and PDF fragments both take their URL under the argument key
            // lesson_content_url.
            bundle.putString("lesson_content_url", mLesson.getImgUrl());
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
            fab.setVisibility(View.VISIBLE);
        } else if (contentType == 3) {
            PdfFragment fragment = new PdfFragment();
            String uri = mLesson.getPdfUrl();
            Timber.d("pdf url:" + uri);
            Bundle bundle = new Bundle();
            bundle.putString("lesson_content_url", uri);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
            fab.setVisibility(View.VISIBLE);
        } else if (contentType == 4) {
            String uri = mLesson.getVideoUrl();
            imvReload.setVisibility(View.GONE);
            llReload.setVisibility(View.GONE);

            fab.setVisibility(View.GONE);
            // A null video URL adds no fragment, so the container keeps the previous one.
            if (uri != null) {
                // A youtube.com URL goes to YoutubeFragment with everything after "?v=" as its
                // argument; a URL ending in watch?v=abc123 passes abc123.
                if (uri.contains("youtube.com")) {
                    YoutubeFragment fragment = new YoutubeFragment();
                    Bundle bundle = new Bundle();
                    int positionV = uri.indexOf("?v=");
                    String idFile = uri.substring(positionV + 3);

                    bundle.putString("lesson_content_url", idFile);
                    fragment.setArguments(bundle);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, fragment);
                    ft.commit();
                } else {
                    // Any other video URL goes to VideoFragmentJC together with the course and
                    // lesson names. The fragment is kept in mVideoFragmentJC so that a finished
                    // download can call setup on it.
                    mVideoFragmentJC = new VideoFragmentJC();
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, mVideoFragmentJC);
                    Bundle bundle = new Bundle();
                    bundle.putString("lesson_video_jc_url", uri);
                    bundle.putString("course_name", courseName);
                    bundle.putString("lesson_name", mLesson.getName());
                    mVideoFragmentJC.setArguments(bundle);
                    ft.commit();
                }
            }

        } else if (contentType == 5) {
            fab.setVisibility(View.VISIBLE);

            Timber.e("text_html = " + mLesson.getTextHtml());
            HtmlTextView textView = new HtmlTextView(this);
            textView.setHtml(mLesson.getTextHtml());
            Timber.e("text from textview = " + textView.getText());
            Fragment fragment = HtmlFragment.getInstance(mLesson.getTextHtml());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
        } else {
            Fragment fragment = new NoDataFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
        }

        updateDownloadBtnState();

    }


    /**
     * Handles back in three tiers. First it leaves full screen if it is on. Next
     * JCVideoPlayer.backPress may consume the press. Otherwise the activity finishes, first
     * starting MainActivity in a new task when this is the task root, so MainActivity remains
     * after this one closes.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isFullScreen = false;
            llControl.setVisibility(View.VISIBLE);
            llDesc.setVisibility(View.VISIBLE);
            // The shared params get margins of 1, a weight of 5 and a height of 0.
            params.setMargins(1, 1, 1, 1);
            params.weight = 5f;
            params.height = 0;
            fab.setVisibility(View.VISIBLE);

            if (mLesson.getContentType() == 2
                    || mLesson.getContentType() == 3) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (JCVideoPlayer.backPress()) {
        } else {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Stops and releases any JCVideoPlayer playback whenever the activity leaves the foreground,
     * including while the share chooser is open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Cancels the previous toast so that repeated taps show only the newest message.
     */
    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Set each time a video lesson without a youtube.com URL loads, and not cleared when a lesson
     * of another type loads.
     */
    private VideoFragmentJC mVideoFragmentJC;

    /**
     * Starts a FileDownloader into GlobalValue.CACHE_PATH_VIDEO under a file name FileUtil builds
     * from course name, lesson name and URL, the same inputs updateData uses to look for a local
     * copy. The current mLessonId is kept for the listener's check. Exceptions thrown while
     * setting up are logged, and the method returns true in every case.
     */
    private boolean downloadVideo(final String url) {
        try {
            String fileName = FileUtil.getLocalVideoFileName(courseName, mLesson.getName(), url);
            final int lessonId = mLessonId;
            Timber.e("Save fileName = " + fileName);
            new FileDownloader(mContext,
                    url,
                    GlobalValue.CACHE_PATH_VIDEO,
                    fileName,
                    new FileDownloader.DownloadListener() {
                        @Override
                        public void onSuccess() {
                            // After a successful download the button is disabled and the current
                            // video fragment is set up again, if the lesson is still the one shown.
                            if (lessonId != mLessonId) {
                                return;
                            }
                            ctnDownload.setEnabled(false);
                            if (mVideoFragmentJC != null) mVideoFragmentJC.setup();
                        }

                        @Override
                        public void onError() {
                            Timber.e("download error");
                            // On failure FileUtil.deleteVideo gets the URL, and the button stays
                            // enabled, so the user can start the download again.
                            FileUtil.deleteVideo(url);
                        }
                    }).execute();
        } catch (Exception e) {
            Timber.d(e.toString());
        }
        return true;
    }
}

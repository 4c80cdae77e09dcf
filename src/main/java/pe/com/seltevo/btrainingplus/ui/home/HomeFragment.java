/*
 * Home screen that loads two independent sections from the API with the stored user token. One is
 * a progress summary (pie chart, counts, coin points and an optional image or PDF); the other is a
 * horizontal list of up to ten recent courses. Each section has its own spinner, error panel and
 * retry button. Both requests disable pull-to-refresh and set a loading flag, and
 * updateRefreshState re-enables refresh and switches to the statistic tab once both flags are
 * clear. onResume reloads the sections whose change flags are set in preferences.
 */
package pe.com.seltevo.btrainingplus.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.Course;
import pe.com.seltevo.btrainingplus.data.model.CourseResponse;
import pe.com.seltevo.btrainingplus.data.model.TotalCourseResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.ImageFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.NoDataFragment;
import pe.com.seltevo.btrainingplus.ui.lessondetail.fragment.PdfFragment;
import pe.com.seltevo.btrainingplus.ui.listcourse.ListCourseActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ApiService apiService;

    @BindView(R.id.ctn_home)
    SwipeRefreshLayout ctnHome;

    @BindView(R.id.pb_statistic_loading)
    ProgressBar pbStatisticLoading;

    @BindView(R.id.tv_number_completed)
    TextView tvNumberCompleted;

    @BindView(R.id.tv_number_remaining)
    TextView tvNumberRemaining;

    @BindView(R.id.rv_statistic)
    RecyclerView rvStatistic;

    @BindView(R.id.chart_progress)
    PieChart chartProgress;

    @BindView(R.id.ctn_recent_error)
    LinearLayout ctnError;

    @BindView(R.id.ctn_statistic_error)
    LinearLayout ctnStatisticError;

    @BindView(R.id.tv_recent_error)
    TextView tvError;

    @BindView(R.id.tv_home_statistic_error)
    TextView tvStatisticError;

    @BindView(R.id.btn_home_recent_retry)
    Button btnError;

    @BindView(R.id.btn_home_statistic_retry)
    Button btnStatisticError;

    @BindView(R.id.iv_home_recent_warning)
    ImageView ivWarning;

    @BindView(R.id.iv_home_statistic_warning)
    ImageView ivStatisticWarning;

    @BindView(R.id.rv_recent)
    RecyclerView rvRecent;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @BindView(R.id.ctn_main_fragment)
    RelativeLayout ctnStatistic;

    @BindView(R.id.txt_point)
    TextView txtPoint;

    @BindView(R.id.ctn_lesson_fragment)
    LinearLayout lvFragment;

    @BindView(R.id.ctn_statistic_view)
    LinearLayout ctnResult;

    @BindView(R.id.iv_content)
    RelativeLayout llContent;

    @BindView(R.id.btn_home_prev)
    LinearLayout llPrevLesson;

    @BindView(R.id.btn_home_next)
    LinearLayout llNextLesson;

    /**
     * Set while the statistic request runs; updateRefreshState reads it together with
     * isRecentLoading.
     */
    private boolean isStatisticsLoading = false;

    private boolean isRecentLoading = false;

    private ArrayList<Course> mCourseList;

    /**
     * Totals from the last statistic response. They are reset to 0 when the response is
     * unsuccessful or carries no data, so updateProgressInfo then shows zero counts.
     */
    private int totalCourse;

    private int completedCourse;

    /**
     * User token read from preferences in onActivityCreated and passed to every API call.
     */
    private String token;

    private CourseAdapter mCourseAdapter;

    /**
     * Content kind passed to loadContentFragment: 2 for image links, 3 for PDF links. A link
     * matching neither pattern keeps the last value, which starts at 2.
     */
    private int contentType = 2;

    private LinearLayout.LayoutParams params;

    private boolean isFullScreen;



    /**
     * Shows the statistic view
     */

    @OnClick(R.id.btn_home_prev)
    void onPrevClick() {
        // Highlights the statistic tab and greys the lesson tab. updateRefreshState also calls
        // this, so every completed pair of loads returns the screen to this tab.
        llNextLesson.setBackgroundColor(getResources().getColor(R.color.color_grey));
        llPrevLesson.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        lvFragment.setVisibility(View.GONE);
        ctnResult.setVisibility(View.VISIBLE);
        chartProgress.setVisibility(View.VISIBLE);
        rvStatistic.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_home_next)
    void onNextLessonClick() {
        // Mirror of onPrevClick: shows the lesson content container and hides the result area, the
        // chart and the statistic list.
        llNextLesson.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        llPrevLesson.setBackgroundColor(getResources().getColor(R.color.color_grey));
        lvFragment.setVisibility(View.VISIBLE);
        ctnResult.setVisibility(View.GONE);
        chartProgress.setVisibility(View.GONE);
        rvStatistic.setVisibility(View.GONE);


    }

    @OnClick({R.id.btn_home_recent_retry, R.id.btn_home_statistic_retry, R.id.ctn_recent_more })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_recent_retry:
                requestRecentData();
                break;

            case R.id.btn_home_statistic_retry:
                requestStatisticData();
                break;

            case R.id.ctn_recent_more:
                startListCourseActivity(0);
                break;
        }
    }


    /**
     * Loads the content fragment for the given url
     * @param lesson_content_url
     * @param type
     */
    public void loadContentFragment(String lesson_content_url, int type) {
        // Types 2 and 3 are the contentType values chosen in requestStatisticData; any other value
        // shows the no-data fragment. Each branch replaces whatever fragment is in
        // fragment_container and passes the link under lesson_content_url.
        if (type == 2) {
            Timber.d("Load fragment image");
            ImageFragment imageFragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("lesson_content_url", lesson_content_url);
            imageFragment.setArguments(bundle);
            // Uses the activity's fragment manager rather than a child manager, so
            // fragment_container is resolved among the activity's views.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container
                    , imageFragment).commit();
        } else if (type == 3) {
            PdfFragment pdfFragment = new PdfFragment();
            Timber.d("pdf url:" + lesson_content_url);
            Bundle bundle = new Bundle();
            bundle.putString("lesson_content_url", lesson_content_url);
            pdfFragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container
                    , pdfFragment).commit();
        } else {
            NoDataFragment noDataFragment = new NoDataFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container
                    , noDataFragment).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // apiService and token must be set before initData, because both requests use them
        // immediately.
        apiService = App.get(getActivity()).getApiService();
        token = GlobalValue.preferences.getStringValue("user_token");
        // initData starts the requests before initView builds the adapter. This works because
        // results are delivered on the main thread, which cannot run them until this method
        // returns. initData must still come first, because it creates the mCourseList that
        // initRecentView hands to the adapter.
        initData();
        initView();
    }

    private void initData() {
        mCourseList = new ArrayList<>();
        requestStatisticData();
        requestRecentData();
    }
    private void requestStatisticData() {
        // Pull-to-refresh stays off until updateRefreshState sees both loading flags clear.
        ctnHome.setEnabled(false);
        isStatisticsLoading = true;
        pbStatisticLoading.setVisibility(View.VISIBLE);
        //Hide all elements
        ctnStatistic.setVisibility(View.GONE);
        ctnStatisticError.setVisibility(View.GONE);

        addSubscription(apiService.getStatisticInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TotalCourseResponse>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the panel is revealed with the data
                        // already filled in. This also happens after an unsuccessful response,
                        // which only zeroes the counts.
                        isStatisticsLoading = false;
                        //Change view state
                        ctnStatistic.setVisibility(View.VISIBLE);
                        ctnStatisticError.setVisibility(View.GONE);
                        pbStatisticLoading.setVisibility(View.GONE);
                        updateRefreshState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // Only timeouts and unknown hosts replace the message; any other error
                        // keeps whatever text tvStatisticError already holds.
                        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                            tvStatisticError.setText(getString(R.string.string_no_internet_connection));
                        }
                        //Change view state
                        ctnStatisticError.setVisibility(View.VISIBLE);
                        ctnStatistic.setVisibility(View.GONE);
                        pbStatisticLoading.setVisibility(View.GONE);
                        //Show retry button
                        btnStatisticError.setVisibility(View.VISIBLE);
                        ivStatisticWarning.setVisibility(View.GONE);
                        isStatisticsLoading = false;
                        updateRefreshState();
                    }

                    @Override
                    public void onNext(TotalCourseResponse response) {
                        if (response.isSuccess()) {
                            TotalCourseResponse.TotalCourseData totalCourseData = response.getTotalCourseData();

                            if (totalCourseData != null) {
                                totalCourse = totalCourseData.getTotalCourse();
                                completedCourse = totalCourseData.getTotalCourseFinished();
                                txtPoint.setText(String.valueOf(totalCourseData.getCoins()));

                                // Example: 3 of 4 courses done gives 75. With 0 of 0 the float
                                // division yields NaN, which the next check replaces with 100, so
                                // the chart shows a fully completed ring.
                                float percent = ((float) completedCourse / totalCourse) * 100;
                                if (completedCourse == 0 && totalCourse == 0) {
                                    percent = 100;
                                }

                                setChartData(percent);
                                updateProgressInfo();
                            } else {
                                totalCourse = 0;
                                completedCourse = 0;
                                updateProgressInfo();
                            }

                            // Missing data counts as no link, which hides the lesson tab button.
                            String pdfLink = totalCourseData != null ? totalCourseData.getPdfLink() : "";
                            if (!pdfLink.equals("")) {
                                // The patterns are tested in order, so a .jpg link matches here
                                // and gets type 2; the next pattern is reached for .pdf links in
                                // any letter case.
                                if (pdfLink.matches("(?i)^.+\\.(jpg|png|gif)$") ) {
                                    contentType = 2;
                                } else if (pdfLink.matches("^.+\\.(([pP][dD][fF])|([jJ][pP][gG]))$") ) {
                                    contentType = 3;
                                }

                                loadContentFragment(pdfLink, contentType);
                                // The loaded content starts hidden; onNextLessonClick reveals it.
                                lvFragment.setVisibility(View.GONE);
                                llNextLesson.setVisibility(View.VISIBLE);
                            } else {
                                llNextLesson.setVisibility(View.GONE);
                            }
                        } else {
                            totalCourse = 0;
                            completedCourse = 0;
                            updateProgressInfo();
                        }
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags come from preferences. The statistics are reloaded only when both flags are
        // set, because the second is checked inside the first.
        boolean isCourseProgressChanged = GlobalValue.preferences.getBooleanValue("is_course_progress_changed");
        boolean isCourseCompletedChanged = GlobalValue.preferences.getBooleanValue("is_course_completed_changed");

        if (isCourseProgressChanged) {
            requestRecentData();

            if (isCourseCompletedChanged) {
                requestStatisticData();
            }
        }

    }

    private void requestRecentData() {
        ctnHome.setEnabled(false);
        isRecentLoading = true;
        rvRecent.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        ctnError.setVisibility(View.GONE);

        addSubscription(apiService.getMyRecent(token, String.valueOf(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseResponse>() {
                    @Override
                    public void onCompleted() {
                        isRecentLoading = false;
                        // If the response was unsuccessful, the adapter still holds its previous
                        // data and that count decides. An empty adapter shows the no-recent
                        // message with a warning icon instead of the retry button.
                        if (mCourseAdapter.getItemCount() > 0) {
                            rvRecent.setVisibility(View.VISIBLE);
                            ctnError.setVisibility(View.GONE);
                        } else {
                            ctnError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.string_no_recent_courses));
                            //Hide retry button and replace with warning icon
                            ivWarning.setVisibility(View.VISIBLE);
                            btnError.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.GONE);
                        updateRefreshState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                            tvError.setText(getString(R.string.string_no_internet_connection));
                        }
                        ctnError.setVisibility(View.VISIBLE);
                        rvRecent.setVisibility(View.GONE);
                        pbLoading.setVisibility(View.GONE);
                        //Show retry button and remove warning icon
                        btnError.setVisibility(View.VISIBLE);
                        ivWarning.setVisibility(View.GONE);
                        isRecentLoading = false;
                        updateRefreshState();
                    }

                    @Override
                    public void onNext(CourseResponse response) {

                        if ( response.getSuccess()) {
                            List<Course> data = response.getData();
                            // Sorting runs on the full list before trimming, so unfinished courses
                            // fill the ten slots first. Example: 14 courses with 9 unfinished
                            // keeps those 9 followed by 1 finished course.
                            sortRecentData(data);

                            if (data.size() > 10) {
                                // subList returns a view over data, so the adapter reads through
                                // it into the response list.
                                mCourseAdapter.setData(data.subList(0, 10));
                            } else {
                                mCourseAdapter.setData(data);
                            }
                        }
                    }
                }));
    }

    /**
     * Sort list to move the completed course to the end of list
     */
    private void sortRecentData(List<Course> data) {
        Collections.sort(data, new Comparator<Course>() {
            @Override
            public int compare(Course course1, Course course2) {
                // A course counts as completed when its finished lessons equal its lesson count,
                // so a course with 0 of 0 counts as completed.
                boolean isCompleted1 = (course1.getLessonFinished() == course1.getLessonCount());
                boolean isCompleted2 = (course2.getLessonFinished() == course2.getLessonCount());
                // Returns -1 when only the first course is unfinished, 1 for the reverse and 0
                // otherwise. Collections.sort is stable, so the server's order is kept within each
                // group.
                return (isCompleted1 ? 1 : 0) - (isCompleted2 ? 1 : 0);
            }
        });
    }


    private void updateRefreshState() {
        // Called at the end of each request, whether it succeeded or failed; the second one to
        // finish enables refresh and resets the screen to the statistic tab.
        if (!isRecentLoading && !isStatisticsLoading) {
            ctnHome.setEnabled(true);
            onPrevClick();
        }

    }

    private void setChartData(float completedPercent) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Zero-sized slices are left out: 100 gives only the completed slice, 0 only the remaining
        // one, and 75 gives slices of 75 and 25.
        if (completedPercent != 0) {
            entries.add(new PieEntry(completedPercent, getString(R.string.string_completed)));
            colors.add(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }
        if (completedPercent != 100) {
            entries.add(new PieEntry(100 - completedPercent, getString(R.string.string_remaining)));
            colors.add(ContextCompat.getColor(getActivity(), R.color.color_grey));
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setColors(colors);
        pieDataSet.setSliceSpace(3);
        pieDataSet.setSelectionShift(5);

        PieData pieData = new PieData(pieDataSet);
        // The entries already sum to 100, so the share that setUsePercentValues computes equals
        // each value and is shown with a percent sign.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(12);
        pieData.setValueTextColor(Color.WHITE);
        chartProgress.setData(pieData);
    }

    private void initView() {
        initSwipeLayout();

        initChart();

        initRecentView();


    }

    private void initSwipeLayout() {
        ctnHome.setOnRefreshListener(this);
        //Set color
        ctnHome.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void updateProgressInfo() {
        SpannableString completedString = new SpannableString(getString(R.string.string_number_completed, completedCourse));
        // The colour covers characters 0 to 10, so the formatted string must be at least ten
        // characters long or setSpan throws.
        completedString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumberCompleted.setText(completedString);

        SpannableString remainingString = new SpannableString(getString(R.string.string_number_remaining, totalCourse - completedCourse));
        remainingString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_grey)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumberRemaining.setText(remainingString);
    }

    private void initChart() {

        chartProgress.setUsePercentValues(true);
        chartProgress.setHoleColor(Color.WHITE);
        chartProgress.setHoleRadius(30);
        chartProgress.setTransparentCircleRadius(33f);
        chartProgress.setDrawHoleEnabled(true);
        chartProgress.setTransparentCircleColor(Color.WHITE);
        chartProgress.setTransparentCircleAlpha(110);
        chartProgress.setRotationEnabled(false);
        chartProgress.setHighlightPerTapEnabled(true);
        chartProgress.getDescription().setEnabled(false);
        // Clears any highlighted slice before the first draw.
        chartProgress.highlightValues(null);
        chartProgress.invalidate();

        chartProgress.getLegend().setEnabled(false);


        int duration = 700;
        // Entry animation that rotates the chart from 90 to 180 degrees over 700 ms with
        // ease-in-out.
        chartProgress.spin(duration, 90f, 180f, Easing.EasingOption.EaseInOutQuad );

    }

    private void initRecentView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter shares mCourseList until the first setData replaces it. Type 0 turns on the
        // progress status line in each row.
        mCourseAdapter = new CourseAdapter(getActivity(), mCourseList, 0);
        rvRecent.setAdapter(mCourseAdapter);
        rvRecent.setLayoutManager(layoutManager);
        rvRecent.setHasFixedSize(true);
        rvRecent.setNestedScrollingEnabled(false);
    }

    private void startListCourseActivity(int listType) {
        Intent intent = new Intent(getActivity(), ListCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("course_list_type", listType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Hides the pull spinner at once; each section's own progress bar shows loading instead,
        // and the requests keep the layout disabled until both finish.
        ctnHome.setRefreshing(false);
        requestStatisticData();
        requestRecentData();
    }

}

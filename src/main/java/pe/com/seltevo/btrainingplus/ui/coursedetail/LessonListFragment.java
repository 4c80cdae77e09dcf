/*
 * Loads the course's lesson list from the API and switches between a progress bar, the list and an
 * error panel. The course's stored finished count is the baseline. After each successful load, the
 * difference between the adapter's finished count and that baseline is posted on EventBus for
 * CourseDetailActivity. On pause the same comparison writes progress flags to the shared
 * preferences. A preference flag read in onResume triggers a reload, and onPause clears it.
 */
package pe.com.seltevo.btrainingplus.ui.coursedetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.busevent.ViewCountChangedEvent;
import pe.com.seltevo.btrainingplus.data.model.Course;
import pe.com.seltevo.btrainingplus.data.model.Lesson;
import pe.com.seltevo.btrainingplus.data.model.LessonResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LessonListFragment extends BaseFragment {

    private ApiService apiService;

    RecyclerView rvLessonList;
    ProgressBar pbLoading;
    LinearLayout ctnError;
    TextView tvError;
    ImageView ivWarning;
    Button btnError;

    ArrayList<Lesson> mLessonList;
    private LessonListAdapter mLessonAdapter;

    private Course course;

    /**
     * Finished count reported with the course, read once in initData and never updated; every
     * comparison is made against this starting value.
     */
    private int finishedCount = 0;

    private boolean showExamen = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiService = App.get(getActivity()).getApiService();
        // initData starts the request before initUI creates mLessonAdapter. The callbacks still
        // find the adapter because observeOn delivers them later on the main thread, after this
        // method returns.
        initData();
        initUI();
    }

    private void initData() {
        mLessonList = new ArrayList<>();
        course = getArguments().getParcelable("course_instance");
        finishedCount = course.getLessonFinished();
        requestLessonData();
    }

    private void requestLessonData() {
        String token = GlobalValue.preferences.getStringValue("user_token");
        // Resets to the loading state; onCompleted or onError then hides the progress bar.
        rvLessonList.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        ctnError.setVisibility(View.GONE);
        addSubscription(apiService.getLessonList(token, String.valueOf(course.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LessonResponse>() {
                    @Override
                    public void onCompleted() {
                        // Decides from whatever the adapter holds. onNext only replaces the data
                        // when the response succeeds with a non-empty list, so otherwise earlier
                        // rows stay. On the first load an empty list shows the no-lessons message
                        // without a retry button.
                        if (mLessonAdapter.getItemCount() > 0) {
                            rvLessonList.setVisibility(View.VISIBLE);
                            ctnError.setVisibility(View.GONE);
                        } else {
                            ctnError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.string_no_lesson_yet));
                            ivWarning.setVisibility(View.VISIBLE);
                            btnError.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // Only timeouts and unknown-host failures change the message; any other
                        // error shows whatever tvError held before.
                        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException)
                            tvError.setText(getString(R.string.string_no_internet_connection));
                        ctnError.setVisibility(View.VISIBLE);
                        rvLessonList.setVisibility(View.GONE);
                        pbLoading.setVisibility(View.GONE);
                        // The retry button is shown for failures and hidden for the empty result.
                        btnError.setVisibility(View.VISIBLE);
                        ivWarning.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(LessonResponse lessonResponse) {
                        if (lessonResponse.getSuccess()) {
                            List<Lesson> list = lessonResponse.getData();
                            if (list.size() > 0) {
                                mLessonAdapter.setData(list);
                                rvLessonList.setVisibility(View.VISIBLE);
                                // getFinishedCount skips rows with id <= 0, so the exam row never
                                // counts. Example: the course reported 3 finished and the server
                                // list has 5 finished lessons, so 2 is posted.
                                int count = mLessonAdapter.getFinishedCount();
                                EventBus.getDefault().post(new ViewCountChangedEvent(count - finishedCount));
                            }
                        }
                    }
                })
        );
    }

    void onClick() {
        // Reloads by repeating the whole request, including the state reset.
        requestLessonData();
    }

    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLessonAdapter = new LessonListAdapter(getActivity(), mLessonList, course);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lesson_list_divider));
        rvLessonList.setAdapter(mLessonAdapter);
        rvLessonList.setLayoutManager(linearLayoutManager);
        rvLessonList.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause clears this flag, so a set flag causes one reload on the next resume.
        if (GlobalValue.preferences.getBooleanValue("is_lesson_finished_changed")){
            requestLessonData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.e("onPause");
        Timber.e("finishedCount = " + finishedCount);
        // Includes lessons marked finished locally when a row was tapped, since that tap opens
        // LessonActivity and pauses this fragment.
        int count = mLessonAdapter.getFinishedCount();
        Timber.e("count = " + count);
        // Example: 4 rows, 3 finished at the start and 4 now sets both flags; 3 and 3 sets
        // neither. These two flags are only ever set to true here, never cleared.
        if(finishedCount != count){
            GlobalValue.preferences.putBooleanValue("is_course_progress_changed", true);
            if(count == mLessonAdapter.getItemCount()){
                GlobalValue.preferences.putBooleanValue("is_course_completed_changed", true);
            }
        }
        // Cleared on every pause, whether or not a reload happened.
        GlobalValue.preferences.putBooleanValue("is_lesson_finished_changed", false);
    }
}

/*
 * Shows the user's bookmarked lessons in a list, with a spinner while loading and an empty or
 * error message otherwise. onActivityCreated obtains the ApiService, builds the adapter around an
 * empty list in initUI and then calls initData. initData requests the bookmarks with the stored
 * token on an IO thread and handles the result on the main thread. onNext flattens the courses
 * into one list of bookmarked lessons, each tagged with what the lesson screen needs, and hands it
 * to the adapter. onCompleted then chooses between the list and the empty message by the adapter's
 * count, while onError shows a connection or generic message with a retry button. The retry button
 * re-runs initData, and so does onResume when the is_bookmark_changed preference is set.
 */
package pe.com.seltevo.btrainingplus.ui.bookmark;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.BookmarkResponse;
import pe.com.seltevo.btrainingplus.data.model.Lesson;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BookmarkFragment extends BaseFragment {

    @BindView(R.id.rv_bookmark)
    RecyclerView rvBookmark;
    @BindView(R.id.pb_bookmark)
    ProgressBar pbLoading;
    @BindView(R.id.ctn_bookmark_error)
    LinearLayout ctnError;
    @BindView(R.id.tv_bookmark_error)
    TextView tvError;
    @BindView(R.id.btn_bookmark_retry)
    Button btnError;
    @BindView(R.id.iv_bookmark_warning)
    ImageView ivWarning;

    private BookmarkAdapter bookmarkAdapter;
    ArrayList<Lesson> mLessonList;
    private ApiService apiService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before initUI, which wraps this list in the adapter.
        mLessonList = new ArrayList<>();
        apiService = App.get(getActivity()).getApiService();
        // initUI must run first, because the request callbacks in initData use bookmarkAdapter.
        initUI();
        initData();
    }

    private void initData() {
        rvBookmark.setVisibility(View.GONE);
        ctnError.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);

        // Sent unchanged as the Authorization header.
        String token = GlobalValue.preferences.getStringValue("user_token");
        addSubscription(apiService.getBookmarkData(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BookmarkResponse>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after a successful stream, once onNext has updated the
                        // adapter; a response flagged as failed has cleared it, so it ends up in
                        // the empty branch.
                        if (bookmarkAdapter.getItemCount() > 0) {
                            rvBookmark.setVisibility(View.VISIBLE);
                            ctnError.setVisibility(View.GONE);
                        } else {
                            // Empty state: the message plus the warning icon, and no retry button
                            // since nothing failed.
                            ctnError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.string_no_bookmark_lesson_yet));
                            ivWarning.setVisibility(View.VISIBLE);
                            btnError.setVisibility(View.GONE);
                        }
                        pbLoading.setVisibility(View.GONE);
                    }

                    // onCompleted is not called after onError, so this branch must hide the
                    // spinner itself.
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // Timeouts and unknown hosts are reported as no connection. Other errors get
                        // the generic error message.
                        if (e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException) {
                            tvError.setText(getString(R.string.string_no_internet_connection));
                        } else {
                            tvError.setText(getString(R.string.string_an_error_has_been_occurred));
                        }
                        ctnError.setVisibility(View.VISIBLE);
                        rvBookmark.setVisibility(View.GONE);
                        pbLoading.setVisibility(View.GONE);
                        btnError.setVisibility(View.VISIBLE);
                        ivWarning.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(BookmarkResponse bookmarkResponse) {
                        handleBookmarkResponse(bookmarkResponse);
                    }
                }));
    }

    private void handleBookmarkResponse(BookmarkResponse bookmarkResponse) {
        if (bookmarkResponse.isSuccess()) {
            List<Lesson> allLessonList = new ArrayList<>();
            List<BookmarkResponse.BookmarkCourse> data = bookmarkResponse.getData();
            for (BookmarkResponse.BookmarkCourse course : data
                    ) {
                String courseName = course.getName();
                String courseImage = course.getImgUrl();
                List<Lesson> lessonList = course.getLessons();
                // semicolon-separated ids of all lessons in the course
                String listIdString = "" + lessonList.get(0).getId();
                for (int i = 1; i < lessonList.size(); i++) {
                    listIdString += ";" + lessonList.get(i).getId();
                }
                // Only bookmarked lessons are kept, but each one carries the id string of its
                // whole course.
                for (Lesson lesson : lessonList
                        ) {
                    if (lesson.getIsBookmarked()) {
                        lesson.setCourseName(courseName);
                        lesson.setCourseImage(courseImage);
                        lesson.setListId(listIdString);
                        // Position within the course's lesson list, found by indexOf, which
                        // returns the first equal element; the third lesson gets 2.
                        lesson.setIndexInList(lessonList.indexOf(lesson));
                        allLessonList.add(lesson);
                    }
                }
            }
            // Reversing puts the last course's last bookmarked lesson first.
            Collections.reverse(allLessonList);
            bookmarkAdapter.setData(allLessonList);
        } else {
            // A response flagged as failed empties the list, so onCompleted shows the empty
            // message.
            bookmarkAdapter.clearData();
        }
    }

    @OnClick(R.id.btn_bookmark_retry)
    void onRetryClick() {
        initData();
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bookmarkAdapter = new BookmarkAdapter(getActivity(), mLessonList);
        rvBookmark.setLayoutManager(layoutManager);
        rvBookmark.setAdapter(bookmarkAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onActivityCreated, so with the flag set the data
        // loads twice; the flag is only read here, not reset.
        if (GlobalValue.preferences.getBooleanValue("is_bookmark_changed")) {
            initData();
        }
    }
}

/*
 * Shows a paged grid of courses fetched through apiService.getMyRecent, at offsets stepping by 20.
 * onActivityCreated builds the lists, adapter and grid, then loads offset 0. Scrolling near the
 * end appends a null loading row and fetches the next offset; the subscriber removes that row and
 * merges the page. Type 1 regroups every course received so far under category header rows, while
 * other types sort each page with finished courses last. Pull to refresh and a progress change
 * seen on resume drop the running request and reload from offset 0, and the retry button repeats
 * the offset that failed.
 */
package pe.com.seltevo.btrainingplus.ui.listcourse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ListCourseFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * This is the offset step: currentIndex grows by it after each non-empty page, so requests go
   * out for offsets 0, 20, 40 and so on.
   */
  private static final int batchSize = 20;
  @BindView(R.id.ctn_swipe_layout) SwipeRefreshLayout ctnSwipeLayout;
  @BindView(R.id.recycler_view_list_course) RecyclerView rvListCourse;
  @BindView(R.id.pb_list_course) ProgressBar pbLoading;
  @BindView(R.id.ctn_list_course_error) LinearLayout ctnError;
  @BindView(R.id.tv_list_course_error) TextView tvError;
  @BindView(R.id.btn_list_course_retry) Button btnError;
  @BindView(R.id.iv_list_course_warning) ImageView ivWarning;

  /**
   * Rows the adapter shows, which may include header rows built here and one trailing null loading
   * row while isLoading is set.
   */
  private ArrayList<Course> mListCourse;
  /**
   * Every course received since the last pull to refresh; type 1 rebuilds its rows from this list
   * on each page.
   */
  private ArrayList<Course> mOriginalList;
  private ListCourseAdapter mAdapter;
  private int mType = 0;
  private String token;
  private GridLayoutManager gridLayoutManager;
  /**
   * Set while a next-page request is pending and its null row is in the list, which keeps the
   * scroll listener from firing another request.
   */
  private boolean isLoading= false;
  private ApiService apiService;
  private int orientation = Configuration.ORIENTATION_PORTRAIT;
  /**
   * Offset of the next page to fetch. It advances only on a non-empty page, so a failed page is
   * requested again by retry or by scrolling.
   */
  private int currentIndex=0;
  /**
   * The latest request's subscription, kept so refresh and resume can cancel it.
   */
  private Subscription mRequest;

  /**
   * Stores the list type under course_list_type, which onActivityCreated reads back.
   */
  public static ListCourseFragment getInstance(int listType) {
    ListCourseFragment fragment = new ListCourseFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("course_list_type", listType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_course, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Uses two columns in portrait and four in any other orientation, matching the choice made in
   * initRecyclerView.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    orientation = newConfig.orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      gridLayoutManager.setSpanCount(2);
    } else {
      gridLayoutManager.setSpanCount(4);
    }
  }

  /**
   * Order matters here. Both lists must exist before initUI, because the adapter is built around
   * mListCourse. The adapter must also exist before the first load, which checks its item count.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    apiService = App.get(getActivity()).getApiService();
    token = GlobalValue.preferences.getStringValue("user_token");
    mType = getArguments().getInt("course_list_type");
    mListCourse = new ArrayList<>();
    mOriginalList = new ArrayList<>();
    initUI();
    loadCourseFromIndex(currentIndex);
  }

  private void initUI() {
    initSwipeLayout();
    initRecyclerView();
  }

  private void initRecyclerView() {
    mAdapter = new ListCourseAdapter(getActivity(), mListCourse,mType);
    rvListCourse.setAdapter(mAdapter);
    orientation = getActivity().getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    } else {
      gridLayoutManager = new GridLayoutManager(getActivity(), 4);
    }
    // Rows of view type 1 or 2 take two columns, which is a full row in portrait and half a row
    // with four columns; type 0 takes one column.
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                          @Override
                          public int getSpanSize(int position) {
                            switch (mAdapter.getItemViewType(position)) {
                              case 1:
                              case 2:
                                return 2;
                              case 0:
                                return 1;
                              default:
                                return 0;
                            }
                          }
                        });
    rvListCourse.setLayoutManager(gridLayoutManager);
    rvListCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Paging runs only on downward scrolls. With 40 items, the next page is requested once the
        // last visible position passes 35. isLoading blocks repeat requests until onNext or
        // onError clears it, or a reload drops the request.
        if (dy > 0) {
          int visibleThreshold = 5;
          int itemCount = gridLayoutManager.getItemCount();
          if ((gridLayoutManager.findLastVisibleItemPosition() > itemCount - visibleThreshold)
              && !isLoading) {
            isLoading = true;
            onLoadMore();
          }
        }
      }
    });
  }

  private void initSwipeLayout() {
    this.ctnSwipeLayout.setOnRefreshListener(this);
    this.ctnSwipeLayout.setColorSchemeColors(
        ContextCompat.getColor(getActivity(), R.color.colorPrimary));
  }

  @OnClick(R.id.btn_list_course_retry) void onClick() {
    loadCourseFromIndex(currentIndex);

  }

  /**
   * Posting the null row moves the insert out of the scroll callback, where RecyclerView rejects
   * adapter changes; the page request itself starts at once.
   */
  private void onLoadMore() {
    new Handler().post(new Runnable() {
      @Override public void run() {
        mListCourse.add(null);
        mAdapter.notifyItemInserted(mListCourse.size() - 1);
      }
    });
    loadCourseFromIndex(currentIndex);
  }

  /**
   * The progress bar replaces the error view only when nothing is shown yet; later pages show just
   * the loading row. Every type uses getMyRecent, with the offset passed as a string.
   */
  private void loadCourseFromIndex(final int index) {
    if (mAdapter.getItemCount() == 0) {
      pbLoading.setVisibility(View.VISIBLE);
      ctnError.setVisibility(View.GONE);
    }
    addSubscription(mRequest =
        apiService.getMyRecent(token,String.valueOf(index)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CourseResponse>() {
              @Override public void onCompleted() {
                // When rows are shown the list stays visible. An empty result shows the no-courses
                // message with the warning icon and no retry button.
                if (mAdapter.getItemCount() > 0) {
                  rvListCourse.setVisibility(View.VISIBLE);
                  ctnError.setVisibility(View.GONE);
                } else {
                  ctnError.setVisibility(View.VISIBLE);
                  tvError.setText(getString(R.string.string_no_course_found));
                  ivWarning.setVisibility(View.VISIBLE);
                  btnError.setVisibility(View.GONE);
                }
                pbLoading.setVisibility(View.GONE);
              }

              @Override public void onError(Throwable error) {
                Timber.e(error);
                // A failed next page takes its loading row back out: with 21 rows and the null at
                // 20, removal leaves 20 rows, and position 20 is reported removed.
                if (isLoading) {
                  mListCourse.remove(mListCourse.size() - 1);
                  mAdapter.notifyItemRemoved(mListCourse.size());
                  isLoading = false;
                }
                // With nothing to show, the error panel with its retry button takes the list's
                // place; otherwise the rows stay and the panel is hidden.
                if (mAdapter.getItemCount() == 0) {
                  tvError.setVisibility(View.VISIBLE);
                  rvListCourse.setVisibility(View.GONE);
                  btnError.setVisibility(View.VISIBLE);
                  ctnError.setVisibility(View.VISIBLE);
                } else {
                  ctnError.setVisibility(View.GONE);
                }
                // Timeouts and unknown hosts set the no-internet text, and also show it as a toast
                // when rows remain; other errors keep the previous text.
                if (error instanceof SocketTimeoutException
                    || error instanceof UnknownHostException) {
                  tvError.setText(getString(R.string.string_no_internet_connection));
                  if (mAdapter.getItemCount() > 0) {
                    Toast.makeText(getActivity(),
                        getResources().getString(R.string.string_no_internet_connection),
                        Toast.LENGTH_SHORT).show();
                  }
                }
                pbLoading.setVisibility(View.GONE);
                ivWarning.setVisibility(View.GONE);
              }

              @Override public void onNext(CourseResponse response) {
                if (isLoading) {
                  mListCourse.remove(mListCourse.size() - 1);
                  mAdapter.notifyItemRemoved(mListCourse.size());
                  isLoading = false;
                }
                // An unsuccessful response or an empty page changes nothing except removing the
                // loading row, and currentIndex stays put.
                if (response.getSuccess()) {
                  List<Course> listCourseTmp = response.getData();
                  if(listCourseTmp.size()>0) {
                    mOriginalList.addAll(listCourseTmp);

                    // Type 1 rebuilds all rows from every course so far, so headers stay grouped
                    // across pages; other types sort only this page and append it.
                    if(mType==1) {
                      mListCourse.clear();
                      generateHeaderItems();

                      mAdapter.notifyDataSetChanged();
                    }
                    else{
                      sortRecentData(listCourseTmp);
                      mListCourse.addAll(listCourseTmp);
                      mAdapter.notifyDataSetChanged();
                    }

                    currentIndex=currentIndex+batchSize;
                  }
                }
              }
            }));
  }

  /**
   * Orders unfinished courses before finished ones, where finished means lessonFinished equals
   * lessonCount. For example, 3 of 5 scores 0 and 5 of 5 scores 1, so the 3-of-5 course comes
   * first. Collections.sort is stable, so courses keep the server order within each group.
   */
  private void sortRecentData(List<Course> courses){
    Collections.sort(courses, new Comparator<Course>() {
      @Override
      public int compare(Course o1, Course o2) {
        int finished1=0;
        if(o1.getLessonFinished()==o1.getLessonCount()){
          finished1=1;
        }

        int finished2=0;

        if(o2.getLessonFinished()==o2.getLessonCount()){
          finished2=1;
        }

        return finished1-finished2;
      }
    });
  }

  /**
   * Sorts all courses by category, then inserts a header Course with an empty name and that
   * category before each run. For example, courses in categories A, A, B become header A, the two
   * A courses, header B, then the B course.
   */
  private void generateHeaderItems(){
    sortByCategory(mOriginalList);


    int nbItems = mOriginalList.size();
    for(int count = 0; count < nbItems; ++count)
    {
      if(count == 0 || (!mOriginalList.get(count).getCategory()
                    .equalsIgnoreCase(mOriginalList.get(count-1).getCategory())
                    && count>0)){
        Course c = new Course();
        c.setName("");
        c.setCategory(mOriginalList.get(count).getCategory());
        mListCourse.add(c);
      }

      mListCourse.add(mOriginalList.get(count));
    }
  }


  /**
   * Uses plain String.compareTo on category, so ordering is case-sensitive and, for example, Z
   * sorts before a.
   */
  private void sortByCategory(List<Course> courses){
    Collections.sort(courses, new Comparator<Course>() {
      @Override
      public int compare(Course o1, Course o2) {
        return o1.getCategory().compareTo(o2.getCategory());
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // When the progress flag is set, type 0 reloads from offset 0. A next-page request still
    // running belongs to the old list, so it is dropped along with its loading row.
    if(mType==0 && GlobalValue.preferences.getBooleanValue(
        "is_course_progress_changed")) {
      mRequest.unsubscribe();
      isLoading = false;
     mListCourse.clear();
      mAdapter.notifyDataSetChanged();
      currentIndex = 0;
      loadCourseFromIndex(currentIndex);
    }
  }

  @Override public void onRefresh() {
    ctnSwipeLayout.setRefreshing(false);
    // A next-page request still running belongs to the old list, so it is dropped along with its
    // loading row.
    mRequest.unsubscribe();
    isLoading = false;
    currentIndex=0;
    mAdapter.clearListItem();
    // Clearing mOriginalList here keeps type 1 from regrouping courses left over from before the
    // refresh.
    mOriginalList.clear();
    loadCourseFromIndex(currentIndex);

  }
}

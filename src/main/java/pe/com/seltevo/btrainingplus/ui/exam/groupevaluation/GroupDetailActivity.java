/*
 * Shows one group's pending exams as swipeable pages, with a strip of at most four numbered
 * indicators below them and a star count in the toolbar. initUI reads the group from the intent,
 * and then fetchData loads that group's exams into listExam. listExam is the same list the pager
 * adapter reads, so filling it and calling notifyDataSetChanged produces the pages. The indicator
 * strip is a sliding window over the pages: startIndex is the page index under the first
 * indicator, and doNextIndex and doPrevIndex move the window together with the indicators' number
 * labels. EventBus exam-result events remove the finished exam from the in-memory list and rebuild
 * the pager and strip without requesting the exam list again.
 */
package pe.com.seltevo.btrainingplus.ui.exam.groupevaluation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.busevent.UpdateExamResultEvent;
import pe.com.seltevo.btrainingplus.data.model.CurrentStarResponse;
import pe.com.seltevo.btrainingplus.data.model.ExamItem;
import pe.com.seltevo.btrainingplus.data.model.GroupItem;
import pe.com.seltevo.btrainingplus.data.model.PendingExamInfoResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view.IndicatorInterface;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view.IndicatorPagerView;
import pe.com.seltevo.btrainingplus.ui.exam.groupevaluation.view.ZoomViewPagerTransformer;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.OnActionResponse;
import pe.com.seltevo.btrainingplus.utils.PermissionUtils;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Receives IndicatorInterface callbacks from its indicator views and click callbacks from the two
 * arrow buttons.
 */
public class GroupDetailActivity extends BaseActivity implements IndicatorInterface, View.OnClickListener {

    /**
     * These view fields are package-private so GroupDetailActivity_ViewBinding can assign them
     * directly, and they stay null until ButterKnife.bind runs in onCreate.
     */
    TextView tvGroupName;

    ViewPager viewPager;

    Toolbar mToolbar;

    LinearLayout indicatorContainer;

    ImageView btnNextPagerIndex;

    ImageView btnPrevPagerIndex;

    TextView tvCurrentPage;

    ProgressBar progressBar;

    TextView tvLoadFailed;

    Button btnChange;

    RelativeLayout ctnContent;

    /**
     * The same list object is handed to each GroupViewPagerAdapter, so any add or remove here
     * changes the pages after notifyDataSetChanged.
     */
    private ArrayList<ExamItem> listExam;
    /**
     * One view per visible indicator slot, never more than four.
     */
    private ArrayList<IndicatorPagerView> listIndicator;
    private ArrayList<GroupItem> groupList;
    private GroupViewPagerAdapter viewPagerAdapter;

    /**
     * Page index shown by the first indicator; a page at position p is drawn by indicator p -
     * startIndex.
     */
    private int startIndex = 0;
    /**
     * Last page selected, compared against the new position to tell forward moves from backward
     * ones.
     */
    private int currentPageIndex = 0;

    /**
     * Stays -1 until initUI reads it from the intent, and -1 is also kept when the extra is
     * missing.
     */
    private int groupId = -1;
    private int currentStar;
    /**
     * Guards initPagerListener so the page listener and transformer are attached to the ViewPager
     * only once.
     */
    private boolean isFirstInit = true;
    private MaterialDialog mGroupDialog;

    /**
     * Group position passed to the picker adapter; it keeps its previous value when the intent has
     * no index extra.
     */
    private int selectedIndex;

    private ApiService apiService;

    /**
     * Views must be bound before initUI touches them, and initUI must run before fetchData because
     * it sets groupId from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_evaluation_layout);
        ButterKnife.bind(this);

        //init service
        apiService = App.get(this).getApiService();

        initActionBar();
        initUI();
        fetchData(groupId);

        EventBus.getDefault().register(this);

        // Asks for READ_PHONE_STATE with request code 1; the callback ignores the result.
        PermissionUtils.requestPermissions(this, Manifest.permission.READ_PHONE_STATE, 1, new OnActionResponse() {
            @Override
            public void onResponse() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Closes the group picker so it is not left open over the screen rebuilt for the new
        // group, and drops it, so the next one is built over the new group list and index.
        if (mGroupDialog != null) mGroupDialog.dismiss();
        mGroupDialog = null;
        // initUI gives listExam a new list and makes a new adapter, so the previous group's pages
        // are dropped before the new request.
        initUI();
        fetchData(groupId);
    }

    /**
     * Creates new lists and a new adapter on each call, then binds the pager to that adapter, so
     * pages always come from the listExam made here.
     */
    private void initUI() {
        listExam = new ArrayList<>();
        listIndicator = new ArrayList<>();
        groupList = new ArrayList<>();

        viewPagerAdapter = new GroupViewPagerAdapter(getSupportFragmentManager(), listExam);
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getIntExtra("group_id", -1);
            String groupName = intent.getStringExtra("group_name");
            tvGroupName.setText(groupName);
            // get group List (optional)
            ArrayList<GroupItem> list = intent.getParcelableArrayListExtra("key_group_list");
            if (list != null && list.size() > 0) {
                groupList.clear();
                groupList.addAll(list);
            }
            // A missing extra gives -1, which leaves selectedIndex unchanged.
            int position = intent.getIntExtra("key_group_index", -1);
            if (position >= 0) {
                selectedIndex = position;
            }
        }

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupListDialog();
            }
        });

        viewPager.setAdapter(viewPagerAdapter);
        btnNextPagerIndex.setOnClickListener(this);
        btnPrevPagerIndex.setOnClickListener(this);

        // The ViewPager keeps its listener across calls, so attaching it again would only stack
        // transformers and listeners.
        if (isFirstInit) {
            isFirstInit = false;
            initPagerListener();
        }
    }

    /**
     * Mirrors initUI but keeps listExam, so the new adapter shows the list that remains after an
     * exam was removed.
     */
    private void reloadUI() {
        listIndicator = new ArrayList<>();
        groupList = new ArrayList<>();

        viewPagerAdapter = new GroupViewPagerAdapter(getSupportFragmentManager(), listExam);
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getIntExtra("group_id", -1);
            String groupName = intent.getStringExtra("group_name");
            tvGroupName.setText(groupName);
            // get group List (optional)
            ArrayList<GroupItem> list = intent.getParcelableArrayListExtra("key_group_list");
            if (list != null && list.size() > 0) {
                groupList.clear();
                groupList.addAll(list);
            }
            int position = intent.getIntExtra("key_group_index", -1);
            if (position >= 0) {
                selectedIndex = position;
            }
        }

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupListDialog();
            }
        });

        viewPager.setAdapter(viewPagerAdapter);
        btnNextPagerIndex.setOnClickListener(this);
        btnPrevPagerIndex.setOnClickListener(this);

        if (isFirstInit) {
            isFirstInit = false;
            initPagerListener();
        }
    }

    /**
     * Redraws the strip and pages from the exams already in memory and requests only the star
     * count. The progress bar is shown and hidden in one main-thread pass.
     */
    private void reloadFetchData() {
        ctnContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (listExam.size() > 0) {
            // With an empty list the page label keeps whatever text it had before.
            tvCurrentPage.setText("1/" + listExam.size());
        }

        initIndicator();
        viewPagerAdapter.notifyDataSetChanged();
        updateStar();
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        ctnContent.setVisibility(View.VISIBLE);
    }

    private void showGroupListDialog() {
        // Built on the first call after creation or a new intent. Later calls show the same
        // dialog, whose adapter keeps the groupList and selectedIndex it was given then.
        if (mGroupDialog == null) {
            View popupView =
                    LayoutInflater.from(this).inflate(R.layout.group_popup_layout,
                            (ViewGroup) btnChange.getParent(), false);
            mGroupDialog = new MaterialDialog.Builder(this)
                    .customView(popupView, false)
                    .build();
            RecyclerView rvPopup = (RecyclerView) popupView.findViewById(R.id.rv_popup_exam_list);
            if (rvPopup != null) {
                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                PopupGroupListAdapter adapter = new PopupGroupListAdapter(this, groupList, selectedIndex);
                rvPopup.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
                rvPopup.setLayoutManager(manager);
                rvPopup.setAdapter(adapter);
            }
        }
        mGroupDialog.show();
    }

    /**
     * Clears the exam list before the request, so the pager has nothing to show until a response
     * arrives. Results are handled on the main thread.
     */
    private void fetchData(int id) {
        ctnContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The same stored token is used by updateStar.
        String token = GlobalValue.preferences.getStringValue("user_token");
        listExam.clear();
        addSubscription(apiService.getListPendingExam(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PendingExamInfoResponse>() {
                    @Override
                    public void onCompleted() {
                        if (progressBar != null) progressBar.setVisibility(View.GONE);
                        ctnContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        progressBar.setVisibility(View.GONE);
                        tvLoadFailed.setVisibility(View.VISIBLE);
                        ctnContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(PendingExamInfoResponse pendingExamInfoResponse) {
                        // An unsuccessful response adds nothing, so the pager stays empty.
                        if (pendingExamInfoResponse.isSuccess()) {
                            listExam.addAll(pendingExamInfoResponse.getPendingExam());
                            if (listExam.size() > 0) {
                                tvCurrentPage.setText("1/" + listExam.size());
                            }

                            // Indicators must be rebuilt for the new list size before the adapter
                            // rebuilds the pages.
                            initIndicator();
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }));
        // Runs alongside the exam request and is not tied to its result.
        updateStar();
    }

    /**
     * Stores the star count on success, and invalidateOptionsMenu then makes onPrepareOptionsMenu
     * draw it; errors are only logged and the old count stays.
     */
    private void updateStar() {
        String token = GlobalValue.preferences.getStringValue("user_token");
        addSubscription(apiService
                .getCurrentStar(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CurrentStarResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                    }

                    @Override
                    public void onNext(CurrentStarResponse currentStarResponse) {
                        if (currentStarResponse.isSuccess()) {
                            currentStar = currentStarResponse.getCurrentStar();
                            invalidateOptionsMenu();
                        }
                    }
                }));
    }


    /**
     * Inflates only the menu; the star count is written in onPrepareOptionsMenu so that
     * invalidateOptionsMenu can refresh it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.common_exam_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 9 refreshes the stars and type 8 passes the new highest score to that exam's fragment.
     * After that, every event removes the first exam with the event's id and rebuilds the screen.
     * For example, ids [5, 7, 9] with examId 7 remove index 1, leaving [5, 9] and the label "1/2".
     */
    @Subscribe
    public void onEvent(UpdateExamResultEvent event) {
        if (event.getType() == 9) {
            updateStar();
        } else if (event.getType() == 8) {
            // update highest score of the fragment showing this exam
            int examId = event.getExamId();
            for (int i = 0; i < listExam.size(); i++) {
                if(listExam.get(i).getId() == examId) {
                    // Exam index i is also the fragment index, because the adapter stores each
                    // fragment at its page position.
                    ExamItemFragment fragment = viewPagerAdapter.getListFragment().get(i);
                    fragment.setHighestScore(event.getHighestScore());
                    break;
                }
            }
        }

        // remove current exam from list
        for (int i = 0; i < listExam.size(); i++) {
            int examId = event.getExamId();
            if(listExam.get(i).getId() == examId) {
                listExam.remove(i);
                break;
            }
        }

        reloadUI();
        reloadFetchData();
    }

    /**
     * Installs a fresh action view on each call and writes currentStar into it, so each
     * invalidateOptionsMenu shows the latest count.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Timber.d("onPrepareOptionsMenu");
        MenuItem itemStar = menu.findItem(R.id.exam_menu_star);
        if (itemStar != null) {
            MenuItemCompat.setActionView(itemStar, R.layout.star_menu_item_layout);
            RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(itemStar);
            TextView tvNumbOfStar = (TextView) view.findViewById(R.id.tv_numb_of_star);
            tvNumbOfStar.setText(String.valueOf(currentStar));
        }
        return true;
    }

    /**
     * Rebuilds the strip at the start of the list with labels 1 to min(size, 4) and the first one
     * selected. For example, 6 exams give labels 1-4 and a visible next arrow, while 3 exams give
     * labels 1-3 and no arrow.
     */
    private void initIndicator() {
        listIndicator.clear();
        indicatorContainer.removeAllViews();
        currentPageIndex = 0;
        startIndex = 0;

        int numPage = (listExam.size() <= 4) ? listExam.size() : 4;

        btnNextPagerIndex.setVisibility(listExam.size() > 4 ? View.VISIBLE : View.INVISIBLE);
        btnPrevPagerIndex.setVisibility(View.INVISIBLE);

        for (int i = 0; i < numPage; i++) {
            IndicatorPagerView pageView = new IndicatorPagerView(this, null);
            pageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            indicatorContainer.addView(pageView);
            pageView.setIndicatorInterface(this);
            pageView.setPageNumber(i + 1);
            listIndicator.add(pageView);
        }
        if (listIndicator.size() > 0) {
            listIndicator.get(0).setIndexSelect(true);
        }
    }

    private void initPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every highlight first, so only the slot picked below stays selected.
                for (IndicatorPagerView pageView : listIndicator) {
                    pageView.setIndexSelect(false);
                }

                // Moving forward past the fourth indicator slides the strip one page. For example,
                // startIndex 0 and position 4 give 4 - 0 >= 4, so startIndex becomes 1 and
                // listIndicator[3] is selected.
                if (position > currentPageIndex) {
                    if (position - startIndex >= 4) {
                        doNextIndex();
                    }
                    listIndicator.get(position - startIndex).setIndexSelect(true);
                }
                if (position < currentPageIndex) {
                    // Moving back before the first indicator slides the strip back. For example,
                    // startIndex 1 and position 0 give -1, so startIndex becomes 0 and
                    // listIndicator[0] is selected.
                    if (position - startIndex < 0) {
                        doPrevIndex();
                    }
                    listIndicator.get(position - startIndex).setIndexSelect(true);
                }
                // Recorded after the window shift, so the next selection compares against this
                // page; the label is 1-based, for example position 2 of 5 gives "3/5".
                currentPageIndex = position;
                tvCurrentPage.setText((currentPageIndex + 1) + "/" + listExam.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // zoom in, zoom out viewpager transformer
        viewPager.setPageTransformer(true, new ZoomViewPagerTransformer());
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    private void initActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void clearSelected() {
        for (IndicatorPagerView pageView : listIndicator) {
            pageView.setIndexSelect(false);
        }
    }

    /**
     * The argument is the 1-based page number from an indicator label, so label 6 selects page
     * index 5; numbers outside the list are ignored.
     */
    @Override
    public void selectPageIndex(int index) {
        index -= 1; // current item index
        if (index >= 0 && index < listExam.size()) {
            viewPager.setCurrentItem(index, true);
            currentPageIndex = index;
        }
    }

    public int getCurrentStar() {
        return currentStar;
    }

    /**
     * The window shifts before the pager moves, so onPageSelected already sees the new startIndex.
     * For example, from page 0 with startIndex 0, next sets startIndex to 1, and page 1 then lands
     * on slot 1 - 1 = 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev_group:
                doPrevIndex();
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.btn_next_group:
                doNextIndex();
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    /**
     * Raises every label by one and the window start by one, so labels 1-4 become 2-5. With 5
     * exams the last label then reaches 5 and the next arrow hides.
     */
    private void doNextIndex() {
        for (IndicatorPagerView pageView : listIndicator) {
            pageView.setPageNumber(pageView.getPageNumber() + 1);
        }
        startIndex++;
        showBtnNextPrev();
    }

    /**
     * showBtnNextPrev reads only the labels, which have already been lowered, so calling it before
     * the startIndex decrement gives the same result.
     */
    private void doPrevIndex() {
        for (IndicatorPagerView pageView : listIndicator) {
            pageView.setPageNumber(pageView.getPageNumber() - 1);
        }
        showBtnNextPrev();
        startIndex--;
    }

    /**
     * Expects at least one indicator. Next is hidden once the last label reaches the exam count,
     * and previous is shown while the first label is above 1.
     */
    private void showBtnNextPrev() {
        if (listIndicator.get(listIndicator.size() - 1).getPageNumber() >= listExam.size()) {
            btnNextPagerIndex.setVisibility(View.INVISIBLE);
        } else {
            btnNextPagerIndex.setVisibility(View.VISIBLE);
        }
        if (listIndicator.get(0).getPageNumber() > 1) {
            btnPrevPagerIndex.setVisibility(View.VISIBLE);
        } else {
            btnPrevPagerIndex.setVisibility(View.INVISIBLE);
        }
    }
}

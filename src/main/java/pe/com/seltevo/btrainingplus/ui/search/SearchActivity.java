/*
 * Runs a course or exam search against the API service for the text in the search field and shows
 * the results, a "no result" notice or an error with a retry button. The search type is read once
 * from the intent extra "key_search_type" and defaults to course. The Enter key, the D-pad centre
 * key and the retry button all go through doSearch, which shows the progress bar and picks
 * doSearchCourse or doSearchExam. Each request is subscribed on the io scheduler and observed on
 * the main thread. onNext fills the shared adapter, and onCompleted then picks the list or the
 * notice from the adapter's item count, while onError shows the error state. Course results are
 * sorted by searchIn and get a header row before each group.
 */
package pe.com.seltevo.btrainingplus.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import pe.com.seltevo.btrainingplus.data.model.ExamSearchObject;
import pe.com.seltevo.btrainingplus.data.model.ExamSearchResponse;
import pe.com.seltevo.btrainingplus.data.model.SearchObject;
import pe.com.seltevo.btrainingplus.data.model.SearchResponse;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseActivity;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SearchActivity extends BaseActivity {
    /**
     * The type constants are compared with the intent extra in initUI and doSearch. A value that
     * matches neither one falls through both branches.
     */
    public static int TYPE_SEARCH_COURSE = 1;
    public static int TYPE_SEARCH_EXAM = 2;

    @BindView(R.id.edt_search_field)
    EditText edtSearchField;

    @BindView(R.id.ctn_clear)
    RelativeLayout ctnSearchClear;

    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;

    @BindView(R.id.pb_search)
    ProgressBar pbSearch;

    @BindView(R.id.ctn_search_error)
    LinearLayout ctnError;

    @BindView(R.id.tv_search_error)
    TextView tvError;

    @BindView(R.id.iv_search_warning)
    ImageView ivWarning;

    @BindView(R.id.btn_search_retry)
    Button btnError;

    /**
     * Both lists are created in initData and handed to the adapter constructor. After that, this
     * class gives results to the adapter through setData and setDataExam, not through these lists.
     */
    ArrayList<SearchObject> mList;
    ArrayList<ExamSearchObject> mListExam;
    private SearchResultAdapter mAdapter;
    /**
     * The token is read from preferences under "user_token" when the screen is created, and it is
     * sent with every search request made from this screen.
     */
    private String mToken;
    private ApiService apiService;
    /**
     * This default is replaced in onCreate by the intent extra, which has the same fallback.
     */
    private int searchType = TYPE_SEARCH_COURSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // bind must come after setContentView, because it looks up the views in the inflated
        // layout to fill the @BindView fields and to wire up onClick.
        ButterKnife.bind(this);

        searchType = this.getIntent().getIntExtra("key_search_type", TYPE_SEARCH_COURSE);

        this.apiService = App.get(this).getApiService();

        // initData must run before initUI, which passes mList and mListExam to the adapter. If the
        // order were swapped, the adapter would get null lists.
        initData();
        initUI();
        initListener();
    }

    private void initData() {
        mList = new ArrayList<>();
        mListExam = new ArrayList<>();
        mToken = GlobalValue.preferences.getStringValue("user_token");
    }

    private void initUI() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvSearchResult.setLayoutManager(mLayoutManager);

        // The adapter gets only the list for the active type, and the other argument is null.
        if (searchType == TYPE_SEARCH_COURSE) {
            mAdapter = new SearchResultAdapter(SearchActivity.this, mList, null);
        } else if (searchType == TYPE_SEARCH_EXAM) {
            mAdapter = new SearchResultAdapter(SearchActivity.this, null, mListExam);
        }

        rvSearchResult.setAdapter(mAdapter);
    }

    private void initListener() {
        edtSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds at least one character,
                // including after the clear button itself empties the field.
                if (s.length() == 0) {
                    ctnSearchClear.setVisibility(View.GONE);
                } else {
                    ctnSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtSearchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_DOWN starts a search, so one key press (down then up) sends one
                // request. Returning true consumes Enter and D-pad centre so the field does not
                // handle them. Returning false lets every other key reach the EditText as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            doSearch(searchType);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * doSearch puts the screen into the loading state before it dispatches. Both the key listener
     * and the retry button call it with the type read in onCreate, and it re-reads the current
     * field text each time.
     */
    private void doSearch(int type) {
        String query = edtSearchField.getText().toString();
        // An empty query starts no request and leaves the views unchanged. Whitespace-only text is
        // not empty, so it is still sent.
        if (query.equalsIgnoreCase("")) {
            return;
        }

        // The list and error views stay hidden until onCompleted or onError restores one of them
        // and hides the progress bar.
        rvSearchResult.setVisibility(View.GONE);
        pbSearch.setVisibility(View.VISIBLE);
        ctnError.setVisibility(View.GONE);

        if (type == TYPE_SEARCH_COURSE) {
            doSearchCourse(query);
        } else if (type == TYPE_SEARCH_EXAM) {
            doSearchExam(query);
        }
    }

    private void doSearchCourse(String searchData) {
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch the views directly.
        addSubscription(this.apiService.searchCourse(mToken, searchData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResponse>() {
                    @Override
                    public void onCompleted() {
                        if (mAdapter.getItemCount() > 0) {
                            rvSearchResult.setVisibility(View.VISIBLE);
                            ctnError.setVisibility(View.GONE);
                        } else {
                            // No data to display. Notice user.
                            ctnError.setVisibility(View.VISIBLE);
                            // In the no-result state the warning icon shows and the retry button
                            // is hidden. onError does the opposite: it shows retry and hides the
                            // icon.
                            tvError.setText(getString(R.string.string_no_search_result));
                            ivWarning.setVisibility(View.VISIBLE);
                            btnError.setVisibility(View.GONE);
                        }

                        pbSearch.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);

                        // Timeouts and unresolved hosts are reported as no connection. Any other
                        // error gets the generic error message.
                        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                            tvError.setText(getString(R.string.string_no_internet_connection));
                        } else {
                            tvError.setText(getString(R.string.string_an_error_has_been_occurred));
                        }

                        ctnError.setVisibility(View.VISIBLE);
                        // RxJava does not call onCompleted after onError, so this path must hide
                        // the progress bar and the list by itself.
                        rvSearchResult.setVisibility(View.GONE);
                        pbSearch.setVisibility(View.GONE);

                        btnError.setVisibility(View.VISIBLE);
                        ivWarning.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(SearchResponse response) {
                        // An unsuccessful response leaves the adapter as it was, and one with no
                        // items empties it; onCompleted then decides what to show from the
                        // adapter's current item count.
                        if (response.isSuccess()) {
                            List<SearchObject> searchItems = response.getData();
                            // The headers are built as in this example. If the sorted searchIn
                            // values are bookmark, bookmark and recent, the output is
                            // [header(bookmark string), b1, b2, header(recent courses string),
                            // r1], with five rows. A header is added at index 0 and wherever
                            // searchIn differs, ignoring case, from the item before it. Its name
                            // is empty, and its category is the bookmark string only for
                            // "bookmark", and the recent-courses string for any other value.
                            if (searchItems.size() > 0) {
                                // Add title for each section
                                List<SearchObject> itemsWithHeaders = new ArrayList<>();
                                // Sorting first makes items with equal searchIn adjacent, so each
                                // group gets one header. Without it, interleaved values would
                                // produce repeated headers.
                                sortBySearchIn(searchItems);
                                for (int i = 0; i < searchItems.size(); i++) {
                                    if (i == 0 || (i > 0 && !searchItems.get(i).getSearchIn().equalsIgnoreCase(searchItems.get(i - 1).getSearchIn()))) {
                                        SearchObject header = new SearchObject();
                                        header.setName("");
                                        if (searchItems.get(i).getSearchIn().equalsIgnoreCase("bookmark")) {
                                            header.setCategory(getString(R.string.string_bookmark));
                                        } else {
                                            header.setCategory(getString(R.string.string_my_recent_courses));

                                        }
                                        itemsWithHeaders.add(header);
                                    }
                                    itemsWithHeaders.add(searchItems.get(i));
                                }

                                mAdapter.setData(itemsWithHeaders);
                            } else {
                                // An empty successful result is passed straight to the adapter, so
                                // onCompleted sees zero items and shows the no-result notice.
                                mAdapter.setData(searchItems);
                            }

                        }
                    }
                }));
    }

    private void doSearchExam(String searchData) {
        // This follows the same loading, completion and error flow as doSearchCourse. The exam
        // results are not sorted and get no headers.
        addSubscription(this.apiService.searchExam(mToken, searchData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExamSearchResponse>() {
                    @Override
                    public void onCompleted() {
                        if (mAdapter.getItemCount() > 0) {
                            // Display search result
                            rvSearchResult.setVisibility(View.VISIBLE);
                            ctnError.setVisibility(View.GONE);
                        } else {
                            // No data to display. Notice user.
                            ctnError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.string_no_search_result));
                            ivWarning.setVisibility(View.VISIBLE);
                            btnError.setVisibility(View.GONE);
                        }

                        pbSearch.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);

                        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                            tvError.setText(getString(R.string.string_no_internet_connection));
                        } else {
                            tvError.setText(getString(R.string.string_an_error_has_been_occurred));
                        }

                        ctnError.setVisibility(View.VISIBLE);
                        rvSearchResult.setVisibility(View.GONE);
                        pbSearch.setVisibility(View.GONE);

                        btnError.setVisibility(View.VISIBLE);
                        ivWarning.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ExamSearchResponse response) {
                        // An unsuccessful response leaves the adapter unchanged, so onCompleted
                        // may show the earlier results again. A successful list, even an empty
                        // one, replaces the adapter's exam data.
                        if (response.isSuccess()) {
                            List<ExamSearchObject> searchItems = response.getData();
                            mAdapter.setDataExam(searchItems);
                        }
                    }
                }));
    }

    /**
     * The list is sorted in place, ascending by String.compareTo on searchIn, which is
     * case-sensitive. Collections.sort is stable, so items keep their server order within a group.
     * Every item needs a non-null searchIn.
     */
    private void sortBySearchIn(List<SearchObject> searchItems) {
        Collections.sort(searchItems, new Comparator<SearchObject>() {
            @Override
            public int compare(SearchObject o1, SearchObject o2) {
                return o1.getSearchIn().compareTo(o2.getSearchIn());
            }
        });
    }

    /**
     * One handler serves all three views and dispatches on the view id. Clearing empties only the
     * text, which hides the clear button through the watcher, and leaves the current results on
     * screen. Retry runs a new search with whatever text is in the field now.
     */
    @OnClick({R.id.ctn_back_arrow, R.id.ctn_clear, R.id.btn_search_retry})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctn_back_arrow:
                onBackPressed();
                break;
            case R.id.ctn_clear:
                edtSearchField.setText("");
                break;
            case R.id.btn_search_retry:
                doSearch(searchType);
                break;
        }
    }
}

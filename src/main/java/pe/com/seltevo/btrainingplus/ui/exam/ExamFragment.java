package pe.com.seltevo.btrainingplus.ui.exam;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.Toast;

import butterknife.ButterKnife;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.application.App;
import pe.com.seltevo.btrainingplus.data.model.EvalGroupResponse;
import pe.com.seltevo.btrainingplus.data.model.GroupItem;
import pe.com.seltevo.btrainingplus.service.ApiService;
import pe.com.seltevo.btrainingplus.ui.base.BaseFragment;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.OnActionResponse;
import pe.com.seltevo.btrainingplus.utils.PermissionUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shows the evaluation groups for the stored user token, with loading, empty and error states. It
 * reloads on every resume, pull to refresh and retry.
 */
public class ExamFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ApiService apiService;
    Button btnError;
    LinearLayout ctnError;
    SwipeRefreshLayout ctnExam;
    LinearLayout ctnExamContent;
    private ExamAdapter examAdapter;
    ImageView ivWarning;
    ProgressBar pbLoading;
    RecyclerView rvExamList;
    ArrayList<GroupItem> mExamList;
    TextView tvError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_exam, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are created here, before onResume's first initData, because
        // onCompleted reads examAdapter.
        this.mExamList = new ArrayList<>();
        this.apiService = App.get(getActivity()).getApiService();
        initSwipeLayout();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list when coming back from the detail
        // screen.
        initData();
    }

    private void initSwipeLayout() {
        this.ctnExam.setOnRefreshListener(this);
        this.ctnExam.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void initData() {
        // The permission is requested on each load. Its result arrives in
        // onRequestPermissionsResult under request code 1, and this callback does nothing.
        PermissionUtils.requestPermissions(getActivity(), "android.permission.READ_PHONE_STATE", 1, new OnActionResponse() {
            @Override
            public void onResponse() {
            }
        });
        // Pull to refresh stays off while a request is in flight, so a second load cannot overlap.
        // Both onCompleted and onError turn it back on.
        this.ctnExam.setEnabled(false);
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.ctnExamContent.setVisibility(8);
        this.ctnError.setVisibility(8);
        this.pbLoading.setVisibility(0);
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can touch views directly.
        addSubscription(this.apiService.getEvalGroupList(GlobalValue.preferences.getStringValue("user_token")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EvalGroupResponse>() {
            @Override
            public void onCompleted() {
                if (ExamFragment.this.examAdapter.getItemCount() > 0) {
                    ExamFragment.this.ctnExamContent.setVisibility(0);
                    ExamFragment.this.ctnError.setVisibility(8);
                } else {
                    // An empty list shows the warning icon without the retry button.
                    ExamFragment.this.ctnError.setVisibility(0);
                    ExamFragment.this.tvError.setText(ExamFragment.this.getString(R.string.string_no_evaluation_group_yet));
                    ExamFragment.this.ivWarning.setVisibility(0);
                    ExamFragment.this.btnError.setVisibility(8);
                }
                ExamFragment.this.pbLoading.setVisibility(8);
                ExamFragment.this.ctnExam.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                // Timeouts and unknown hosts set the no-connection text, any other error the
                // general error text.
                if ((e instanceof SocketTimeoutException) || (e instanceof UnknownHostException)) {
                    ExamFragment.this.tvError.setText(ExamFragment.this.getString(R.string.string_no_internet_connection));
                } else {
                    ExamFragment.this.tvError.setText(ExamFragment.this.getString(R.string.string_an_error_has_been_occurred));
                }
                ExamFragment.this.ctnError.setVisibility(0);
                ExamFragment.this.ctnExamContent.setVisibility(8);
                ExamFragment.this.pbLoading.setVisibility(8);
                ExamFragment.this.btnError.setVisibility(0);
                ExamFragment.this.ivWarning.setVisibility(8);
                ExamFragment.this.ctnExam.setEnabled(true);
            }

            @Override
            public void onNext(EvalGroupResponse evalGroupResponse) {
                ExamFragment.this.handleEvalGroupResponse(evalGroupResponse);
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        // Empty grantResults means the request was cancelled, and 0 is PERMISSION_GRANTED. Toast
        // duration 1 is LENGTH_LONG.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Toast.makeText(getActivity(), getString(R.string.need_permission_to_download), 1).show();
        }
    }

    private void handleEvalGroupResponse(EvalGroupResponse response) {
        if (response.isSuccess()) {
            // The data is copied into a new list, so the adapter never holds the response's own
            // list.
            ArrayList<GroupItem> examList = new ArrayList<>();
            examList.addAll(response.getData());
            this.examAdapter.setData(examList);
        } else {
            // Thrown from onNext, it reaches onError, which shows the error with retry.
            throw new IllegalStateException("list_evaluation_group was not a success");
        }
    }

    private void initUI() {
        this.examAdapter = new ExamAdapter(getActivity(), this.mExamList);
        // 1 is vertical orientation, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
        this.rvExamList.setLayoutManager(layoutManager);
        this.rvExamList.setAdapter(this.examAdapter);
    }

    void onClick(View view) {
        if (view.getId() == R.id.btn_exam_retry) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once; pbLoading shows progress instead.
        this.ctnExam.setRefreshing(false);
        initData();
    }
}

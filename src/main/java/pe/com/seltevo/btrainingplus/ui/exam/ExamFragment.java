/*
 * Shows the user's evaluation groups in a pull-to-refresh list and loads them from the API on each
 * resume, on a pull and on the retry button. initData puts the screen in a loading state, then an
 * Rx subscription runs the request on an io thread and delivers results on the main thread. onNext
 * hands the response to handleEvalGroupResponse, which fills examAdapter, and onCompleted or
 * onError then shows the list, a no-groups message or an error with retry. onActivityCreated must
 * run before onResume, because initData uses the apiService and adapter set up there.
 */
package pe.com.seltevo.btrainingplus.ui.exam;

import android.Manifest;
import android.content.pm.PackageManager;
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
    /**
     * This list is only the adapter's starting list; setData later swaps in a new one, so this
     * field stays empty.
     */
    ArrayList<GroupItem> mExamList;
    TextView tvError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_exam, container, false);
        // The view fields are filled here through ExamFragment_ViewBinding and stay null until
        // this line runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mExamList = new ArrayList<>();
        this.apiService = App.get(getActivity()).getApiService();
        initSwipeLayout();
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initSwipeLayout() {
        this.ctnExam.setOnRefreshListener(this);
        this.ctnExam.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void initData() {
        // Asks for READ_PHONE_STATE with request code 1 on every load; the outcome is handled in
        // onRequestPermissionsResult, and the callback passed here is empty.
        PermissionUtils.requestPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE, 1, new OnActionResponse() {
            @Override
            public void onResponse() {
            }
        });
        // Disabling the swipe layout during a load stops a pull from starting a second request;
        // onCompleted and onError both enable it again.
        this.ctnExam.setEnabled(false);
        this.ctnExamContent.setVisibility(View.GONE);
        this.ctnError.setVisibility(View.GONE);
        this.pbLoading.setVisibility(View.VISIBLE);
        // The token comes from stored preferences under user_token. The subscription is registered
        // through BaseFragment's addSubscription, and observeOn puts every callback on the main
        // thread, where the views can be changed.
        addSubscription(this.apiService.getEvalGroupList(GlobalValue.preferences.getStringValue("user_token")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EvalGroupResponse>() {
            @Override
            public void onCompleted() {
                // The adapter count decides the outcome. For example, a successful response with
                // an empty data list leaves 0 rows, so the no-groups text shows with the warning
                // icon and no retry button, while the list container stays hidden from initData.
                if (examAdapter.getItemCount() > 0) {
                    ctnExamContent.setVisibility(View.VISIBLE);
                    ctnError.setVisibility(View.GONE);
                } else {
                    ctnError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.string_no_evaluation_group_yet));
                    ivWarning.setVisibility(View.VISIBLE);
                    btnError.setVisibility(View.GONE);
                }
                pbLoading.setVisibility(View.GONE);
                ctnExam.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e);
                // Timeouts and unknown hosts set the no-connection text, any other error the
                // general error text.
                if ((e instanceof SocketTimeoutException) || (e instanceof UnknownHostException)) {
                    tvError.setText(getString(R.string.string_no_internet_connection));
                } else {
                    tvError.setText(getString(R.string.string_an_error_has_been_occurred));
                }
                ctnError.setVisibility(View.VISIBLE);
                ctnExamContent.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                btnError.setVisibility(View.VISIBLE);
                ivWarning.setVisibility(View.GONE);
                ctnExam.setEnabled(true);
            }

            @Override
            public void onNext(EvalGroupResponse evalGroupResponse) {
                handleEvalGroupResponse(evalGroupResponse);
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one initData uses, is handled here.
        if (requestCode != 1) {
            return;
        }
        // Empty grantResults means the request was cancelled.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.need_permission_to_download), Toast.LENGTH_LONG).show();
        }
    }

    private void handleEvalGroupResponse(EvalGroupResponse response) {
        // On success the data is copied into a new list before setData, so the adapter does not
        // hold the response's own list.
        if (response.isSuccess()) {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.rvExamList.setLayoutManager(layoutManager);
        this.rvExamList.setAdapter(this.examAdapter);
    }

    void onClick(View view) {
        // The id check keeps this handler limited to the retry button, which
        // ExamFragment_ViewBinding wires to it.
        if (view.getId() == R.id.btn_exam_retry) {
            initData();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because pbLoading shows progress instead; ctnExam
        // then stays disabled until the request ends.
        this.ctnExam.setRefreshing(false);
        initData();
    }
}

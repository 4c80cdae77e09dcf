/*
 * Lists the videos downloaded to GlobalValue.CACHE_PATH_VIDEO. onCreateView binds the views, and
 * onActivityCreated builds the adapter around mVideoList before the first load. initData is the
 * single entry to reload: it runs at start, on retry, on swipe-to-refresh, after a granted
 * permission and on a ReloadOfflineDataEvent. Each load clears mVideoList in place and rescans the
 * folder on the calling thread, so the adapter, which shares that list, only needs a notify. The
 * EventBus subscription lasts from onResume to onPause.
 */
package pe.com.seltevo.btrainingplus.ui.offline;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.busevent.BaseEvent;
import pe.com.seltevo.btrainingplus.busevent.ReloadOfflineDataEvent;
import pe.com.seltevo.btrainingplus.data.model.OfflineVideo;
import pe.com.seltevo.btrainingplus.utils.GlobalValue;
import pe.com.seltevo.btrainingplus.utils.OnActionResponse;
import pe.com.seltevo.btrainingplus.utils.PermissionUtils;

/**
 * Offline fragment view
 */

public class OfflineFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * These fields are set by ButterKnife.bind in onCreateView.
     */
    RecyclerView rvOffline;
    ProgressBar pbOffline;
    SwipeRefreshLayout ctnOffline;
    LinearLayout ctnOfflineError;
    TextView tvOfflineError;
    Button btnOffline;
    ImageView ivWarning;

    /**
     * The same object the adapter holds. It is refilled, never replaced, after initUI.
     */
    ArrayList<OfflineVideo> mVideoList;

    private OfflineAdapter adapter;

    /** Using butterknife config */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        // Binding must happen here, before onActivityCreated touches any view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first because loading fills mVideoList and notifies the adapter that
        // initUI creates.
        initUI();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register and unregister are paired across resume and pause, so events posted while
        // paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initData(){
        if(PermissionUtils.isHasPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
            loadOfflineData();
        } else {
            // The list is not loaded on this path. The error panel takes the place of the progress
            // bar.
            PermissionUtils.requestPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    100, new OnActionResponse() {
                        @Override public void onResponse() {}
                    });
            pbOffline.setVisibility(View.GONE);
            ctnOfflineError.setVisibility(View.VISIBLE);
            tvOfflineError.setText(getString(R.string.string_do_not_have_storage_permission));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Re-enters initData, which checks the permission again before loading.
            initData();
        } else {
            Toast.makeText(getActivity(), getString(R.string.need_permission_to_download), Toast.LENGTH_LONG).show();
        }
    }

    private void initUI(){
        mVideoList = new ArrayList<>();
        ctnOffline.setOnRefreshListener(this);
        ctnOffline.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new OfflineAdapter(getActivity(), mVideoList);
        rvOffline.setLayoutManager(manager);
        rvOffline.setAdapter(adapter);
    }

    private void loadOfflineData(){
        pbOffline.setVisibility(View.VISIBLE);
        ctnOfflineError.setVisibility(View.GONE);
        // Cleared in place rather than replaced, so the adapter keeps seeing the list it was
        // given.
        mVideoList.clear();

        getFilesFromLocalFolder();

        pbOffline.setVisibility(View.GONE);
        // When the list is not empty, the error panel stays hidden from the earlier call.
        if (mVideoList.size() == 0){ // no data
            ctnOfflineError.setVisibility(View.VISIBLE);
            tvOfflineError.setText(getString(R.string.string_no_offline_video_yet));
        }
        adapter.notifyDataSetChanged();

        // Keeps this fragment instance across configuration changes; it is set again on each load.
        setRetainInstance(true);
    }

    @Subscribe
    public void onEvent(BaseEvent e){
        // Other BaseEvent subtypes reach this subscriber and are ignored.
        if (e instanceof ReloadOfflineDataEvent) {
            initData();
        }
    }

    /**
     * Bound to the retry button in the error panel.
     */
    void onRetry(){
        initData();
    }

    /**
     * Get lesson's file path in local folder
     */
    public void getFilesFromLocalFolder(){
        // Names take the form course_a_lesson_a_rest. The course is the text before the first
        // "_a_", and the lesson is the text between the first and last. For example,
        // "Math_a_Intro_a_1.mp4" gives course "Math" and lesson "Intro". Subdirectories and names
        // without two separate "_a_" are skipped.
        File offlineDir = new File(GlobalValue.CACHE_PATH_VIDEO);
        // A missing folder adds nothing, leaving the list empty after the caller's clear.
        if(offlineDir.exists()) {
            File files[] = offlineDir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files == null) {
                return;
            }
            for (File file: files) {
                if(!file.isDirectory()) {
                    String filename = file.getName();
                    // For "Math_a_Intro_a_1.mp4", indexOf is 4 and lastIndexOf is 12, and 7 <= 12
                    // passes. With one separator both indexes match, so i+3 <= i fails. With none,
                    // 2 <= -1 fails. "x_a__a_y" passes with an empty lesson.
                    if(filename.indexOf("_a_") + 3 <= filename.lastIndexOf("_a_")){
                        String course = filename.substring(0, filename.indexOf("_a_"));
                        String lesson = filename.substring(filename.indexOf("_a_")+3, filename.lastIndexOf("_a_"));
                        // lastModified is stored with each entry, but the list keeps the order
                        // returned by listFiles.
                        mVideoList.add(new OfflineVideo(course, lesson, file.getPath(), file.lastModified()));
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner can be stopped right away because initData loads synchronously.
        ctnOffline.setRefreshing(false);
    }
}

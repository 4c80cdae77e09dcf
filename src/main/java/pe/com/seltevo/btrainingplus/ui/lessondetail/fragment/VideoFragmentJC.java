/*
 * Plays a lesson video in a JCVideoPlayerStandard. onCreateView binds the player and reads the
 * video url and the course and lesson names from the arguments. setup then hands the player either
 * a matching local file path or the url itself. Binding and the argument reads must come before
 * setup, because it uses the player and both names. Every video is released when the fragment
 * pauses.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.utils.FileUtil;

import timber.log.Timber;

public class VideoFragmentJC extends Fragment {
  private Context context;
  JCVideoPlayerStandard jcVideoPlayerStandard;
  private String url;
  private String courseName;
  private String lessonName;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_lesson_video_jc_layout, container, false);
    ButterKnife.bind(this, view);
    url = getArguments().getString("lesson_video_jc_url");
    courseName = getArguments().getString("course_name");
    lessonName = getArguments().getString("lesson_name");

    setup();

    return view;
  }

  public void setup() {
    if (url != null) {
      String uri = getVideoUri(url);
      if (uri.equals("")) {
        Timber.e("url = " + url);
        jcVideoPlayerStandard.setUp(url, 0,
            "");
      } else {
        Timber.e("uri = " + uri);
        jcVideoPlayerStandard.setUp(uri, 0, "");
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    JCVideoPlayer.releaseAllVideos();
  }

  /**
   * Returns the local path built from the names and the url when a file exists there, and an empty
   * string otherwise, which setup takes as the signal to stream the url.
   */
  private String getVideoUri(String uri){
    String path = FileUtil.getLocalVideoPath(courseName,
        lessonName,
        uri);
    if (!FileUtil.checkVideoExist(path)) {
      path="";
    }
    return path;
  }
}

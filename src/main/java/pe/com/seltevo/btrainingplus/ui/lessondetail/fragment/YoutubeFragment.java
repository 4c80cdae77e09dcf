/*
 * Shows a lesson's YouTube video by placing a YouTubePlayerSupportFragment into the
 * youtube_container view as a child fragment and initializing it. The video id comes from the
 * arguments, and a fixed id is used when the key is absent. Once the player is ready the video is
 * cued. Initialization errors surface either as a recovery dialog or as a toast.
 */
package pe.com.seltevo.btrainingplus.ui.lessondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import pe.com.seltevo.btrainingplus.R;

import timber.log.Timber;

public class YoutubeFragment extends Fragment {
  private static final int RECOVERY_REQUEST = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.youtube_fragment_layout, container, false);
    final String youtubeId = getArguments().getString("lesson_content_url", "TJTtbVPllCc");
    YouTubePlayerSupportFragment youTubePlayerSupportFragment =
        YouTubePlayerSupportFragment.newInstance();
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.replace(R.id.youtube_container, youTubePlayerSupportFragment);
    ft.commit();
    youTubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY",
      new YouTubePlayer.OnInitializedListener() {
        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
            boolean wasRestored) {
          // A player that restored its own state would be reset by cueing again, so the id is cued
          // only on a fresh player; cueVideo loads the video without starting playback.
          if (!wasRestored) {
            Timber.d("youtube id:" + youtubeId);
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
            youTubePlayer.cueVideo(youtubeId);
          }
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult result) {
          if (result.isUserRecoverableError()) {
            // Recoverable errors get the library's own dialog, tagged with RECOVERY_REQUEST as its
            // request code.
            result.getErrorDialog(getActivity(), RECOVERY_REQUEST).show();
          } else {
            String errorMessage = result.toString();

            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
          }
        }
      });
    return view;
  }
}

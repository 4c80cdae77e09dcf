// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a client of the
// YouTube app's service, not served by any registry here): YouTubePlayerSupportFragment. It
// initializes at once and shows the cued video's id ("YouTube: <id>") instead of playing it.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String mVideoId;
    private TextView mPlayerView;

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void setFullscreenControlFlags(int flags) {
            // The stand-in has no full-screen mode to control.
        }

        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
            showVideo();
        }
    };

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, mPlayer, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlayerView = new TextView(getContext());
        mPlayerView.setGravity(Gravity.CENTER);
        showVideo();
        return mPlayerView;
    }

    @Override
    public void onDestroyView() {
        mPlayerView = null;
        super.onDestroyView();
    }

    private void showVideo() {
        if (mPlayerView != null && mVideoId != null) {
            mPlayerView.setText("YouTube: " + mVideoId);
        }
    }
}

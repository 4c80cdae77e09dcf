// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a client of the
// YouTube app's service, not served by any registry here): YouTubePlayer, only the members
// YoutubeFragment calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    void setFullscreenControlFlags(int flags);

    /** Loads the video's thumbnail without starting playback. */
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}

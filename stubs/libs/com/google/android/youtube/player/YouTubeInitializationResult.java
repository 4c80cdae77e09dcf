// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served by any
// registry here): YouTubeInitializationResult, only the members YoutubeFragment calls. The stand-in
// player never fails to initialize, so no result is ever produced.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}

// Stand-in for the Branch SDK (io.branch.referral, a link service, not served by any registry
// here): Branch, only the members LessonActivity calls. A link opens the app as
// btrainingplus://lesson/...?<params>; its query params are the referring params.
package io.branch.referral;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    /** The scheme of the links this app shares and opens (the manifest routes it). */
    public static final String LINK_SCHEME = "btrainingplus";

    private static final String LINK_HOST = "lesson";

    private static Branch instance;

    /** The link that last opened the app, or null. */
    private Uri latestLink;

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public static Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * True when the activity was opened by a shared link. That link becomes the latest one.
     */
    public static boolean isAutoDeepLinkLaunch(Activity activity) {
        Intent intent = activity.getIntent();
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || !LINK_SCHEME.equals(data.getScheme()) || !LINK_HOST.equals(data.getHost())) {
            return false;
        }
        getInstance().latestLink = data;
        return true;
    }

    /**
     * The query params of the latest link, all as strings. Empty when no link opened the app.
     */
    public JSONObject getLatestReferringParams() {
        JSONObject params = new JSONObject();
        if (latestLink != null) {
            for (String key : latestLink.getQueryParameterNames()) {
                try {
                    params.put(key, latestLink.getQueryParameter(key));
                } catch (JSONException e) {
                    // put only fails for a null key, and query names are never null
                }
            }
        }
        return params;
    }
}

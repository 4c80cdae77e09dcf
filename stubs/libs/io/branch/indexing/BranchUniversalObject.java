// Stand-in for the Branch SDK (io.branch.indexing, a link service, not served by any registry
// here): BranchUniversalObject, only the members LessonActivity calls. generateShortUrl builds the
// link locally: btrainingplus://<$android_deeplink_path>?<title, description, image, metadata and
// link properties, URL-encoded>.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

/**
 * Collects a title, description, image and metadata through chained setters; generateShortUrl
 * writes them as query params after the deep-link path, in insertion order, and skips null values.
 */
public class BranchUniversalObject {
    private final Map<String, String> metadata = new LinkedHashMap<>();
    private String title;
    private String description;
    private String imageUrl;

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * Lists the content in Google's app index. The stand-in has no index to publish to.
     */
    public void listOnGoogleSearch(Context context) {
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties,
                                 Branch.BranchLinkCreateListener callback) {
        String path = linkProperties.getControlParams().get("$android_deeplink_path");
        Uri.Builder builder = Uri.parse(Branch.LINK_SCHEME + "://" + (path != null ? path : "")).buildUpon();
        appendParam(builder, "$og_title", title);
        appendParam(builder, "$og_description", description);
        appendParam(builder, "$og_image_url", imageUrl);
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            appendParam(builder, entry.getKey(), entry.getValue());
        }
        if (!linkProperties.getTags().isEmpty()) {
            appendParam(builder, "~tags", TextUtils.join(",", linkProperties.getTags()));
        }
        appendParam(builder, "~feature", linkProperties.getFeature());
        appendParam(builder, "~stage", linkProperties.getStage());
        for (Map.Entry<String, String> entry : linkProperties.getControlParams().entrySet()) {
            appendParam(builder, entry.getKey(), entry.getValue());
        }
        // The callback runs before generateShortUrl returns, with a null error, unlike the Branch
        // SDK, which calls back after a server request.
        callback.onLinkCreate(builder.build().toString(), null);
    }

    private static void appendParam(Uri.Builder builder, String key, String value) {
        if (value != null) {
            builder.appendQueryParameter(key, value);
        }
    }
}

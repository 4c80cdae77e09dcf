// Stand-in for the Branch SDK (io.branch.referral.util, not served by any registry here):
// LinkProperties, the analytics and control fields of a link, only the setters LessonActivity calls.
package io.branch.referral.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkProperties {
    private final List<String> tags = new ArrayList<>();
    private final Map<String, String> controlParams = new LinkedHashMap<>();
    private String feature;
    private String stage;

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getFeature() {
        return feature;
    }

    public String getStage() {
        return stage;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}

/*
 * Gson maps the JSON onto these fields. Each element is a SearchObject, which is a Course, and a
 * missing data key leaves getData() returning null.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of search_course: success, and data holds the matching courses.
 */
public class SearchResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<SearchObject> data;

    public boolean isSuccess() {
        return success;
    }

    public List<SearchObject> getData() {
        return data;
    }
}

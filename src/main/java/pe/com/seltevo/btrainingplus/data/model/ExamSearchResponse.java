/*
 * Gson maps the JSON keys onto these fields. Each result is an ExamSearchObject, so it can be
 * handled wherever an ExamItem is expected; a missing data key leaves the list null.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of evaluation/search: success, and data holds the matching exams.
 */
public class ExamSearchResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<ExamSearchObject> data;

    public boolean isSuccess() {
        return success;
    }

    public List<ExamSearchObject> getData() {
        return data;
    }
}

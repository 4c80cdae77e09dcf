/*
 * Gson fills this from the JSON keys in @SerializedName. A missing success reads false, and a
 * missing data key leaves getData() returning null.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of list_evaluation_group: success, and data holds the evaluation groups.
 */
public class EvalGroupResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<GroupItem> data;

    public boolean isSuccess() {
        return success;
    }

    public List<GroupItem> getData() {
        return data;
    }
}

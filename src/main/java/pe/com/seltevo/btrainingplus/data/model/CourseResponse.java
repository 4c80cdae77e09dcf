package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of my_recent: success, and data holds the courses of the requested page.
 */
public class CourseResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Course> data;

    public boolean getSuccess() {
        return success;
    }

    public List<Course> getData() {
        return data;
    }
}

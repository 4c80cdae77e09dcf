package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of lesson_of_course: success, and data holds the lessons of the course.
 */
public class LessonResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Lesson> data;

    public boolean getSuccess() {
        return success;
    }

    public List<Lesson> getData() {
        return data;
    }
}

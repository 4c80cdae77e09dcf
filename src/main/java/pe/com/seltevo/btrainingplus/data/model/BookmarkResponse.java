package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of bookmarked_course: success, and data holds each course with bookmarked lessons,
 * with all its lessons in course order and their is_bookmarked flags.
 */
public class BookmarkResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<BookmarkCourse> data;

    public boolean isSuccess() {
        return success;
    }

    public List<BookmarkCourse> getData() {
        return data;
    }

    public static class BookmarkCourse {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("image")
        @Expose
        private String imgUrl;

        @SerializedName("lessons")
        @Expose
        private List<Lesson> lessons;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<Lesson> getLessons() {
            return lessons;
        }
    }
}

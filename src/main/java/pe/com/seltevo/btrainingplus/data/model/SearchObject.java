package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A search_course result: a course tagged with where it was found ("bookmark" or "recent").
 * Being a Course, it opens CourseDetailActivity as "course_instance" like a course card; a
 * header row is one with an empty name and its label in category.
 */
public class SearchObject extends Course {

    @SerializedName("search_in")
    private String searchIn;

    public String getSearchIn() {
        return searchIn;
    }
}

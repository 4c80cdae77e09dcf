/*
 * Gson fills a Course from the keys named in @SerializedName, and the Parcelable methods copy the
 * same nine fields into and out of a Parcel for passing between screens. Counts missing from the
 * JSON read 0 and missing strings stay null, and writeString and readString carry a null through a
 * Parcel as null. Only name and category can be changed after creation.
 */
package pe.com.seltevo.btrainingplus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A course as my_recent returns it. Passed to CourseDetailActivity as the Parcelable
 * "course_instance"; the Parcel constructor reads in the order writeToParcel writes.
 * A header row of a grouped list is a Course with an empty name and its label in category.
 */
public class Course implements Parcelable {
    /**
     * Android looks up this public static field by the name CREATOR to rebuild Course objects from
     * a Parcel, so renaming it or making it non-public makes unparcelling fail.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String imgUrl;

    @SerializedName("category")
    private String category;

    /**
     * HTML text.
     */
    @SerializedName("description")
    private String desc;

    @SerializedName("view_count")
    private int viewCount;

    @SerializedName("lesson_count")
    private int lessonCount;

    @SerializedName("lesson_finished")
    private int lessonFinished;

    /**
     * Greater than 0 when the course has a pending exam.
     */
    @SerializedName("first_exam_pending")
    private int firstExamPending;

    public Course() {
    }

    /**
     * Reads nine values in exactly the order writeToParcel wrote them: an int, four strings, then
     * four ints. A new field must be added at the same position in both methods, or every later
     * value lands in the wrong field.
     */
    protected Course(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imgUrl = in.readString();
        category = in.readString();
        desc = in.readString();
        viewCount = in.readInt();
        lessonCount = in.readInt();
        lessonFinished = in.readInt();
        firstExamPending = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(category);
        dest.writeString(desc);
        dest.writeInt(viewCount);
        dest.writeInt(lessonCount);
        dest.writeInt(lessonFinished);
        dest.writeInt(firstExamPending);
    }

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Together with setCategory, this lets a header row be built from the empty constructor.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public int getLessonFinished() {
        return lessonFinished;
    }

    public int getFirstExamPending() {
        return firstExamPending;
    }
}

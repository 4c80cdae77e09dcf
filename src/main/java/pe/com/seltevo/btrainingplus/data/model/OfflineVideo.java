/*
 * Mutable record of a locally stored lesson video: the course name, lesson name, file path and a
 * creation time stored as a long. It has no Gson annotations and is not Parcelable, so it is built
 * through its constructor. Its fields can be changed through the setters afterwards.
 */
package pe.com.seltevo.btrainingplus.data.model;

public class OfflineVideo {

    private String courseName;

    private String lessonName;

    private String filePath;

    /**
     * A raw long value; nothing in this class fixes its unit or reference point.
     */
    private long creationDate;

    public OfflineVideo(String courseName, String lessonName, String filePath, long creationDate) {
        this.courseName = courseName;
        this.lessonName = lessonName;
        this.filePath = filePath;
        this.creationDate = creationDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }
}

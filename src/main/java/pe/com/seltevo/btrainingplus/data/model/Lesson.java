/*
 * Gson fills the server fields from the keys in @SerializedName. The four fields without the
 * annotation are matched by their own Java names, so a server key with such a name would also fill
 * them. Of the server fields, only isFinished can be changed afterwards, and each client-side
 * field has a setter.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A lesson as lesson_of_course, lesson_info and bookmarked_course return it. contentType selects
 * the content: 2 image (imgUrl), 3 PDF (pdfUrl), 4 video (videoUrl), 5 HTML (textHtml).
 * courseName, courseImage, listId and indexInList are not sent by the server: BookmarkFragment
 * fills them.
 */
public class Lesson {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * HTML text.
     */
    @SerializedName("description")
    private String desc;

    /**
     * Decides which of imgUrl, pdfUrl, videoUrl and textHtml holds the lesson's content. A value
     * outside 2 to 5 names none of them, and a missing key gives 0.
     */
    @SerializedName("content_type")
    private int contentType;

    @SerializedName("image")
    private String imgUrl;

    @SerializedName("pdf_url")
    private String pdfUrl;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("text_html")
    private String textHtml;

    /**
     * Both flags read false when their key is missing from the JSON.
     */
    @SerializedName("is_bookmarked")
    private boolean isBookmarked;

    @SerializedName("is_finished")
    private boolean isFinished;

    /**
     * Stored as the server sent it and not counted from listComment, so it can hold a number while
     * listComment is null.
     */
    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("comments")
    private List<Comment> listComment;

    private String courseName;

    private String courseImage;

    /**
     * Ids of all lessons of the course joined with ';'.
     */
    private String listId;

    private int indexInList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getContentType() {
        return contentType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTextHtml() {
        return textHtml;
    }

    public boolean getIsBookmarked() {
        return isBookmarked;
    }

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comment> getListComment() {
        return listComment;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public String getListId() {
        return listId;
    }

    /**
     * For lessons 7, 9 and 12 the value is "7;9;12", and splitting it on ';' gives the ids back in
     * that order.
     */
    public void setListId(String listId) {
        this.listId = listId;
    }

    public int getIndexInList() {
        return indexInList;
    }

    public void setIndexInList(int indexInList) {
        this.indexInList = indexInList;
    }
}

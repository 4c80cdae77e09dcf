/*
 * Response wrapper that Gson fills from four keys: a success flag, a status code, a message and a
 * nested data object. The data object holds course, lesson and coin totals plus a PDF link. Every
 * field has a setter as well as a getter, so a response can also be built or altered by hand. The
 * nested class is a non-static inner class, so building one directly needs an outer instance, as
 * in response.new TotalCourseData().
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalCourseResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives. That is a String, a Double
     * for any number, a Boolean, a Map for an object, a List for an array, or null.
     */
    @SerializedName("message")
    @Expose
    private Object message;
    /**
     * The field name differs from the JSON key data, so this annotation is the only thing linking
     * the two.
     */
    @SerializedName("data")
    @Expose
    private TotalCourseData totalCourseData;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public TotalCourseData getTotalCourseData() {
        return totalCourseData;
    }

    public void setTotalCourseData(TotalCourseData totalCourseData) {
        this.totalCourseData = totalCourseData;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TotalCourseResponse.
     */
    public class TotalCourseData {

        @SerializedName("total_course")
        @Expose
        private int totalCourse;

        /**
         * Totals and finished counts are independent ints; nothing here checks that a finished
         * count stays at or below its total.
         */
        @SerializedName("total_course_finished")
        @Expose
        private int totalCourseFinished;

        @SerializedName("total_lesson")
        @Expose
        private int totalLesson;

        @SerializedName("total_lesson_finished")
        @Expose
        private int totalLessonFinished;

        @SerializedName("coins")
        @Expose
        private int coins;

        /**
         * The only key here written in camelCase, pdfLink, while the others are snake_case, so it
         * has to match the JSON exactly as spelled.
         */
        @SerializedName("pdfLink")
        @Expose
        private String pdfLink;

        public int getTotalCourse() {
            return totalCourse;
        }

        public void setTotalCourse(int totalCourse) {
            this.totalCourse = totalCourse;
        }

        public int getTotalCourseFinished() {
            return totalCourseFinished;
        }

        public void setTotalCourseFinished(int totalCourseFinished) {
            this.totalCourseFinished = totalCourseFinished;
        }

        public int getTotalLesson() {
            return totalLesson;
        }

        public void setTotalLesson(int totalLesson) {
            this.totalLesson = totalLesson;
        }

        public int getTotalLessonFinished() {
            return totalLessonFinished;
        }

        public void setTotalLessonFinished(int totalLessonFinished) {
            this.totalLessonFinished = totalLessonFinished;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }

        public String getPdfLink() {
            return pdfLink;
        }

        public void setPdfLink(String pdfLink) {
            this.pdfLink = pdfLink;
        }
    }
}

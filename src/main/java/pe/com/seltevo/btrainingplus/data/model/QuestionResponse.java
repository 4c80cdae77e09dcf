package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of list_question: success, and data holds the exam info and the questions.
 */
public class QuestionResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private QuestionData data;

    public boolean isSuccess() {
        return success;
    }

    public QuestionData getData() {
        return data;
    }

    public static class QuestionData {

        @SerializedName("exam_info")
        @Expose
        private ExamInfo examInfo;

        @SerializedName("questions")
        @Expose
        private List<Question> questions;

        public ExamInfo getExamInfo() {
            return examInfo;
        }

        public List<Question> getQuestions() {
            return questions;
        }
    }

    public static class ExamInfo {

        /**
         * Time of the user's last attempt, "" before the first one.
         */
        @SerializedName("last_time")
        @Expose
        private String lastTime;

        public String getLastTime() {
            return lastTime;
        }
    }
}

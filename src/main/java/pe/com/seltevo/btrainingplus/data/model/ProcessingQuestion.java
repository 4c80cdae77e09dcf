package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * What ProcessingExam keeps of one question: the user's answer (0-based index, -1 unanswered),
 * restored by position when the exam is continued.
 */
public class ProcessingQuestion {

    @SerializedName("user_answer")
    private int userAnswer;

    public ProcessingQuestion(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }
}

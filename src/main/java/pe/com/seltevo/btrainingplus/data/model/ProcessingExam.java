/*
 * Snapshot of an exam in progress: the list of per-question states, the score reached so far and
 * the current position. Gson maps these from processing_questions, current_score and
 * current_index, and the constructor sets all three at once.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessingExam {

    @SerializedName("processing_questions")
    private List<ProcessingQuestion> questions;

    @SerializedName("current_score")
    private int currentScore;

    /**
     * Nothing here checks this index against the size of questions, so code that reads by index
     * must keep it in range.
     */
    @SerializedName("current_index")
    private int currentIndex;

    public ProcessingExam(List<ProcessingQuestion> questions, int currentScore, int currentIndex) {
        this.questions = questions;
        this.currentScore = currentScore;
        this.currentIndex = currentIndex;
    }

    /**
     * Returns the held list, not a copy, so edits by a caller change this snapshot.
     */
    public List<ProcessingQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ProcessingQuestion> questions) {
        this.questions = questions;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}

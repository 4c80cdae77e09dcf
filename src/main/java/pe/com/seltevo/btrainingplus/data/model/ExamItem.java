/*
 * Exam record that Gson fills from snake_case JSON keys such as exam_id and highest_score. Its
 * question list is separate and can be attached through setListQuestion. Only id and highestScore
 * are ints. The answer, coin, point and minimum-score figures are kept as Strings, so any
 * arithmetic on them needs a parse first. That parse can fail on null or non-numeric text.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamItem {
    @SerializedName("exam_id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("highest_score")
    private int highestScore;

    /**
     * This field, and the four String fields below it, hold numeric-looking data as text, exactly
     * as Gson reads it.
     */
    @SerializedName("answer_ok")
    private String answerOk;

    @SerializedName("add_coins")
    private String addCoins;

    @SerializedName("total_points")
    private String totalPoints;

    @SerializedName("total_coins")
    private String totalCoins;

    @SerializedName("min_score")
    private String minScore;

    private ArrayList<Question> listQuestion;

    /**
     * Sets only the id; every other field stays null or 0 until a setter runs.
     */
    public ExamItem(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by a caller show up in this item; the
     * result is null if the list was never set.
     */
    public ArrayList<Question> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(ArrayList<Question> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }

    public String getAnswerOk() {
        return answerOk;
    }

    public void setAnswerOk(String answerOk) {
        this.answerOk = answerOk;
    }

    public String getAddCoins() {
        return addCoins;
    }

    public void setAddCoins(String addCoins) {
        this.addCoins = addCoins;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }
}

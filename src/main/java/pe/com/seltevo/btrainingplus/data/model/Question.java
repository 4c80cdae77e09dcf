package pe.com.seltevo.btrainingplus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One exam question from list_question. correctAnswer is a 1-based number in a string; point,
 * timeLimit (seconds) and coins are integers in strings. userAnswer is the 0-based index of the
 * chosen answer, -1 while unanswered. The Parcel constructor reads in the order writeToParcel
 * writes.
 */
public class Question implements Parcelable {
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @SerializedName("content")
    private String content;

    @SerializedName("list_answer")
    private List<String> listAnswer;

    @SerializedName("correct_answer")
    private String correctAnswer;

    @SerializedName("explanation")
    private String explain;

    @SerializedName("point")
    private String point;

    @SerializedName("time_limit")
    private String timeLimit;

    @SerializedName("coins")
    private String coins;

    @SerializedName("user_answer")
    private int userAnswer = -1;

    /**
     * Gson builds instances through this constructor, so userAnswer keeps -1 when the JSON has no
     * user_answer.
     */
    public Question() {
    }

    protected Question(Parcel in) {
        content = in.readString();
        listAnswer = in.createStringArrayList();
        correctAnswer = in.readString();
        explain = in.readString();
        point = in.readString();
        timeLimit = in.readString();
        coins = in.readString();
        userAnswer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeStringList(listAnswer);
        dest.writeString(correctAnswer);
        dest.writeString(explain);
        dest.writeString(point);
        dest.writeString(timeLimit);
        dest.writeString(coins);
        dest.writeInt(userAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The part of the question kept with an unfinished exam.
     */
    public ProcessingQuestion toProcessQuestion() {
        return new ProcessingQuestion(userAnswer);
    }

    public String getContent() {
        return content;
    }

    public List<String> getListAnswer() {
        return listAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getExplain() {
        return explain;
    }

    public String getPoint() {
        return point;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getCoins() {
        return coins;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }
}

/*
 * Daily question with its text, answer options, correct answer order and date. Gson fills it from
 * snake_case keys, and Android passes it between components as a Parcelable. Every scalar field is
 * a String, including the question id and the correct answer order. The Parcel constructor reads
 * four Strings and then the list, in the same order that writeToParcel writes them. Changing one
 * side alone would shift values into the wrong fields.
 */
package pe.com.seltevo.btrainingplus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionOfDay implements Parcelable {

    public static final Creator<QuestionOfDay> CREATOR = new Creator<QuestionOfDay>() {
        @Override
        public QuestionOfDay createFromParcel(Parcel source) {
            return new QuestionOfDay(source);
        }

        @Override
        public QuestionOfDay[] newArray(int size) {
            return new QuestionOfDay[size];
        }
    };
    @SerializedName("question_id")
    private String questionId;

    @SerializedName("content")
    private String content;

    @SerializedName("correct_answer_order")
    private String correctAnswerOrder;

    @SerializedName("date")
    private String date;

    /**
     * Starts null. A null list survives a parcel round trip as null, because writeStringList
     * writes -1 for it and createStringArrayList returns null on a negative count.
     */
    @SerializedName("list_answer")
    private List<String> listAnswer = null;

    /**
     * Leaves every field null; Gson uses this no-argument constructor when it deserializes, and
     * code can also fill the fields through the setters.
     */
    public QuestionOfDay() {

    }

    protected QuestionOfDay(Parcel in) {
        this.questionId = in.readString();
        this.content = in.readString();
        this.correctAnswerOrder = in.readString();
        this.date = in.readString();
        this.listAnswer = in.createStringArrayList();
    }

    /**
     * Static accessor that returns the same CREATOR instance as the public field.
     */
    public static Creator<QuestionOfDay> getCREATOR() {
        return CREATOR;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorrectAnswerOrder() {
        return correctAnswerOrder;
    }

    public void setCorrectAnswerOrder(String correctAnswerOrder) {
        this.correctAnswerOrder = correctAnswerOrder;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getListAnswer() {
        return listAnswer;
    }

    public void setListAnswer(List<String> listAnswer) {
        this.listAnswer = listAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.content);
        dest.writeString(this.correctAnswerOrder);
        dest.writeString(this.date);
        // Must stay last, matching the createStringArrayList call that ends the Parcel
        // constructor.
        dest.writeStringList(this.listAnswer);
    }
}

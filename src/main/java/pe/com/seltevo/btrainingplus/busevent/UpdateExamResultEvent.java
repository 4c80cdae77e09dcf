package pe.com.seltevo.btrainingplus.busevent;

/**
 * Not a BaseEvent subclass. Only type is set at construction; examId, highestScore and star read 0
 * until their setters run.
 */
public class UpdateExamResultEvent {

    private int type;
    private int examId;
    private int highestScore;
    private int star;

    public UpdateExamResultEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}

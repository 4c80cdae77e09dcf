/*
 * Mutable event for question interactions that does not extend BaseEvent. Only the type is set by
 * the constructor, and it can be changed later through setType. The chosen answer order, score and
 * remaining time are all optional.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class QuestionEvent {

    private int type;
    /**
     * chosenOrder, score and remainTime default to 0 until their setters run, so a receiver cannot
     * tell an unset value from a real 0.
     */
    private int chosenOrder;
    private int score;
    private int remainTime;

    public QuestionEvent(int type) {
        this.type = type;
    }

    public int getChosenOrder() {
        return chosenOrder;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setChosenOrder(int chosenOrder) {
        this.chosenOrder = chosenOrder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Event that carries a fragment type, fixed at construction, and an optional exam id; unlike the
 * other events, it does not extend BaseEvent.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class ChangeFragmentEvent {

    private int fragmentType;
    /**
     * Stays 0 unless setExamId is called before the event is posted.
     */
    private int examId;

    public ChangeFragmentEvent(int type) {
        this.fragmentType = type;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getFragmentType() {
        return fragmentType;
    }
}

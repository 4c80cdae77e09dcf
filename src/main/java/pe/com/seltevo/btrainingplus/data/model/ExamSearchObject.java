package pe.com.seltevo.btrainingplus.data.model;

/**
 * An evaluation/search result: an exam with the same keys as ExamItem, so it opens
 * ExamDetailActivity with the same extras as an exam page of a group.
 */
public class ExamSearchObject extends ExamItem {

    public ExamSearchObject() {
        super(0);
    }
}

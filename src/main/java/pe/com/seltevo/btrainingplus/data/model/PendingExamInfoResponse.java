package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of list_pending_exam: success, and data holds the group's exams not yet passed.
 */
public class PendingExamInfoResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<ExamItem> pendingExam;

    public boolean isSuccess() {
        return success;
    }

    public List<ExamItem> getPendingExam() {
        return pendingExam;
    }
}

package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of current_star: success and the user's number of stars.
 */
public class CurrentStarResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("current_star")
    @Expose
    private int currentStar;

    public boolean isSuccess() {
        return success;
    }

    public int getCurrentStar() {
        return currentStar;
    }
}

/*
 * There is no success flag to check. A response without data gives getData() null, and a data
 * object without notif_count reads 0.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of new_lesson_notification: data holds the number of new lessons.
 */
public class NotifCountResponse {

    @SerializedName("data")
    @Expose
    private NotifCountData data;

    public NotifCountData getData() {
        return data;
    }

    public static class NotifCountData {

        @SerializedName("notif_count")
        @Expose
        private int notifCount;

        public int getNotifCount() {
            return notifCount;
        }
    }
}

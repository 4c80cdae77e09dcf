/*
 * Course group summary that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the four fields in the same
 * order: the int id, then the avatar URL, name and pending-exam count as Strings. Reordering
 * either side alone would put values into the wrong fields.
 */
package pe.com.seltevo.btrainingplus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupItem implements Parcelable {
    /**
     * Lets Android rebuild a GroupItem from a Parcel and allocate typed arrays of them.
     */
    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel in) {
            return new GroupItem(in);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };
    @Expose
    @SerializedName("course_id")
    private int groupId;
    @Expose
    @SerializedName("url_avatar_image")
    private String urlAvatarImage;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as a String rather than a number, so a count must be parsed before it is compared.
     */
    @Expose
    @SerializedName("number_pending_exam")
    private String numberPendingExam;

    /**
     * Reads in exactly the order writeToParcel writes: one int followed by three Strings.
     */
    protected GroupItem(Parcel in) {
        groupId = in.readInt();
        urlAvatarImage = in.readString();
        name = in.readString();
        numberPendingExam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(urlAvatarImage);
        dest.writeString(name);
        dest.writeString(numberPendingExam);
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUrlAvatarImage() {
        return urlAvatarImage;
    }

    public void setUrlAvatarImage(String urlAvatarImage) {
        this.urlAvatarImage = urlAvatarImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberPendingExam() {
        return numberPendingExam;
    }

    public void setNumberPendingExam(String numberPendingExam) {
        this.numberPendingExam = numberPendingExam;
    }
}

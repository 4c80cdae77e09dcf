/*
 * Holds a comment's author name, text and image URL, all fixed at construction because there are
 * no setters. Gson maps the JSON keys author and content onto the name and text fields.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.SerializedName;

public class Comment {
    private String imageUrl;

    @SerializedName("author")
    private String fullUserName;

    @SerializedName("content")
    private String content;

    public Comment(String imageUrl, String fullUserName, String content) {
        this.imageUrl = imageUrl;
        this.fullUserName = fullUserName;
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFullUserName() {
        return fullUserName;
    }

    public String getContent() {
        return content;
    }
}

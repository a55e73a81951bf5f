package com.lannotra.free.musiconline.object;

/**
 * The top-level comment of a comment thread.
 */
public class VideoComment {
    private String avatarUrl = "";
    private String comment = "";
    private String userName = "";
    private String publishedDate = "";

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }
}

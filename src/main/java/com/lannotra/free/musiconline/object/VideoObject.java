package com.lannotra.free.musiconline.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable video data, sent to the player in intents; string fields start empty so unset values
 * are never null.
 */
public class VideoObject implements Parcelable {
    private String videoId = "";
    private String title = "";
    private String publisher = "";
    private String description = "";
    private String image = "";
    private String datePublish = "";
    private String channelID = "";
    private int duration = 0;
    private long viewCount = 0;
    private long likeCount = 0;
    private long dislikeCount = 0;
    private int favorite = 0;
    private int history = 0;
    private int playlistLocalId = 0;

    public VideoObject() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDatePublish(String datePublish) {
        this.datePublish = datePublish;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    /**
     * Length in seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    /**
     * Favorite and history are ordering counters; 0 means "not in the list".
     */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public void setPlaylistLocalId(int playlistLocalId) {
        this.playlistLocalId = playlistLocalId;
    }

    public static final Creator<VideoObject> CREATOR = new Creator<VideoObject>() {

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }

        @Override
        public VideoObject createFromParcel(Parcel source) {
            return new VideoObject(source);
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private VideoObject(Parcel parcelIn) {
        videoId = parcelIn.readString();
        title = parcelIn.readString();
        publisher = parcelIn.readString();
        description = parcelIn.readString();
        image = parcelIn.readString();
        datePublish = parcelIn.readString();
        channelID = parcelIn.readString();
        duration = parcelIn.readInt();
        viewCount = parcelIn.readLong();
        likeCount = parcelIn.readLong();
        dislikeCount = parcelIn.readLong();
        favorite = parcelIn.readInt();
        history = parcelIn.readInt();
        playlistLocalId = parcelIn.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(publisher);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(datePublish);
        dest.writeString(channelID);
        dest.writeInt(duration);
        dest.writeLong(viewCount);
        dest.writeLong(likeCount);
        dest.writeLong(dislikeCount);
        dest.writeInt(favorite);
        dest.writeInt(history);
        dest.writeInt(playlistLocalId);
    }
}

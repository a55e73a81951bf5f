/*
 * Holds a channel's name, image, id, subscriber count, video count, banner, subscription id and
 * user channel, and copies them through an Android Parcel so they can pass between components.
 * Fields start as empty strings or zero, and some are public as well as having accessors.
 * writeToParcel and the private Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in the order it was written.
 */
package com.lannotra.free.musiconline.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelObject implements Parcelable {
    public String name = "";
    public String image = "";
    public String channelId = "";

    public long subscriber = 0;
    private int videoCount = 0;
    private String bannerChannel = "";
    private String channelSubscriptionID="";
    public String userChannel="";

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(long subscriber) {
        this.subscriber = subscriber;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getBannerChannel() {
        return bannerChannel;
    }

    public void setBannerChannel(String bannerChannel) {
        this.bannerChannel = bannerChannel;
    }

    public String getChannelSubscriptionID() {
        return channelSubscriptionID;
    }

    public void setChannelSubscriptionID(String channelSubscriptionID) {
        this.channelSubscriptionID = channelSubscriptionID;
    }

    /**
     * Android rebuilds single objects and arrays from a Parcel through this field, and a
     * Parcelable class needs a public static field with this name.
     */
    public static final Creator<ChannelObject> CREATOR = new Creator<ChannelObject>() {

        @Override
        public ChannelObject[] newArray(int size) {
            return new ChannelObject[size];
        }

        @Override
        public ChannelObject createFromParcel(Parcel source) {
            return new ChannelObject(source);
        }
    };

    /**
     * Field initializers run first, so if a read throws partway, for example at videoCount, the
     * later fields keep their "" or 0 defaults and the failure is only printed.
     */
    private ChannelObject(Parcel parcelIn) {
        try {
            // Read order is name, channelId, image, subscriber, videoCount, bannerChannel,
            // channelSubscriptionID, userChannel. Swapping two string reads would silently mix
            // their values.
            name = parcelIn.readString();
            channelId = parcelIn.readString();
            image = parcelIn.readString();
            subscriber = parcelIn.readLong();
            videoCount = parcelIn.readInt();
            bannerChannel = parcelIn.readString();
            channelSubscriptionID = parcelIn.readString();

            userChannel = parcelIn.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChannelObject() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(name);
            dest.writeString(channelId);
            dest.writeString(image);
            dest.writeLong(subscriber);
            dest.writeInt(videoCount);
            dest.writeString(bannerChannel);
            dest.writeString(channelSubscriptionID);
            dest.writeString(userChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

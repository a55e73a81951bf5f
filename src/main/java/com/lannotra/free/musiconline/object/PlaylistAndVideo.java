package com.lannotra.free.musiconline.object;

/**
 * One row of the playlist/video join table.
 */
public class PlaylistAndVideo {
    private int playlistId = 0;
    private String videoId = "";

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

package com.lannotra.free.musiconline.object;

/**
 * A YouTube playlist (chart, genre or search result); passed between screens as Gson JSON
 * ("playlistToJson").
 */
public class PlaylistObject {
    private String ytId = "";
    private String name = "";
    private String image = "";
    private String author = "";
    private int countVideos = 0;

    public String getYtId() {
        return ytId;
    }

    public void setYtId(String ytId) {
        this.ytId = ytId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A URL, or for the "this week" entry an asset file name.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCountVideos(int countVideos) {
        this.countVideos = countVideos;
    }
}

package com.lannotra.free.musiconline.object;

/**
 * A local playlist row; also passed between screens as Gson JSON ("playlistToJson"). The image
 * starts empty rather than null, because callers test it with contains("http").
 */
public class PlaylistModel {
    private int id = 0;
    private String title = "";
    private String image = "";
    private int count = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Number of videos in the playlist.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

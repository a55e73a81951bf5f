package com.lannotra.free.musiconline.object;

/**
 * A genre from genres.json; its id is the YouTube playlist id that the genre opens.
 */
public class GenreObject {
    private String id = "";
    private String name = "";
    private String image = "";
    private int icon = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Drawable resource id; 0 when the genre has no icon.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}

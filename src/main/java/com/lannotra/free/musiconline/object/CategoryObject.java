package com.lannotra.free.musiconline.object;

/**
 * A category card: its label, background colour and icon resource id.
 */
public class CategoryObject {
    private String values;
    private int color;
    private int icon;

    public CategoryObject(String values, int color, int icon) {
        this.values = values;
        this.color = color;
        this.icon = icon;
    }

    public String getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }
}

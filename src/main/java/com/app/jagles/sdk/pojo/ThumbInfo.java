package com.app.jagles.sdk.pojo;

import java.util.List;

/** A saved picture of a channel, with the size it was taken at and its fisheye circles. */
public class ThumbInfo {
    private String path;
    private int width;
    private int height;
    private int sourceWidth;
    private int sourceHeight;
    private List<FishParam> fishParams;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public List<FishParam> getFishParams() {
        return fishParams;
    }
}

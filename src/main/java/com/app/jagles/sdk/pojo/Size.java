/*
 * A mutable width and height pair; the setters change the instance in place, so every holder of
 * the same Size sees the change.
 */
package com.app.jagles.sdk.pojo;

public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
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
}

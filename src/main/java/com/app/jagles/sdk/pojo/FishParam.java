/*
 * Holds the fisheye geometry for one picture: circle centre and radius as floats, three integer
 * turn angles, an index and a raw angle byte array. Each field has plain accessors and no checks.
 * It implements Serializable, so all eight fields, the byte array included, are written when an
 * instance is serialized.
 */
package com.app.jagles.sdk.pojo;

/** Where the fisheye circle lies in a picture and how the lens is turned. */
public class FishParam implements java.io.Serializable {
    private float centerX;
    private float centerY;
    private float radius;
    private int angleX;
    private int angleY;
    private int angleZ;
    private int index;
    /**
     * setAngleData keeps the caller's array itself, so later changes to that array show through
     * getAngleData.
     */
    private byte[] angleData;

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getAngleX() {
        return angleX;
    }

    public void setAngleX(int angleX) {
        this.angleX = angleX;
    }

    public int getAngleY() {
        return angleY;
    }

    public int getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(int angleZ) {
        this.angleZ = angleZ;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getAngleData() {
        return angleData;
    }

    public void setAngleData(byte[] angleData) {
        this.angleData = angleData;
    }
}

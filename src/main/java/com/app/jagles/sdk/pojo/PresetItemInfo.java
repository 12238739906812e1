/*
 * Holds one grid cell: its layout type, a picture path, the preset's position and name, and the
 * cell's own place. presetPosition belongs to the preset and position belongs to the cell; setting
 * one does not change the other.
 */
package com.app.jagles.sdk.pojo;

/** One cell of the preset grid: a saved preset (type 0) or the "add" cell (type 1). */
public class PresetItemInfo {
    /**
     * 0 by default, so a new item counts as a saved-preset cell until it is set to 1.
     */
    private int itemType;
    private String imagePath;
    /**
     * -1 until set, apart from any position from 0 up, so a cell with no preset can be told from
     * one at position 0.
     */
    private int presetPosition = -1;
    private String presetName;
    private int position;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

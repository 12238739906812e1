/*
 * Keeps the look and state of one function-bar button. The constructor fixes the key, and each
 * appearance setter returns this, so a button can be built in one chained expression. The
 * getCurrent methods choose between normal and pressed resources from the pressed flag, which
 * togglePressed flips and setPressed sets. enabled and touchEnable are separate flags that start
 * true and change only through their own setters.
 */
package com.app.jagles.sdk.pojo;

/**
 * One button of the display function bars: its images, texts and colours for the normal and the
 * pressed state. sswitch buttons toggle on click; others show the pressed look only while touched.
 */
public class FunctionViewInfo {
    /**
     * Final and set only by the constructor, so a button's key cannot change after it is built.
     */
    private final int key;
    private int imageResId;
    /**
     * 0 by default, meaning no pressed image; isSupportPressed and getCurrentImageResId both test
     * for that 0.
     */
    private int pressedImageResId;
    private int contentResId;
    private int pressedContentResId;
    private int contentColorResId;
    private int pressedContentColorResId;
    private boolean sswitch;
    private int size;
    private boolean hideContent;
    private boolean enabled = true;
    private boolean pressed;
    private boolean touchEnable = true;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;
    }

    public FunctionViewInfo setContentResId(int contentResId) {
        this.contentResId = contentResId;
        return this;
    }

    public FunctionViewInfo setPressedContentResId(int pressedContentResId) {
        this.pressedContentResId = pressedContentResId;
        return this;
    }

    public FunctionViewInfo setContentColorResId(int contentColorResId) {
        this.contentColorResId = contentColorResId;
        return this;
    }

    public FunctionViewInfo setPressedContentColorResId(int pressedContentColorResId) {
        this.pressedContentColorResId = pressedContentColorResId;
        return this;
    }

    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public int getCurrentImageResId() {
        // Example: with pressed true but pressedImageResId 0, this returns imageResId, so a button
        // with no pressed image keeps its normal image. The two methods below follow the same rule
        // for text and colour.
        return pressed && pressedImageResId != 0 ? pressedImageResId : imageResId;
    }

    public int getCurrentContentResId() {
        return pressed && pressedContentResId != 0 ? pressedContentResId : contentResId;
    }

    public int getCurrentContentColorResId() {
        return pressed && pressedContentColorResId != 0 ? pressedContentColorResId : contentColorResId;
    }

    public boolean isSswitch() {
        return sswitch;
    }

    /** A button has a pressed look only when a pressed image was given. */
    public boolean isSupportPressed() {
        return pressedImageResId != 0;
    }

    public int getSize() {
        return size;
    }

    public boolean isHideContent() {
        return hideContent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    /**
     * Flips pressed without looking at sswitch, enabled or touchEnable.
     */
    public void togglePressed() {
        pressed = !pressed;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }
}

/*
 * Holds everything one settings row may show or edit, as a flat set of text, number and flag
 * fields, each with a plain getter and setter. The class itself ties no field to any itemType, so
 * every field can be set on every row whatever its layout. No field has an initialiser: strings
 * start null, numbers start 0 and flags start false. A new row therefore carries only what its
 * setters have put in.
 */
package com.app.jagles.sdk.pojo;

/**
 * One row of a settings list. itemType picks the row layout of SettingItemRecyclerAdapter (0 check
 * box, 1 edit, 2 text with content, ...); key tells rows of the same title apart.
 */
public class SettingItemInfo {
    /**
     * 0 by default, which the class comment gives as the check box layout, so a row whose type is
     * never set is a check box row.
     */
    private int itemType;
    /**
     * Null until set. Two rows with equal titles can only be told apart when each gets its own
     * key.
     */
    private String key;
    private String title;
    private String secondTitle;
    private String content;
    /**
     * Separate from content and hintContent; setting one of these strings leaves the others as
     * they were.
     */
    private String editContent;
    private String hintContent;
    private String description;
    /**
     * contentColor, contentGravity and contentMaxLength all start at 0. Since 0 is a possible
     * value for each, a reader cannot tell an unset field from one set to 0.
     */
    private int contentColor;
    private int contentGravity;
    private int contentMaxLength;
    /**
     * A float, 0 until set.
     */
    private float contentTextSize;
    /**
     * 0 until set. No range is checked here, so any int, negative or above a maximum, is stored as
     * given.
     */
    private int valueProgress;
    /**
     * checkBoxEnable and unCheckStatus are two separate flags, and neither setter touches the
     * other, so both may be true at once.
     */
    private boolean checkBoxEnable;
    private boolean enableAnimation;
    /**
     * expand, nextIcon, redIcon, showContentTv and successIcon are independent flags. Each setter
     * changes only its own field.
     */
    private boolean expand;
    private boolean nextIcon;
    private boolean redIcon;
    private boolean showContentTv;
    private boolean successIcon;
    private boolean unCheckStatus;
    /**
     * enablePadding and enableDivider start false like every other flag here, and only their own
     * setters turn them on.
     */
    private boolean enablePadding;
    private boolean enableDivider;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(int valueProgress) {
        this.valueProgress = valueProgress;
    }

    public boolean isCheckBoxEnable() {
        return checkBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        this.checkBoxEnable = checkBoxEnable;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isNextIcon() {
        return nextIcon;
    }

    public void setNextIcon(boolean nextIcon) {
        this.nextIcon = nextIcon;
    }

    public boolean isRedIcon() {
        return redIcon;
    }

    public void setRedIcon(boolean redIcon) {
        this.redIcon = redIcon;
    }

    public boolean isShowContentTv() {
        return showContentTv;
    }

    public void setShowContentTv(boolean showContentTv) {
        this.showContentTv = showContentTv;
    }

    public boolean isSuccessIcon() {
        return successIcon;
    }

    public void setSuccessIcon(boolean successIcon) {
        this.successIcon = successIcon;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public boolean isEnableDivider() {
        return enableDivider;
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
    }
}

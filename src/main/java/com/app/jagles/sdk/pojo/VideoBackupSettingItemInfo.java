/*
 * Describes one row of a video backup settings list. itemType picks one of the TYPE_ constants:
 * tips, edit field, plain content, checkbox, alert content or progress bar. The other fields carry
 * the text, icons, checkbox state and progress value that a row of that kind uses. All fields are
 * independent, and no setter checks itemType or ties one field to another, so the code that draws
 * a row decides which fields count for each kind. Unlike VideoBackupInfo, this class is not
 * Serializable.
 */
package com.app.jagles.sdk.pojo;

public class VideoBackupSettingItemInfo {

    /**
     * Row kinds for itemType, numbered 0 to 5. itemType defaults to 0, so an item whose type is
     * never set reads as TYPE_TIPS.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_EDIT =1;
    public static final int TYPE_ONLY_CONTENT = 2;
    public static final int TYPE_CHECKBOX = 3;
    public static final int TYPE_ALERT_CONTENT = 4;
    public static final int TYPE_PROGRESS_BAR = 5;

    private String title;
    private String content;

    /**
     * Text held by an edit row and its hint text, kept apart from title and content.
     */
    private String editContent;
    private String hintContent;

    private boolean isRedIcon;
    /**
     * isNextIcon is the only flag here that starts true. Every other boolean in this class starts
     * false.
     */
    private boolean isNextIcon = true;

    private boolean isCheckBoxEnable;

    /**
     * Stored apart from isCheckBoxEnable. The two are read and written independently, and nothing
     * keeps them in step.
     */
    private boolean unCheckStatus;

    /**
     * Channel number the row applies to. It defaults to 0.
     */
    private int channel;

    private String description;

    /**
     * Progress value for a progress-bar row. No range is enforced here, so any int is stored as
     * given.
     */
    private int valueProgress;

    private int itemType;

    /**
     * isShowProgressBar, enableAnimation, enablePadding and showContentTv are display switches,
     * and all of them start false.
     */
    private boolean isShowProgressBar;

    private boolean enableAnimation;

    private boolean enablePadding;

    private boolean showContentTv;

    public int getChannel() {
        return channel;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getEditContent() {
        return editContent;
    }

    public String getHintContent() {
        return hintContent;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public boolean isNextIcon() {
        return isNextIcon;
    }

    public boolean isRedIcon() {
        return isRedIcon;
    }

    public boolean isShowContentTv() {
        return showContentTv;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        isCheckBoxEnable = checkBoxEnable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNextIcon(boolean nextIcon) {
        isNextIcon = nextIcon;
    }

    public void setRedIcon(boolean redIcon) {
        isRedIcon = redIcon;
    }

    public void setShowContentTv(boolean showContentTv) {
        this.showContentTv = showContentTv;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }

    public void setValueProgress(int valueProgress) {
        this.valueProgress = valueProgress;
    }
}

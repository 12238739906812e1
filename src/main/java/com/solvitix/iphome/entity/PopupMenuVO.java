/*
 * Describes one entry of a popup menu: an Integer tag, a display title, and optional icon, type
 * and location values. Five constructors fill progressively more fields and leave any field not
 * passed as null. The setters can fill or change any field afterwards.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class PopupMenuVO implements Serializable {

    private static final long serialVersionUID = -7139111136670608744L;
    /**
     * Boxed Integer, so code comparing tags should use equals rather than ==, because == compares
     * references for values outside Integer's small cached range.
     */
    private Integer           tag;
    private String            title;
    private Integer           icon;
    private Integer           type;
    private Integer           location;

    public PopupMenuVO() {
    }

    /**
     * Leaves icon, type and location null.
     */
    public PopupMenuVO(final Integer tag, final String title) {
        this.tag = tag;
        this.title = title;
    }

    /**
     * Leaves type and location null.
     */
    public PopupMenuVO(final Integer tag, final String title, final Integer icon) {
        this.tag = tag;
        this.title = title;
        this.icon = icon;
    }

    /**
     * @param tag:标签
     * @param title:标题
     * @param icon:图标
     */
    public PopupMenuVO(final Integer tag, final String title, final Integer icon,
            final Integer type, final Integer location) {
        // The only constructor that sets location; type and location follow the documented tag,
        // title and icon parameters in that order.
        this.tag = tag;
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.location = location;
    }

    /**
     * @param tag:标签
     * @param title:标题
     * @param icon:图标
     */
    public PopupMenuVO(final Integer tag, final String title, final Integer icon,
            final Integer type) {
        // Same as the five-argument form without location, which stays null.
        this.tag = tag;
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public Integer getIcon() {
        return this.icon;
    }

    public Integer getLocation() {
        return this.location;
    }

    public Integer getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }

    public void setIcon(final Integer icon) {
        this.icon = icon;
    }

    public void setLocation(final Integer location) {
        this.location = location;
    }

    public void setTag(final Integer tag) {
        this.tag = tag;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final Integer type) {
        this.type = type;
    }
}

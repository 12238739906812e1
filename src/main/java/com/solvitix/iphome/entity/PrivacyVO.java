/*
 * Holds one region as an id plus top-left and bottom-right x and y values, all kept as Strings.
 * Nothing here parses the coordinates or checks how the two corners relate, so any such rule is
 * left to the code that builds or reads these objects.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class PrivacyVO implements Serializable {

    private static final long serialVersionUID = 3086207267932795151L;
    private String id;
    private String topLeftX;
    private String topLeftY;
    private String bottomRightX;
    private String bottomRightY;

public PrivacyVO() {
}

/**
 * Argument order is id, top-left x, top-left y, bottom-right x, bottom-right y; all five are
 * Strings, so swapping any two compiles unnoticed.
 */
public PrivacyVO(final String id, final String topLeftX, final String topLeftY,
        final String bottomRightX, final String bottomRightY) {
    super();
    this.id = id;
    this.topLeftX = topLeftX;
    this.topLeftY = topLeftY;
    this.bottomRightX = bottomRightX;
    this.bottomRightY = bottomRightY;
}
public String getBottomRightX() {
    return this.bottomRightX;
}
public String getBottomRightY() {
    return this.bottomRightY;
}
public String getId() {
    return this.id;
}
public String getTopLeftX() {
    return this.topLeftX;
}
public String getTopLeftY() {
    return this.topLeftY;
}
public void setBottomRightX(final String bottomRightX) {
    this.bottomRightX = bottomRightX;
}
public void setBottomRightY(final String bottomRightY) {
    this.bottomRightY = bottomRightY;
}
public void setId(final String id) {
    this.id = id;
}
public void setTopLeftX(final String topLeftX) {
    this.topLeftX = topLeftX;
}
public void setTopLeftY(final String topLeftY) {
    this.topLeftY = topLeftY;
}


}

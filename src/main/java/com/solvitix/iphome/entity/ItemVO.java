/*
 * Serializable name/value entry with a selected flag; the flag can change after construction, but
 * name and value cannot.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class ItemVO implements Serializable {

    private static final long serialVersionUID = 4218316725381190433L;
    private String  value;
    private String  name;
    private Boolean selected;

    /**
     * Takes name before value, the reverse of the field order. selected stays null with this
     * constructor, so a caller that unboxes getSelected() must allow for null.
     */
    public ItemVO(final String name, final String value) {
        this.value = value;
        this.name = name;
    }

    public ItemVO(final String name, final String value, final Boolean selected) {
        this.value = value;
        this.name = name;
        this.selected = selected;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public void setSelected(final Boolean selected) {
        this.selected = selected;
    }
}

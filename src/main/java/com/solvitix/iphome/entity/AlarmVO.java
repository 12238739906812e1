/*
 * Serializable pair of strings, type and name, set once by the constructor; only name can be read
 * back.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class AlarmVO implements Serializable {

    private static final long serialVersionUID = 2648307617733530864L;
    private String type;
    private String name;

    public AlarmVO(final String type, final String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}

/*
 * Serializable record of five strings set by the constructor and exposed only through getters, so
 * an instance never changes once it is built.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class DoorbellRecordVO implements Serializable {

    private static final long serialVersionUID = 7729514071926645312L;
    private String did;
    private String title;
    private String time;
    private String type;
    private String callType;

    /**
     * All five parameters are Strings, so the compiler does not catch swapped arguments; the order
     * is did, title, time, type, callType.
     */
    public DoorbellRecordVO(final String did, final String title, final String time, final String type, final String callType) {
        this.did = did;
        this.title = title;
        this.time = time;
        this.type = type;
        this.callType = callType;
    }

    public String getDid() {
        return this.did;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public String getCallType() {
        return this.callType;
    }
}

/*
 * Bundles the data of one session: a user id, an alarm flag, and account, password and cid
 * strings, plus further identity fields. Four constructors fill different subsets of the fields
 * and leave the rest null. The setters can change any field later.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class SessionVO implements Serializable {

    private static final long serialVersionUID = 1550122042168667276L;
    private String            userId;
    /**
     * Boxed Boolean, so unboxing it in a condition throws NullPointerException when the object
     * came from a constructor that does not set it.
     */
    private Boolean           isAlarm;
    private String            sn;
    private String            account;
    private String            password;
    private String            cid;

    public SessionVO() {
    }

    /**
     * Full form. The parameter order (sn, account, password, cid, userId, isAlarm) differs from
     * the field declaration order, and the Strings can be swapped without a compile error.
     */
    public SessionVO(final String sn, final String account, final String password,
            final String cid, final String userId, final Boolean isAlarm) {
        this.sn = sn;
        this.account = account;
        this.password = password;
        this.cid = cid;
        this.userId = userId;
        this.isAlarm = isAlarm;
    }

    /**
     * Sets only userId, so isAlarm stays null rather than false.
     */
    public SessionVO(final String userId) {
        this.userId = userId;
    }

    /**
     * Sets userId and the alarm flag; account, password, cid and sn stay null.
     */
    public SessionVO(final String userId, final Boolean isAlarm) {
        super();
        this.userId = userId;
        this.isAlarm = isAlarm;
    }

    public String getAccount() {
        return this.account;
    }

    public String getCid() {
        return this.cid;
    }

    public Boolean getIsAlarm() {
        return this.isAlarm;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSn() {
        return this.sn;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setCid(final String cid) {
        this.cid = cid;
    }

    public void setIsAlarm(final Boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setSn(final String sn) {
        this.sn = sn;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

}

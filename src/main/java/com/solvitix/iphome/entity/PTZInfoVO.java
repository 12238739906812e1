/*
 * Carries the pan-tilt-zoom capabilities reported for one channel of a device: two support flags
 * and three maximum counts. Every field is a boxed type, so the no-argument constructor leaves all
 * of them null, and the full constructor can store nulls too. Callers that unbox a flag or a count
 * must check for null first. toString prints all seven fields in declaration order.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class PTZInfoVO implements Serializable {

    private static final long serialVersionUID = 3086207267932795152L;
    private String            did;
    private String            channel;
    /**
     * Has three states: true, false, or null when it was never set.
     */
    private Boolean           ptzSupport;
    private Boolean           homeSupport;
    /**
     * The three limits are Integer rather than int, so an unset null stays distinct from a real 0.
     */
    private Integer           maxPresetCnt;
    private Integer           maxTrackCnt;
    private Integer           maxCruiseCnt;

    public PTZInfoVO() {

    }

    /**
     * Assigns all seven fields in parameter order without checking any argument. The three counts
     * share one type and the two flags share another, so swapped arguments compile unnoticed.
     */
    public PTZInfoVO(final String did, final String channel, final Boolean ptzSupport,
            final Boolean homeSupport, final Integer maxPresetCnt, final Integer maxTrackCnt,
            final Integer maxCruiseCnt) {
        // Calls the implicit Object constructor, which adds nothing here.
        super();
        this.did = did;
        this.channel = channel;
        this.ptzSupport = ptzSupport;
        this.homeSupport = homeSupport;
        this.maxPresetCnt = maxPresetCnt;
        this.maxTrackCnt = maxTrackCnt;
        this.maxCruiseCnt = maxCruiseCnt;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDid() {
        return this.did;
    }

    public Boolean getHomeSupport() {
        return this.homeSupport;
    }

    public Integer getMaxCruiseCnt() {
        return this.maxCruiseCnt;
    }

    public Integer getMaxPresetCnt() {
        return this.maxPresetCnt;
    }

    public Integer getMaxTrackCnt() {
        return this.maxTrackCnt;
    }

    public Boolean getPtzSupport() {
        return this.ptzSupport;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setDid(final String did) {
        this.did = did;
    }

    public void setHomeSupport(final Boolean homeSupport) {
        this.homeSupport = homeSupport;
    }

    public void setMaxCruiseCnt(final Integer maxCruiseCnt) {
        this.maxCruiseCnt = maxCruiseCnt;
    }

    public void setMaxPresetCnt(final Integer maxPresetCnt) {
        this.maxPresetCnt = maxPresetCnt;
    }

    public void setMaxTrackCnt(final Integer maxTrackCnt) {
        this.maxTrackCnt = maxTrackCnt;
    }

    public void setPtzSupport(final Boolean ptzSupport) {
        this.ptzSupport = ptzSupport;
    }

    /**
     * Produces text like PTZInfoVO [did=..., channel=..., ptzSupport=null, ...], with "null"
     * printed literally for any unset field.
     */
    @Override
    public String toString() {
        return "PTZInfoVO [did=" + this.did + ", channel=" + this.channel + ", ptzSupport="
                + this.ptzSupport + ", homeSupport=" + this.homeSupport + ", maxPresetCnt="
                + this.maxPresetCnt + ", maxTrackCnt=" + this.maxTrackCnt + ", maxCruiseCnt="
                + this.maxCruiseCnt + "]";
    }

}

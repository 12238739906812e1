package com.app.jagles.sdk.pojo;

/** What happened while a device was watched: times, counts of actions and the network used. */
public class DisplayLogInfo {
    public String mDeviceId;
    public String mNetType;
    public long mDataTrafficInit;
    public boolean mFromGroup;
    public int mOOB;
    public int mInstallMode;
    public int mScreenSplit;
    public int mSoundOnState;
    public long mConnectStartTime;
    public long mConnectEndTime;
    public long mFirstFrameStartTime;
    public long mFirstFrameEndTime;
    public long mLiveStartTime;
    public long mLiveEndTime;
    public long mPlaybackStartTime;
    public long mPlaybackEndTime;
    public int mPTZCtrlNums;
    public int mLightCtrlNums;
    public int mTalkNums;
    public int mScreenShotNums;
    public int mRecordNums;
    /** Milliseconds spent on live view and on playback so far. */
    public long mLiveTime;
    public long mPlaybackTime;

    /** Adds the live view span that just ended. */
    public void addLiveTime() {
        if (mLiveStartTime > 0 && mLiveEndTime >= mLiveStartTime) {
            mLiveTime += mLiveEndTime - mLiveStartTime;
        }
    }

    /** Adds the playback span that just ended. */
    public void addPlaybackTime() {
        if (mPlaybackStartTime > 0 && mPlaybackEndTime >= mPlaybackStartTime) {
            mPlaybackTime += mPlaybackEndTime - mPlaybackStartTime;
        }
    }
}

package com.app.jagles.video;

import app.sdk.resources.connect.ConnectCtxsHelper;

import com.welteren.gcd10000.core.global.DevicesManage;

/**
 * Device requests that go through the video connection rather than a screen: recording backups
 * and the panorama wall mode. A backup asks the device core to download the recording that starts at
 * the given device time; a device that is not connected gives -1.
 */
public class GLVideoConnect {

    /** Answer to a command sent to a device: error_code 0 is success. */
    public interface OnCommandResultListener {
        void onCommandResult(int cmdType, int error_code, int rsp_code_return, String rsp_content);
    }

    private static final GLVideoConnect INSTANCE = new GLVideoConnect();
    private boolean mForceWallMode;

    public static GLVideoConnect getInstance() {
        return INSTANCE;
    }

    /** Wall-left installs show the picture as a wall view whatever the device reports. */
    public void IsForceWallMode(boolean force) {
        mForceWallMode = force;
    }

    /** Downloads the recording between two device times of a channel into a file. */
    public int StartVideobak(String key, int startTime, int endTime, int channel, int index, String fileName, int timezone) {
        if (!ConnectCtxsHelper.isConnected(key)) {
            return -1;
        }
        DevicesManage.getInstance().startDownload(key, fileName, String.valueOf(channel), String.valueOf(startTime), key);
        return 0;
    }

    public int StopVideobak(String key, int startTime, int channel) {
        if (!ConnectCtxsHelper.isConnected(key)) {
            return -1;
        }
        DevicesManage.getInstance().stopDownload(key, String.valueOf(startTime));
        return 0;
    }
}

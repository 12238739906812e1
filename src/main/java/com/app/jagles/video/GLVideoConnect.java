package com.app.jagles.video;

import app.sdk.resources.connect.ConnectCtxsHelper;

/**
 * Device requests that go through the video connection rather than a screen: recording backups
 * and the panorama wall mode. A device that is not connected gives -1.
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

    /** Backs up the recording between two device times of a channel into a file (ConnectCtxsHelper.startBackup). */
    public int StartVideobak(String key, int startTime, int endTime, int channel, int index, String fileName, int timezone) {
        return ConnectCtxsHelper.startBackup(key, startTime, endTime, fileName);
    }

    public int StopVideobak(String key, int startTime, int channel) {
        if (!ConnectCtxsHelper.isConnected(key)) {
            return -1;
        }
        ConnectCtxsHelper.stopBackup(key);
        return 0;
    }
}

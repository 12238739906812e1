/*
 * Builds a DeviceDetailInfo from the IPCam section of the setup info's VConInfo, turns it into a
 * string and stores it on the DeviceSetupInfo, setting a device type when the model allows, then
 * completes the task with that setup info. onTaskInit takes the setup info from params[0] and an
 * optional scene from params[1]. onTaskStart runs the generation, and any exception there, such as
 * a model whose second char is not a digit, ends the task through requestError(null).
 */
package com.app.jagles.sdk.task;

import android.content.Context;

import com.google.gson.Gson;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.DeviceDetailInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.VConInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.utils.LogcatUtil;

public class TaskGenerateDetail extends BaseTask {

    private static final String TAG = "MyTaskGenerateDetail";

    private int mScene;
    private DeviceSetupInfo mSetupInfo;

    public TaskGenerateDetail(Context ctx, DeviceSetupTag tag, int timeoutDelay) {
        super(ctx, tag, timeoutDelay);
    }

    private void generateDeviceDetailInfo() {
        VConInfo.IPCamClass ipcam = mSetupInfo.getVconInfo().getIPCam();
        if (ipcam == null) {
            // With no IPCam data the task completes at once, leaving the setup info without a
            // detail or device type.
            requestComplete(mSetupInfo, true);
            return;
        }

        int deviceType = -1;
        DeviceDetailInfo.DeviceInfoClass deviceInfo = new DeviceDetailInfo.DeviceInfoClass();
        deviceInfo.setModel(ipcam.getDeviceInfo().getModel());
        deviceInfo.setSerial(mSetupInfo.getDeviceAP().getSSID());
        // A positive scene passed in overrides inference from the model, so deviceType stays -1
        // and the setup info's type is not touched.
        if (mScene > 0) {
            deviceInfo.setScene(mScene);
        } else {
            String model = deviceInfo.getModel();
            if (model == null || model.contains("IPCAM")) {
                deviceInfo.setScene(0);
            } else if (model.startsWith("C")) {
                deviceInfo.setScene(0);
                deviceType = 0;
            } else if (model.startsWith("PO")) {
                deviceInfo.setScene(0);
                deviceType = 0;
            } else if (model.startsWith("P")) {
                if (model.contains("720")) {
                    deviceInfo.setScene(720);
                } else if (Integer.parseInt(model.substring(1, 2)) % 2 == 0) {
                    deviceInfo.setScene(360);
                } else {
                    deviceInfo.setScene(180);
                }
                deviceType = 46;
            } else if(model.contains("F5")){
                deviceInfo.setScene(360);
                deviceType = 46;
            } else {
                deviceInfo.setScene(0);
            }
        }

        DeviceDetailInfo.TimeInfoClass timeInfo = new DeviceDetailInfo.TimeInfoClass();
        timeInfo.setTimeZone(ipcam.getSystemOperation().getTimeSync().getTimeZone());
        timeInfo.setDaylightSavingTime(ipcam.getSystemOperation().getDaylightSavingTime());

        DeviceDetailInfo.SpecialityClass speciality = new DeviceDetailInfo.SpecialityClass();
        VConInfo.LedPwm ledPwm = ipcam.getLedPwm();
        // A LedPwm with no channel info and a channel count of 0 is stored as null, so it counts
        // as absent.
        if (ledPwm != null && ledPwm.getChannelInfo() == null && ledPwm.getChannelCount() == 0) {
            ledPwm = null;
        }
        speciality.setLedPwm(ledPwm);
        speciality.setBattery(100);
        speciality.setPtz(false);

        DeviceDetailInfo deviceDetail = new DeviceDetailInfo();
        deviceDetail.setDeviceInfo(deviceInfo);
        deviceDetail.setTimeInfo(timeInfo);
        deviceDetail.setSpeciality(speciality);
        deviceDetail.setVersion("1.0.0");

        String deviceDetailStr = new Gson().toJson(deviceDetail);
        LogcatUtil.d(TAG, "generateDeviceDetailInfo: " + "deviceDetail = " + deviceDetailStr);

        // The state is updated before completion, so it is recorded as part of this task's
        // execution.
        updateState(TaskStateHelper.VCON.GOT);
        if (deviceType >= 0) {
            mSetupInfo.setDeviceType(deviceType);
        }
        // The string built from deviceDetail above is what this stores as the device detail.
        mSetupInfo.setDetail(deviceDetailStr);
        requestComplete(mSetupInfo, true);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            // A missing or wrongly typed argument is caught here; init then fails only if no setup
            // info was read, and a bad scene leaves mScene at 0.
            mSetupInfo = (DeviceSetupInfo) params[0];
            if (params.length > 1) {
                mScene = (Integer) params[1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        try {
            generateDeviceDetailInfo();
        } catch (Exception ex) {
            requestError(null);
        }
    }

    @Override
    protected void onTaskStop() {
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }
}

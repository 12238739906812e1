/*
 * Drives a DeviceTaskManager through its setup steps with nextTask, skipTask, doTask and stopTask.
 * It then encodes the run with getStateCode and decodes that code with the static
 * convertErrorInfo, checking that the two agree. A separate check runs TaskGenerateDetail on a
 * hand-built DeviceSetupInfo and idles the main looper so its callback lands. It then reads the
 * scene, device type and time zone back from the detail JSON. Each test builds its own manager on
 * the Robolectric application, so no step state carries from one test to the next.
 */
package com.app.jagles.sdk.task;

import android.os.Looper;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.TaskErrorInfo;
import com.app.jagles.sdk.pojo.VConInfo;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The setup steps: their order and progress, the state code a failed setup reports, and the detail made from the device's answer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskManagerTest {

    @Test
    public void stateCodeHoldsTypeFailedStepTimeoutAndEachStepAndReadsBack() {
        DeviceTaskManager manager = new DeviceTaskManager(RuntimeEnvironment.getApplication());
        assertEquals(DeviceSetupTag.CONNECT_DEVICE_AP, manager.nextTask());
        // nextTask keeps returning the pending step until a skip or a run moves past it, so the
        // next call yields the search step.
        manager.skipTask();
        assertEquals(DeviceSetupTag.SEARCH_DEVICE_1, manager.nextTask());
        assertEquals(18, manager.getProgress());
        // This second skip marks the search step as skipped, which is what getSearchCode reads
        // back as SKIP below.
        manager.skipTask();

        // Passing true here is what the decoded info reports through isTimeout; the next test
        // passes false and gets a different code.
        String code = manager.getStateCode(DeviceSetupTag.SEARCH_DEVICE_1, true);
        assertEquals("0051bb", code);
        TaskErrorInfo info = DeviceTaskManager.convertErrorInfo(code);
        assertEquals(DeviceSetupTag.SEARCH_DEVICE_1, info.getErrCode());
        assertTrue(info.isTimeout());
        // Both steps were skipped rather than run, so both fields decode as SKIP.
        assertEquals(TaskStateHelper.COMMON.SKIP, info.getWifiCode());
        assertEquals(TaskStateHelper.COMMON.SKIP, info.getSearchCode());
    }

    @Test
    public void aStepRunTwiceKeepsTheLaterStepsInTheirPlaceInTheStateCode() {
        DeviceTaskManager manager = new DeviceTaskManager(RuntimeEnvironment.getApplication());
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        assertEquals(DeviceSetupTag.CONNECT_DEVICE_AP, manager.nextTask());
        // The same step is run twice, with a stop after each, before moving on; per the test's
        // name, the repeat must not push the search step's entry out of its slot.
        assertTrue(manager.doTask(DeviceSetupTag.CONNECT_DEVICE_AP, 0, setupInfo, true));
        manager.stopTask();
        assertTrue(manager.doTask(DeviceSetupTag.CONNECT_DEVICE_AP, 0, setupInfo, true));
        manager.stopTask();
        assertEquals(DeviceSetupTag.SEARCH_DEVICE_1, manager.nextTask());
        manager.skipTask();

        String code = manager.getStateCode(DeviceSetupTag.SEARCH_DEVICE_1, false);
        // The code is taken before clearTask resets the manager.
        manager.clearTask();
        assertEquals("0050ab", code);
        TaskErrorInfo info = DeviceTaskManager.convertErrorInfo(code);
        // The AP step was run rather than skipped, so it reads back as DEFAULT, while the skipped
        // search step still reads SKIP.
        assertEquals(TaskStateHelper.COMMON.DEFAULT, info.getWifiCode());
        assertEquals(TaskStateHelper.COMMON.SKIP, info.getSearchCode());
    }

    @Test
    public void aStopWithoutARunAddsNoTime() {
        DeviceTaskManager manager = new DeviceTaskManager(RuntimeEnvironment.getApplication());
        assertEquals(DeviceSetupTag.CONNECT_DEVICE_AP, manager.nextTask());
        // Two stops with no doTask in between must leave the time spent at 0.
        manager.stopTask();
        manager.stopTask();
        assertEquals(0, manager.getCostTime());
    }

    @Test
    public void detailTakesSceneAndTypeFromTheModel() throws Exception {
        assertDetail("P2A", 360, 46);
        assertDetail("P1A", 180, 46);
        assertDetail("P720", 720, 46);
        // For C6 the task sets both the scene and the device type to 0.
        assertDetail("C6", 0, 0);
        // For IPCAM-X the device type stays at the -1 that assertDetail starts with, so the task
        // leaves it unchanged for this model.
        assertDetail("IPCAM-X", 0, -1);
    }

    private static void assertDetail(String model, int scene, int deviceType) throws Exception {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        // Starting from -1 lets the check tell a device type the task set apart from one it left
        // alone.
        setupInfo.setDeviceType(-1);
        setupInfo.getDeviceAP().setSSID("IPC1234567890");
        // The model is spliced into the JSON that Gson parses into VConInfo; the TimeZone of 8
        // here is asserted at the end.
        setupInfo.setVconInfo(new Gson().fromJson("{\"IPCam\":{\"DeviceInfo\":{\"Model\":\"" + model
                + "\"},\"SystemOperation\":{\"TimeSync\":{\"TimeZone\":8},\"DaylightSavingTime\":{\"Enable\":false}}}}", VConInfo.class));
        // A one-element array lets the anonymous listener hand its result out, since captured
        // locals must be effectively final.
        final DeviceSetupInfo[] done = new DeviceSetupInfo[1];
        TaskGenerateDetail task = new TaskGenerateDetail(RuntimeEnvironment.getApplication(),
                DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 0);
        task.setCallback(new OnTaskChangedListener() {
            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object obj, boolean flag) {
                done[0] = (DeviceSetupInfo) obj;
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object obj) {
            }

            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object obj, long timeCount) {
                return true;
            }
        });
        // exec only starts the task; idling the main looper afterwards lets a callback posted
        // there run before done[0] is read, and if it never runs, done[0] stays null and the next
        // line throws.
        assertTrue(task.exec(0, setupInfo));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject detail = new JSONObject(done[0].getDetail());
        // The model is the assertion message, so a failing case names itself.
        assertEquals(model, scene, detail.getJSONObject("deviceInfo").getInt("scene"));
        assertEquals(model, deviceType, done[0].getDeviceType());
        assertEquals(8, detail.getJSONObject("timeInfo").getInt("timeZone"));
    }
}

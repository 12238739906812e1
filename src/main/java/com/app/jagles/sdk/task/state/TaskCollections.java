/*
 * Holds the fixed step order for the two setup types and hands out single cells of it by row and
 * column.
 */
package com.app.jagles.sdk.task.state;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;

/**
 * 任务集合
 */
public final class TaskCollections {

    /**
     * Each row pairs a DeviceSetupTag in column 0 with an Integer in column 1; the Integers never
     * fall along a table and both tables end at 100.
     */
    private static final Object[][] COMMON_SETUP_STEPS;
    private static final Object[][] WIRED_SETUP_STEPS;

    static {
        COMMON_SETUP_STEPS = new Object[][]{
                {DeviceSetupTag.CONNECT_DEVICE_AP, 0},
                {DeviceSetupTag.SEARCH_DEVICE_1, 18},
                {DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 40},
                {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 50},
                {DeviceSetupTag.CONNECT_USER_WIFI, 50},
                {DeviceSetupTag.SEARCH_DEVICE_2, 57},
                {DeviceSetupTag.CONNECT_DEVICE_2, 62},
                {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},
                {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},
                {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100}
        };

        WIRED_SETUP_STEPS = new Object[][]{
                {DeviceSetupTag.SET_WIFI_TO_DEVICE, 0},
                {DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO, 15},
                {DeviceSetupTag.CONNECT_USER_WIFI, 28},
                {DeviceSetupTag.SEARCH_DEVICE_2, 45},
                {DeviceSetupTag.CONNECT_DEVICE_2, 55},
                {DeviceSetupTag.GET_DEVICE_SETUP_INFO, 65},
                {DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE, 70},
                {DeviceSetupTag.GENERATE_DEVICE_DETAIL_INFO, 100}
        };
    }

    /**
     * Out-of-range rows or columns are caught and give null, as does any type other than COMMON or
     * WIRED. For example, getStep(WIRED, 3, 0) gives SEARCH_DEVICE_2 and getStep(WIRED, 3, 1)
     * gives 45. getStep(WIRED, 8, 0) gives null because WIRED has only rows 0 to 7.
     */
    public static Object getStep(DeviceSetupType type, int index, int col) {
        Object ret = null;
        try {
            switch (type) {
                case COMMON:
                    ret = COMMON_SETUP_STEPS[index][col];
                    break;
                case WIRED:
                    ret = WIRED_SETUP_STEPS[index][col];
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return ret;
    }

}

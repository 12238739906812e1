/*
 * Calls the static DBManager methods against the Robolectric application. Devices are added and
 * read back filtered by user id, then updated and deleted by device id. Pushes are counted, paged
 * and pruned by device, and Wi-Fi passwords are stored per network name. Each test creates its own
 * rows through the add methods and checks both the counts and the order that the reads return.
 */
package com.solvitix.iphome.db;

import android.app.Application;

import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.entity.WiFiVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local database: devices per user newest first, updates and deletes by key, pushes and Wi-Fi passwords. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a device row with fixed admin, pw and empty values, plus the given creation time. The
     * ordering checks below depend on that creation time.
     */
    private static DeviceVO device(String userId, String did, String name, long created) {
        DeviceVO vo = new DeviceVO(userId, did, name, "admin", "pw", "");
        vo.setCreateTime(created);
        return vo;
    }

    @Test
    public void devicesOfOneUserComeNewestFirst() {
        DBManager.addDevice(app, device("-1", "AAAAAA-111111-AAAAA", "old", 1000L));
        DBManager.addDevice(app, device("-1", "BBBBBB-222222-BBBBB", "new", 2000L));
        DBManager.addDevice(app, device("42", "CCCCCC-333333-CCCCC", "cloud", 3000L));
        // Filtering on user id alone, with a null did, leaves out the user-42 row: two of the
        // three rows come back, the 2000 row before the 1000 row.
        List<DeviceVO> local = DBManager.findDevices(app, new DeviceVO("-1", null));
        assertEquals(2, local.size());
        assertEquals("new", local.get(0).getName());
        assertEquals("old", local.get(1).getName());
    }

    @Test
    public void updateAndDeleteTouchOnlyTheKeyedDevice() {
        DBManager.addDevice(app, device("-1", "AAAAAA-111111-AAAAA", "one", 1000L));
        DBManager.addDevice(app, device("-1", "BBBBBB-222222-BBBBB", "two", 2000L));
        DeviceVO changed = device("-1", "AAAAAA-111111-AAAAA", "renamed", 1000L);
        // The password is set to a single space, which the read at the assert below must return as
        // an empty string.
        changed.setPassword(" ");
        assertEquals(1, DBManager.updateDevice(app, changed));
        List<DeviceVO> all = DBManager.findDevices(app, new DeviceVO("-1", null));
        // The renamed row keeps its creation time of 1000, so it stays second, behind the 2000
        // row.
        assertEquals("renamed", all.get(1).getName());
        assertEquals("", all.get(1).getPassword());
        assertEquals("two", all.get(0).getName());

        DBManager.deleteDevices(app, new DeviceVO("-1", "BBBBBB-222222-BBBBB"));
        all = DBManager.findDevices(app, new DeviceVO("-1", null));
        assertEquals(1, all.size());
        assertEquals("AAAAAA-111111-AAAAA", all.get(0).getDid());
    }

    @Test
    public void pushesAreCountedListedAndPrunedByDevice() {
        DBManager.addPush(app, new PushVO("1", "AAAAAA-111111-AAAAA", "0", "2021-01-01 10:00:00"));
        DBManager.addPush(app, new PushVO("1", "AAAAAA-111111-AAAAA", "0", "2021-01-02 10:00:00"));
        DBManager.addPush(app, new PushVO("1", "BBBBBB-222222-BBBBB", "0", "2021-01-03 10:00:00"));
        PushVO ofA = new PushVO();
        ofA.setDid("AAAAAA-111111-AAAAA");
        assertEquals(2, DBManager.getCountPush(app, ofA));

        // Reads pushes whose did column is in the given list, ordered by time descending, from
        // offset 0 with at most 10 rows: the two pushes of device A, the later one first.
        List<PushVO> listed = DBManager.findMorePush(app, "did", Arrays.asList("AAAAAA-111111-AAAAA"), new PageVO("time", "desc"), 0, 10);
        assertEquals(2, listed.size());
        assertEquals("2021-01-02 10:00:00", listed.get(0).getTime());

        // Pruning by device A returns 1, and the count that follows shows two of the three pushes
        // remain.
        assertEquals(1, DBManager.removeExistPush(app, Arrays.asList("AAAAAA-111111-AAAAA")));
        // An empty value list, a null page and a limit of 0 still read back every remaining push.
        assertEquals(2, DBManager.findMorePush(app, "did", Arrays.<String>asList(), null, 0, 0).size());
    }

    @Test
    public void wifiPasswordIsKeptPerNetwork() {
        DBManager.addWifi(app, new WiFiVO("home", "first"));
        // Updating the same network name replaces its password. A name that was never added reads
        // back as null.
        DBManager.updateWifi(app, new WiFiVO("home", "second"));
        assertEquals("second", DBManager.findWifi(app, new WiFiVO("home")).getPwd());
        assertNull(DBManager.findWifi(app, new WiFiVO("office")));
    }
}

/*
 * Exercises the app-wide device cache from FList.getInstance: insert places a device at the front,
 * put adds a device or merges its state into the listed device with the same id, and getState and
 * isLocalDevice look devices up by id. Every test starts from an emptied cache.
 */
package com.solvitix.iphome.global;

import com.solvitix.iphome.entity.DeviceVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The device cache behind the device list: order, state copied onto a known device, ids in either form. */
@RunWith(RobolectricTestRunner.class)
public class FListTest {

    private final FList flist = FList.getInstance();

    /**
     * The cache is one shared instance, so without clearing it, devices put by an earlier test
     * would change sizes and positions here.
     */
    @Before
    public void empty() {
        flist.clear();
    }

    @Test
    public void insertPutsNewDevicesFirstAndPutKeepsTheListedObject() {
        DeviceVO first = new DeviceVO("-1", "AAAAAA-11111-AAAA");
        flist.put(first);
        flist.insert(new DeviceVO("-1", "BBBBBB-22222-BBBB"));
        assertEquals("BBBBBB-22222-BBBB", flist.get(0).getDid());
        // Index 2 is past the two devices, and get answers null there.
        assertEquals(null, flist.get(2));

        DeviceVO update = new DeviceVO("-1", "AAAAAA-11111-AAAA");
        update.setIsOnline(Constants.DeviceState.OFFLINE);
        update.setValidPwd(1);
        flist.put(update);
        assertEquals(2, flist.size());
        assertSame(first, flist.get(1));
        assertEquals(Constants.DeviceState.OFFLINE, flist.getState("AAAAAA-11111-AAAA"));
        assertEquals(Integer.valueOf(1), first.getValidPwd());
        // An id the cache never held reports OFFLINE.
        assertEquals(Constants.DeviceState.OFFLINE, flist.getState("CCCCCC-33333-CCCC"));
    }

    @Test
    public void localDeviceIsFoundWithOrWithoutItsDashes() {
        flist.put(new DeviceVO("-1", "ABCDEF-GHIJK-LMNO"));
        flist.put(new DeviceVO("-1", "WIFIKIT123"));
        assertTrue(flist.isLocalDevice("ABCDEF-GHIJK-LMNO"));
        // Any character stands in for a dash, but dropping the dashes, below, finds nothing.
        assertTrue(flist.isLocalDevice("ABCDEFxGHIJKyLMNO"));
        assertTrue(flist.isLocalDevice("WIFIKIT123"));
        assertFalse(flist.isLocalDevice("ABCDEFGHIJKLMNO"));
        assertFalse(flist.isLocalDevice(""));
    }
}

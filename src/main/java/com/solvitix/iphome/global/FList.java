/*
 * Keeps a process-wide device cache in two forms: a list that gives the order and a HashMap keyed
 * by did for lookup. Both collections are static and shared by every caller of the one instance.
 * insert, put, update and the setters write to both. updateAll and updateDataAll replace only the
 * list, and the delete methods remove from both. insert and update start a background thread that
 * asks DevicesManage to check the device's status, and updateOnlineState does the same for every
 * device that is not a wifikit. Only updateOnlineState is synchronized.
 */
package com.solvitix.iphome.global;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备缓存列表
 */
public class FList {
    /**
     * get(index) and the delete positions refer to this list's order, and insert puts new devices
     * at the front.
     */
    private static List<DeviceVO> lists = new ArrayList<DeviceVO>();
    private static HashMap<String, DeviceVO> maps = new HashMap<String, DeviceVO>();
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static FList manager = new FList();

    /**
     * 获取实例
     */
    public static FList getInstance() {
        return manager;
    }

    /**
     * 清空
     */
    public void clear() {
        lists.clear();
        maps.clear();
    }

    /**
     * 获取索引为index的DeviceVO
     */
    public DeviceVO get(int index) {
        // An index at or past the end returns null instead of throwing.
        if (index >= lists.size())
            return null;
        return lists.get(index);
    }

    /**
     * 通过did获取DeviceVO
     */
    public DeviceVO getDeviceVOById(String id) {
        if (id == null)
            return null;
        return maps.get(id);
    }

    /**
     * 获取did指定的设备在线状态
     */
    public int getState(String did) {
        DeviceVO item = maps.get(did);
        if (item == null)
            return Constants.DeviceState.OFFLINE;
        // Example: a cached device with no state reports ONLINING (0), and an unknown did reports
        // OFFLINE (2).
        return ResponseChecker.isEmpty(item.getIsOnline())
                ? Constants.DeviceState.ONLINING : item.getIsOnline();
    }

    /**
     * 把DeviceVO添加到List中
     */
    public void insert(DeviceVO data) {
        MyLog.e("flist", "insert");
        // Builds a new list with the device first and the old entries after it, then copies it
        // back. The new device becomes index 0 and existing indexes shift by one. An existing list
        // entry with the same did stays in place; only the map entry is overwritten.
        List<DeviceVO> add = new ArrayList<DeviceVO>();
        add.add(data);
        add.addAll(lists);
        lists.clear();
        lists.addAll(add);
        add.clear();
        final String did = data.getDid();
        maps.put(did, data);

        /**
         * 添加后检查是否在线
         */
        new Thread(new Runnable() {
            public void run() {
                DevicesManage.getInstance().checkStatus(did);
            }
        }).start();
    }

    /**
     * 列表为空或有设备仍处于检测中状态时返回true
     */
    public boolean isAllLoaded() {
        // Returns true for an empty list, or as soon as one device is in state 0 (ONLINING).
        // Devices with no state are skipped. false means every device that has a state is past
        // ONLINING.
        if (lists.isEmpty())
            return true;
        for (DeviceVO item : lists) {
            if (ResponseChecker.isEmpty(item.getIsOnline()))
                continue;
            if (item.getIsOnline() == Constants.DeviceState.ONLINING)
                return true;
        }
        return false;
    }

    /**
     * 通过did判断DeiviceVO是否存在
     */
    public DeviceVO isDeviceVO(String did) {
        return maps.get(did);
    }

    /**
     * 通过did判断是否是本地设备
     */
    public boolean isLocalDevice(String did) {
        // Ten- and nine-character dids need an exact map hit, and dashed dids match with or
        // without their dashes. Any other did must be 17 characters. The characters at indexes 6
        // and 12 are then replaced by dashes, so ABCDEFxGHIJKyLMNO is also looked up as
        // ABCDEF-GHIJK-LMNO.
        if (ResponseChecker.isEmpty(did)) {
            return false;
        } else if (did.length() == 10 || did.length() == 9) {
            return isDeviceVO(did) != null;
        } else {
            if (did.contains("-")) {
                String deviceNoCrossDid = did.replace("-", "");
                boolean hasCrossDev = isDeviceVO(did) != null;
                boolean hasDev = isDeviceVO(deviceNoCrossDid) != null;
                if (hasCrossDev || hasDev)
                    return true;
            } else {
                if (did.length() != 17)
                    return false;
                StringBuffer deviceCrossDid = new StringBuffer();
                deviceCrossDid.append(did.substring(0, 6)).append("-");
                deviceCrossDid.append(did.substring(7, 12)).append("-");
                deviceCrossDid.append(did.substring(13));

                boolean hasDev = isDeviceVO(did) != null;
                boolean hasCrossDev = isDeviceVO(deviceCrossDid.toString()) != null;
                if (hasDev || hasCrossDev)
                    return true;
            }
            return false;
        }
    }

    /**
     * 获得设备list
     */
    public List<DeviceVO> list() {
        return lists;
    }

    /**
     * 获得设备map
     */
    public HashMap<String, DeviceVO> map() {
        return maps;
    }

    /**
     * 将DeviceVO放入到List中
     */
    public void put(DeviceVO deviceVO) {
        // Null input is ignored. The map always takes the passed object. A list entry with the
        // same did keeps its own object and only copies state, password, tooMany and auth, so the
        // list and the map can then hold different objects for one did.
        if (deviceVO == null)
            return;
        String did = deviceVO.getDid();
        maps.put(did, deviceVO);
        if (lists.isEmpty())
            lists.add(deviceVO);
        else {
            boolean isAdd = false;
            for (DeviceVO vo : lists) {
                if (!did.equals(vo.getDid()))
                    continue;
                vo.setIsOnline(ResponseChecker.isEmpty(deviceVO.getIsOnline())
                        ? Constants.DeviceState.ONLINING : deviceVO.getIsOnline());
                vo.setValidPwd(deviceVO.getValidPwd());
                vo.setTooMany(deviceVO.isTooMany());
                vo.setAuth(deviceVO.getAuth());
                isAdd = true;
                break;
            }
            if (!isAdd)
                lists.add(deviceVO);
        }
    }

    /**
     * 将缓存中的DeviceVO状态置为离线
     */
    public void setAllOffLine() {
        if (lists.size() > 0) {
            for (DeviceVO deviceVO : lists) {
                deviceVO.setIsOnline(Constants.DeviceState.OFFLINE);
                maps.put(deviceVO.getDid(), deviceVO);
            }
        }
    }

    /**
     * 在DeviceVO中设置ApMode的值
     */
    public void setApMode(String did, boolean isApMode) {
        if (maps == null)
            return;
        // Each setter finds the list entry by did and writes it back to the map under that did; a
        // did that is not in the list changes nothing.
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            // The flag is stored in the dtype field as the text form of the boolean.
            item.setDtype(String.valueOf(isApMode));
            maps.put(did, item);
            break;
        }
    }

    /**
     * 设置是否打开遮罩
     */
    public void setOpenMask(String did, boolean isOpenMask) {
        if (maps == null)
            return;
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            item.setIsOpenMask(isOpenMask);
            maps.put(did, item);
            break;
        }
    }

    /**
     * 在DeviceVO中设置Playback的值
     */
    public void setPlayback(String did, boolean isPlayback) {
        if (maps == null)
            return;
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            item.setPlayback(isPlayback);
            maps.put(did, item);
            break;
        }
    }

    /**
     * 在DeviceVO中设置Status的值
     */
    public void setState(String did, int status) {
        if (maps == null)
            return;
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            item.setIsOnline(status);
            maps.put(did, item);
            break;
        }
    }

    /**
     * 在DeviceVO中设置tooMany的值
     */
    public void setTooMany(String did, boolean tooMany) {
        if (maps == null)
            return;
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            item.setTooMany(tooMany);
            maps.put(did, item);
            break;
        }
    }

    /**
     * 在DeviceVO中设置validPwd的值
     */
    public void setValidPwd(String did, Integer validPwd) {
        if (maps == null)
            return;
        for (DeviceVO item : lists) {
            if (!item.getDid().equals(did))
                continue;
            item.setValidPwd(validPwd);
            maps.put(did, item);
            break;
        }
    }

    /**
     * 获得设备list的大小
     */
    public int size() {
        return lists.size();
    }

    /**
     * 更新某个DeviceVO
     */
    public void update(DeviceVO data) {
        // If no list entry matches, data still goes into the map but is not appended to the list.
        int i = 0;
        for (DeviceVO vo : lists) {
            if (vo.getDid().equals(data.getDid())) {
                lists.set(i, data);
                break;
            }
            i++;
        }
        final String did = data.getDid();
        maps.put(did, data);
        /**
         * 更新后检查是否在线
         */
        new Thread(new Runnable() {
            public void run() {
                DevicesManage.getInstance().checkStatus(did);
            }
        }).start();
    }

    /**
     * Only the list is replaced; the map is left as it was.
     */
    public void updateAll(List<DeviceVO> list) {
        lists.clear();
        lists.addAll(list);
    }

    /**
     * 仅更新缓存中DeviceVO的内容，不刷新在线状态
     */
    public void updateData(DeviceVO data) {
        int i = 0;
        for (DeviceVO vo : lists) {
            if (vo.getDid().equals(data.getDid())) {
                lists.set(i, data);
                break;
            }
            i++;
        }
        maps.put(data.getDid(), data);
    }

    // 替换列表并把每个设备写入数据库
    public void updateDataAll(Context context, List<DeviceVO> list) {
        lists.clear();
        lists.addAll(list);
        // Each device is written on the calling thread, in list order.
        for (DeviceVO vo : list) {
            DBManager.updateDevice(context, vo);
        }
    }

    /**
     * 通过SDK刷新设备当前的状态
     */
    public synchronized void updateOnlineState() {
        // An empty list returns early without posting anything.
        if (lists.size() <= 0) {
            Log.d("Flist", "will check status retur...");
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the caller needs a thread that
        // has one. The checks then run on that thread one after another, 10 ms apart.
        new Handler().post(new Runnable() {
            public void run() {
                for (final DeviceVO did : lists) {
                    if (did.getDataType() != null && Constants.Type.WIFIKIT.equals(did.getDataType())) {
                        Log.e("Flist", did.getDid() + " is wifikit device...");
                        continue;
                    }
                    try {
                        Log.d("Flist", "will check status for " + did.getDid());
                        Thread.sleep(10L);
                        DevicesManage.getInstance().checkStatus(did.getDid());
                    } catch (Exception e) {
                        Log.e("Flist", e.toString(), e);
                    }
                }
            }
        });
    }

    /**
     * pos must be the list index of data: the map entry is removed by did and the list entry by
     * position.
     */
    public void delete(DeviceVO data, int pos) {
        maps.remove(data.getDid());
        lists.remove(pos);
    }

    public void delete(DeviceVO data, int pos, final Handler handler) {
        maps.remove(data.getDid());
        lists.remove(pos);
        // Sends message 0 after both removals, so the handler sees the updated collections.
        handler.sendEmptyMessage(0);
    }
}

/*
 * Static helpers that check a device before opening one of its screens, and then launch that
 * screen. isValidate runs the checks in a fixed order: connection state (through loadingWait), the
 * too-many-clients flag, the password result, and share permission. isWeak sends devices with weak
 * passwords to the password-change screen. The operate* methods each build an Intent or Bundle
 * with the device id, name and credentials, then start a live view, settings, Wi-Fi or share
 * activity using request codes 1 to 4. The usedFraffic variants show a data-usage toast, clear the
 * shared Constants.isDialog4G flag and dispatch on a type constant.
 */
package com.solvitix.iphome.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceDisplayActivity;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.activity.DeviceSetActivity;
import com.solvitix.iphome.activity.DeviceSetFragActivity;
import com.solvitix.iphome.activity.DeviceSimplePwdActivity;
import com.solvitix.iphome.activity.DeviceWifiActivity;
import com.solvitix.iphome.activity.DoorbellLiveActivity;
import com.solvitix.iphome.activity.LiveViewActivity;
import com.solvitix.iphome.activity.LiveViewMoreActivity;
import com.solvitix.iphome.activity.WifiKitDeviceSettingActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.GroupDeviceVO;
import com.solvitix.iphome.entity.GroupVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

public class AdapterUtil {
    /**
     * Bundle keys read by the screens that operateWifiKit and operateWifiKitSet start, so the
     * receiving activities must use these exact strings.
     */
    public static final String KEY_CHANNEL_COUNT = "channel_count";
    public static final String KEY_CONNECTED_CHANNEL_COUNT = "connected_channel_count";
    public static final String KEY_CONNECT_ID = "connect_id";
    public static final String KEY_CONNECT_VERIFY = "connect_verify";
    public static final String KEY_DEVICE_NICK = "device_nick";
    public static final String KEY_DEVICE_SN = "device_sn";
    public static final String KEY_PLAYBACK_TYPE = "playback_type";
    public static final String KEY_RECORD_PATH = "record_path";
    public static final String KEY_SCREENSHOT_PATH = "screenshot_path";
    public static final String KEY_THUMB_PATH = "thumb_path";

    static AlertDialog dialog = null;
    /**
     * Group-list selectors for the GroupVO overload of usedFraffic. They reuse the values 0 and 1
     * of TYPE_IPC and TYPE_NVR, so the overload picked by argument type, not the int, decides what
     * the number means.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MORE = 1;

    /**
     * Device-kind selectors that the DeviceVO overloads of usedFraffic and usedFrafficDemo
     * dispatch on, and that isWeak forwards as devType.
     */
    public static final int TYPE_IPC = 0;

    public static final int TYPE_NVR = 1;

    public static final int TYPE_3D = 2;

    public static final int TYPE_DEMO_IPC = 3;

    public static final int TYPE_DEMO_NVR = 4;

    public static final int TYPE_DEMO_3D = 5;

    public static final int TYPE_DEMO_OTHER = 6;

    public static final int TYPE_DOORBELL = 7;

    /**
     * 参数判空校验
     *
     * @param context
     * @param device
     * @param isShareEnable 是否支持分享权限
     * @return true:校验失败 false:校验成功
     */
    public static boolean isValidate(final Context context, DeviceVO device, boolean... isShareEnable) {
        // A missing online state becomes 0, so loadingWait can classify it without unboxing null.
        int isOnline = ResponseChecker.isEmpty(device.getIsOnline()) ? 0 : device.getIsOnline();
        boolean isTooMany = device.isTooMany();
        Integer validPwd = device.getValidPwd();

        // The first check that fails shows its own toast, where it has one, and returns true, so
        // the later checks never run.
        if (loadingWait(context, isOnline)) {
            return true;
        }
        if (isTooMany) {
            Toast.makeShort(context, context.getString(R.string.too_many_client));

            final String deviceDid = device.getDid();
            // The flag reset, disconnect and status recheck run on a background thread after
            // Utils.sleepThread(10), so this method returns true at once. deviceDid is copied to a
            // final local so the anonymous Runnable can capture it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.sleepThread(10);
                    FList.getInstance().setTooMany(deviceDid, false);
                    DevicesManage.getInstance().disconnectDevice(deviceDid);
                    DevicesManage.getInstance().checkStatus(deviceDid);
                }
            }).start();

            return true;
        }
        // An unknown password result blocks silently; only an explicit DevicePwd.FALSE shows the
        // wrong-password toast.
        if (ResponseChecker.isEmpty(validPwd)) {
            return true;
        } else if (validPwd == Constants.DevicePwd.FALSE) {
            Toast.makeShort(context, context.getString(R.string.pwd_error));
            return true;
        }

        //其他权限提示
        if (isShareEnable == null || isShareEnable.length == 0) {
            if (Utils.isShareAuth(device.getDtype(), device.getAuth(), "1")) {
                Toast.makeShort(context, context.getString(R.string.device_share_auth));
                return true;
            }
        }
        return false;

    }

    /**
     * 弱密码校验，弱密码时跳转到修改密码页面
     *
     * @param deviceVO 设备
     * @return true:弱密码 false:非弱密码
     */
    public static boolean isWeak(Context context, DeviceVO deviceVO, int type) {
        // Devices with dtype "2" return false before the password is inspected; a null or empty
        // dtype falls through to the strength check.
        if (!ResponseChecker.isEmpty(deviceVO.getDtype())) {
            //门铃设备不校验密码强度
            if (deviceVO.getDtype().equals("2")) {
                return false;
            }
        }

        // A weak password opens DeviceSimplePwdActivity with the same credentials, plus the
        // caller's type constant as devType. The true result makes each operate* caller stop
        // instead of opening its own screen.
        if (Utils.isWeakPassword(deviceVO.getPassword())) {
            String did = deviceVO.getDid();
            Intent intent = new Intent(context, DeviceSimplePwdActivity.class);
            String username = deviceVO.getUsername();
            String psw = deviceVO.getPassword();

            intent.putExtra("DID", did);
            intent.putExtra("name", deviceVO.getName());
            intent.putExtra("username", username);
            intent.putExtra("password", psw);
            intent.putExtra("devType", type);
            context.startActivity(intent);
            Toast.makeShort(context, context.getString(R.string.device_pwd_simple));
            return true;
        }
        return false;
    }

    /**
     * 检查设备状态 isOnline:0 检查，1 在线，2 离线
     *
     * @param isOnline
     * @return true:校验失败 false:校验成功
     */
    private static boolean loadingWait(Context context, int isOnline) {

        // Any state other than ONLINE blocks. ONLINING and OFFLINE show a toast; every other value
        // returns true with no message.
        if(isOnline == Constants.DeviceState.ONLINING){
            Toast.makeShort(context, context.getString(R.string.loading_wait));
            return true;
        } else if (Constants.DeviceState.OFFLINE == isOnline) {
            // offline show message
            Log.d("AdapterUtil", "..........offline.......");
            Toast.makeShort(context, context.getString(R.string.device_offline));
            return true;
        } else if (Constants.DeviceState.ONLINE != isOnline) {
            return true;
        }

        return false;
    }

    /**
     * 双目
     */
    public static void operate3D(Activity activity, DeviceVO deviceVO) {
        if (isValidate(activity, deviceVO)) {
            return;
        }

        // The weak check runs only after isValidate passes, so an offline device never reaches the
        // password screen.
        if (isWeak(activity, deviceVO, TYPE_3D)) {
            return;
        }

        String did = deviceVO.getDid();
        Intent intent = new Intent(activity, LiveViewActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        // Request code 2 is also used by operateIPC, operateDoorbell, operateNVR and
        // operateWifiKit, so the caller cannot tell these screens apart by code alone.
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 双目 ap wifi
     */
    public static void operateAP(Activity activity, DeviceVO deviceVO) {
        // The AP flow applies isValidate but no weak-password check.
        boolean isValidate = isValidate(activity, deviceVO);
        if (isValidate) {
            return;
        }
        String did = deviceVO.getDid();
        // The Wi-Fi service is taken from the application context; the phone's current SSID is
        // handed to DeviceWifiActivity as searchResult.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String searchResult = wifiManager.getConnectionInfo().getSSID();
        Intent intent = new Intent(activity, DeviceWifiActivity.class);
        intent.putExtra("DID", did);
        intent.putExtra("searchResult", searchResult);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * demo 双目
     */
    public static void operateDemo3D(Context context, DeviceVO deviceVO) {
        // Demo variants take a plain Context and use startActivity, so no result returns to the
        // caller.
        if (isValidate(context, deviceVO)) {
            return;
        }

        if (isWeak(context, deviceVO, TYPE_DEMO_3D)) {
            return;
        }

        String did = deviceVO.getDid();
        Intent intent = new Intent(context, LiveViewActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        context.startActivity(intent);
    }

    /**
     * demo IPC
     */
    public static void operateDemoIPC(Context context, DeviceVO deviceVO) {

        // Demo IPC skips isValidate and enforces only the weak-password redirect.
        if (isWeak(context, deviceVO, TYPE_DEMO_IPC)) {
            return;
        }

        String did = deviceVO.getDid();
        Intent intent = new Intent(context, LiveViewActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        context.startActivity(intent);
    }

    /**
     * demo NVR
     */
    public static void operateDemoNVR(Context context, DeviceVO deviceVO) {

        if (isWeak(context, deviceVO, TYPE_DEMO_NVR)) {
            return;
        }

        String did = deviceVO.getDid();
        Intent intent = new Intent(context, LiveViewActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        // The whole DeviceVO is attached alongside the loose extras, which requires DeviceVO to be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("deviceVO", deviceVO);
        context.startActivity(intent);
    }

    /**
     * IPC 单设备操作
     */
    public static void operateIPC(Activity activity, DeviceVO deviceVO) {

        boolean isDoorbell = false;
        // Only a devType of exactly "K100" gets the weak-password redirect. Other devices, and
        // those with no devType, go straight to DeviceInfoActivity, and isValidate does not run
        // here.
        if (!ResponseChecker.isEmpty(deviceVO.getDevType())) {
            isDoorbell = "K100".equals(deviceVO.getDevType());
        }

        //门铃
        if (isDoorbell) {
            if (isWeak(activity, deviceVO, TYPE_IPC)) {
                return;
            }
        }

        String did = deviceVO.getDid();
        Log.d("AdapterUtil", "-----1111---start DeviceInfoActivity");
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Doorbell
     */
    public static void operateDoorbell(Activity activity, DeviceVO deviceVO) {

        if (deviceVO == null) {
            return;
        }

        String did = deviceVO.getDid();
        String name = deviceVO.getName();
        String username = deviceVO.getUsername();
        // A null password becomes an empty string, so the receiving screen always gets a non-null
        // password extra.
        String psw = deviceVO.getPassword() == null ? "" : deviceVO.getPassword();

        Intent intent = new Intent(activity, DoorbellLiveActivity.class);

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        intent.putExtra("openType", "1");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * NVR 多设备操作
     */
    public static void operateNVR(Activity activity, DeviceVO deviceVO) {

        // NVR opens with neither isValidate nor the weak check, and passes the whole DeviceVO to
        // LiveViewMoreActivity.
        String did = deviceVO.getDid();
        Intent intent = new Intent(activity, LiveViewMoreActivity.class);
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword();

        intent.putExtra("DID", did);
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("username", username);
        intent.putExtra("password", psw);
        intent.putExtra("deviceVO", deviceVO);
        activity.startActivityForResult(intent, 2);

    }

    /**
     * 直播列表 单设备
     */
    public static void operateSingle(Context context, GroupVO groupVO) {
        // Only the first device of the group is shown; the group must hold at least one device, or
        // get(0) throws.
        GroupDeviceVO groupDeviceVO = groupVO.getDevices().get(0);
        Intent intent = new Intent(context, LiveViewActivity.class);
        intent.putExtra("DID", groupDeviceVO.getDid());
        intent.putExtra("channel", groupDeviceVO.getChannel());
        intent.putExtra("name", groupDeviceVO.getAlias());
        intent.putExtra("gid", String.valueOf(groupDeviceVO.getGid()));
        intent.putExtra("username", groupDeviceVO.getUsername());
        intent.putExtra("password", groupDeviceVO.getPwd());
        context.startActivity(intent);
    }

    /**
     * 直播列表 多设备
     */
    public static void operateMore(Context context, GroupVO groupVO) {
        Intent intent = new Intent(context, LiveViewActivity.class);
        // The whole group is handed over in a single extra rather than as per-device fields.
        intent.putExtra("group", groupVO);
        context.startActivity(intent);
    }

    /**
     * 设置模块
     */
    public static void operateSet(Activity activity, DeviceVO deviceVO) {
        // Passing true skips only the share-permission check; the state, too-many and password
        // checks still apply.
        if (isValidate(activity, deviceVO, true)) {
            return;
        }
        Intent intent = new Intent(activity, DeviceSetActivity.class);
        intent.putExtra("DID", deviceVO.getDid());
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("deviceVO", deviceVO);

        activity.startActivityForResult(intent, 3);
    }

    public static void operateShare(Activity activity, int type, DeviceVO deviceVO) {

        // Share opens with no validation, passes the caller's type through, and uses request code
        // 4.
        Intent intent = new Intent(activity, DeviceSetFragActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("DID", deviceVO.getDid());
        intent.putExtra("name", deviceVO.getName());
        intent.putExtra("devType", deviceVO.getDevType());

        activity.startActivityForResult(intent, 4);
    }

    public static void operateWifiKit(Activity activity, DeviceVO deviceVO) {
        String did = deviceVO.getDid();
        String name = deviceVO.getName();
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword() == null ? "" : deviceVO.getPassword();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_SN, did);
        bundle.putString(KEY_CONNECT_ID, did);
        // Credentials travel as "username:password". For example, username "admin" with a null
        // password gives "admin:", while a null username is written as the text "null".
        bundle.putString(KEY_CONNECT_VERIFY, username + ":" + psw);
        // Playback requests 8 channels and puts screenshots, recordings and thumbnails under
        // Utils.g_ROOT_PATH. The settings variant below passes 0 channels and no paths.
        bundle.putInt(KEY_CHANNEL_COUNT, 8);
        bundle.putString(KEY_DEVICE_NICK, name);
        bundle.putString(KEY_SCREENSHOT_PATH, Utils.g_ROOT_PATH);
        bundle.putString(KEY_RECORD_PATH, Utils.g_ROOT_PATH);
        bundle.putString(KEY_THUMB_PATH, Utils.g_ROOT_PATH);
        Intent intent = new Intent(activity, DeviceDisplayActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 2);
    }

    public static void operateWifiKitSet(Activity activity, DeviceVO deviceVO) {
        boolean isValidate = isValidate(activity, deviceVO, true);
        if (isValidate) {
            return;
        }
        String did = deviceVO.getDid();
        String name = deviceVO.getName();
        String username = deviceVO.getUsername();
        String psw = deviceVO.getPassword() == null ? "" : deviceVO.getPassword();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_SN, did);
        bundle.putString(KEY_CONNECT_ID, did);
        bundle.putString(KEY_CONNECT_VERIFY, username + ":" + psw);
        bundle.putInt(KEY_CHANNEL_COUNT, 0);
        bundle.putString(KEY_DEVICE_NICK, name);

        Intent intent = new Intent(activity, WifiKitDeviceSettingActivity.class);
        intent.putExtras(bundle);
        // Unlike the playback path, settings start without a request code, so no result comes
        // back.
        activity.startActivity(intent);

    }

    /**
     * 流量提醒
     */
    public static void usedFraffic(Context context, int type, GroupVO groupVO) {
        // The toast appears on every call. A type other than TYPE_SINGLE or TYPE_MORE launches
        // nothing further.
        Toast.makeShort(context, context.getString(R.string.used_fraffic));
        // The guard only ever sets the flag to false, so isDialog4G is false after this line
        // whichever branch ran.
        if(Constants.isDialog4G){
            Constants.isDialog4G = false;
        }
        if (type == TYPE_SINGLE) {
            operateSingle(context, groupVO);
        } else if (type == TYPE_MORE) {
            operateMore(context, groupVO);
        }
    }

    /**
     * 流量提醒
     */
    public static void usedFrafficDemo(Context context, int type, DeviceVO deviceVO) {

        Toast.makeShort(context, context.getString(R.string.used_fraffic));
        if(Constants.isDialog4G){
            Constants.isDialog4G = false;
        }
        if (type == TYPE_DEMO_IPC) {
            operateDemoIPC(context, deviceVO);
        } else if (type == TYPE_DEMO_NVR) {
            operateDemoNVR(context, deviceVO);
        } else if (type == TYPE_DEMO_3D || type == TYPE_DEMO_OTHER) {
            operateDemo3D(context, deviceVO);
        }
    }

    /**
     * 流量提醒
     */
    public static void usedFraffic(Activity activity, int type, DeviceVO deviceVO) {
        Toast.makeShort(activity, activity.getString(R.string.used_fraffic));
        if(Constants.isDialog4G){
            Constants.isDialog4G = false;
        }
        if (type == TYPE_IPC) {
            operateIPC(activity, deviceVO);
        } else if (type == TYPE_NVR) {
            // Within TYPE_NVR, dataType "wifikit" opens the Wi-Fi kit display. Any other value,
            // including null, goes to operateNVR; calling equals on the literal keeps null from
            // throwing.
            if("wifikit".equals(deviceVO.getDataType())){
                operateWifiKit(activity, deviceVO);
            }else{
                operateNVR(activity, deviceVO);
            }
        } else if (type == TYPE_3D) {
            operate3D(activity, deviceVO);
        } else if(type == TYPE_DOORBELL){
            operateDoorbell(activity, deviceVO);
        }
    }
}

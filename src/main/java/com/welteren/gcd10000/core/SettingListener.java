/*
 * Receives device replies through the ISettingListener callbacks, each given a device uid and
 * usually a JSON string, and republishes their fields as extras of an Intent broadcast whose
 * action names the kind of reply; most handlers also put the uid under "DID". State is shared
 * through static fields: getInstance creates the single listener and stores the Context that every
 * handler uses to broadcast, so it must run before any callback arrives. Two byte-based callbacks
 * write images: retSnapshot decodes a binary video frame into a bitmap and saves it, while
 * getScreenShotByHttp stores raw bytes as a timestamped file and replaces the uid's earlier one.
 * Day record lists are sorted by start time and then either broadcast or passed to a caller's
 * callback. A reply that fails to parse as JSON is logged and produces no broadcast.
 */
package com.welteren.gcd10000.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.common.util.text.check.ResponseChecker;

import com.welteren.core.FfmpegIF;
import com.welteren.core.utils.FieldUtils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.P2PInterface.ISettingListener;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.entity.ChannalInfo;
import com.welteren.gcd10000.core.entity.ChannelStatus;
import com.welteren.gcd10000.core.entity.EmailVO;
import com.welteren.gcd10000.core.entity.ImageQualityVO;
import com.welteren.gcd10000.core.entity.NetworkVO;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备业务接口回调
 */
public class SettingListener implements ISettingListener {

    /**
     * Log tag used by the handlers that report through Log.e. Some handlers print stack traces
     * instead, and the three download handlers log each raw reply under a separate tag before
     * parsing.
     */
    static final String TAG = "SettingListener";
    /**
     * SimpleDateFormat pattern used by getFormatTime for HTTP screenshot names. It separates
     * fields only with underscores, so the stamp adds no spaces or colons to the file name, and
     * because it stops at seconds, two captures in the same second get the same name.
     */
    private static final String FORMAT_TIME = "yyyy_MM_dd_HH_mm_ss";// 格式化时间
    /**
     * Extension added to both kinds of saved image: the timestamped HTTP screenshot and the
     * uid_channel frame snapshot written by snapshot.
     */
    private static final String IMAGE_TYPE = ".jpg";
    /**
     * The single listener, created lazily by getInstance; nothing in this class resets it.
     */
    private static SettingListener manager = null;

    /**
     * Context behind every sendBroadcast call, every package-name lookup and every storage path
     * here. getInstance assigns it only on the call that creates the listener, so a later
     * getInstance call with another context leaves it unchanged.
     */
    public static Context mcontext = null;
    /**
     * Picks the screenshot folder in getScreenShotName and getScreenShotByHttp: 0 selects the
     * first app-specific folder and any other value selects the second. As an unassigned static
     * int it starts at 0.
     */
    public static int appType;

    /**
     * Turns a record start time into a sortable number by removing spaces and colons and parsing
     * the rest as a long, so "12:30:05" becomes 123005. Any other character left in the string,
     * such as a dash, makes Long.parseLong throw NumberFormatException, which then escapes from
     * the comparator and from the sort that called it.
     */
    private long convert(String time) {
        String tt = time.replace(" ", "").replace(":", "");
        return Long.parseLong(tt);
    }

    /**
     * The method is static synchronized, so the null check and the creation both run under the
     * class lock. The context argument is stored only on the first call, the one that creates the
     * listener; later calls return the same listener and ignore their argument.
     */
    public static synchronized SettingListener getInstance(Context context) {
        if (manager == null) {
            synchronized (SettingListener.class) {
                mcontext = context;
                manager = new SettingListener();
            }
        }
        return manager;
    }

    /**
     * The boolean returned by File.delete is ignored, so a failed delete goes unnoticed and the
     * caller goes on to write the new screenshot anyway.
     */
    private static final void deleteImageByPath(String imagePath) {
        File file = new File(imagePath);
        file.delete();
    }

    /**
     * Creates the directory and any missing parents when it is absent, then returns the absolute
     * path of that directory itself, not its parent. File drops the trailing slash of the given
     * path, which is why getScreenShotName adds "/" again before the file name. The result of
     * mkdirs is not checked.
     */
    private static final String getParentPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String parentPath = file.getAbsolutePath();
        return parentPath;
    }

    /**
     * 文件名称
     */
    private static String getScreenShotName(Context context, String uid) {
        // The path starts from the app's external files directory, so getExternalFilesDir(null)
        // must return a directory here; Android can return null when shared storage is
        // unavailable.
        String path;
        // appType 0 takes the first folder and any other value the second. Since getParentPath
        // runs on every call, the folder is recreated if something removed it between captures.
        if (appType == 0) {
            path = getParentPath(context.getExternalFilesDir(null).getAbsolutePath() + "/p2pviewcam/screenshotByDevice/");
        } else {
            path = getParentPath(context.getExternalFilesDir(null).getAbsolutePath() + "/p6slite/screenshotByDevice/");
        }
        // The name is folder, "/", uid, "_snapshot", the formatted time and ".jpg".
        // getScreenShotByHttp finds the previous capture of a device by checking that a name
        // starts with its uid, so the uid must stay the leading part of the name.
        return path + "/" + uid + "_snapshot" + getFormatTime() + IMAGE_TYPE;
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads. The time is formatted in the default time zone of the phone.
     */
    private static final String getFormatTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_TIME);
        return formatter.format(new Date());
    }

    /**
     * Reads the binary snapshot header, decodes and saves the frame when the codec field is 2, and
     * fills result and channel into the intent it is given. The caller adds DID and sends the
     * broadcast. Any exception, including an entity shorter than its header says, is logged here
     * and leaves those two extras out.
     */
    private void snapshot(String uid, byte[] entity, Intent intent) {
        try {
            // header: result, channel, codec, frame length; frame data starts at offset 48
            byte[] tmp = new byte[2];
            // Each two-byte header field is copied into the reused tmp array and then read with
            // PublicFunction.getLong: result from offset 0, channel from offset 2, codec from
            // offset 6.
            System.arraycopy(entity, 0, tmp, 0, 2);
            int result = PublicFunction.getLong(tmp, 0, 1);
            System.arraycopy(entity, 2, tmp, 0, 2);
            int channel = PublicFunction.getLong(tmp, 0, 1);
            System.arraycopy(entity, 6, tmp, 0, 2);
            int codec = PublicFunction.getLong(tmp, 0, 1);
            // The frame length is a four-byte field at offset 12. Because the frame is copied from
            // offset 48, entity must be at least 48 plus nDecFrameLen bytes long or the copy below
            // throws.
            byte[] codedata = new byte[4];
            System.arraycopy(entity, 12, codedata, 0, 4);
            int nDecFrameLen = PublicFunction.getLong(codedata, 0, 3);
            // Only codec value 2 is decoded and saved. For any other value the method goes
            // straight to the result and channel extras, and no image is written.
            if (codec == 2) {
                byte[] frame = new byte[nDecFrameLen];
                System.arraycopy(entity, 48, frame, 0, nDecFrameLen);
                int[] width = new int[4];
                // Fixed decoder output buffer of 1920 * 1080 * 2 = 4,147,200 bytes, two bytes per
                // pixel for a frame of up to 1920 by 1080.
                byte[] videobuffer = new byte[1920 * 1080 * 2];
                // DecodingNew fills videobuffer and writes the frame size into width, where
                // width[0] is used as the bitmap width and width[1] as its height. On a negative
                // return the method returns before adding result and channel, so the broadcast
                // then carries only DID.
                int nlen = FfmpegIF.DecodingNew(videobuffer, frame, nDecFrameLen, width);
                if (nlen < 0) {
                    return;
                }
                // RGB_565 stores two bytes per pixel, so a 640 by 360 frame needs 640 * 360 * 2 =
                // 460,800 bytes, exactly the size given to rgb; copyPixelsFromBuffer needs at
                // least that many bytes. A frame larger than videobuffer makes the arraycopy
                // throw, and the catch below handles it.
                byte[] rgb = new byte[width[0] * width[1] * 2];
                System.arraycopy(videobuffer, 0, rgb, 0, rgb.length);
                Bitmap bmp = Bitmap.createBitmap(width[0], width[1], Bitmap.Config.RGB_565);
                ByteBuffer buffer = ByteBuffer.wrap(rgb);
                bmp.copyPixelsFromBuffer(buffer);
                buffer.rewind();
                // Images are grouped by the USER_ID saved in the default preferences. A non-empty
                // id becomes an extra "/id" folder, while an empty one leaves images directly
                // under SCREENSHOT_DIR.
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(mcontext);
                String userId = preferences.getString("USER_ID", "");
                if (!ResponseChecker.isEmpty(userId)) {
                    userId =  "/" + userId;
                }

                String path = ConstantsCore.SCREENSHOT_DIR;
                // The folder is created before saving. The file name uid_channel.jpg has no
                // timestamp, so each capture of the same device and channel gets the same name.
                PublicFunction.createPath(mcontext.getExternalFilesDir(null).getAbsolutePath() + path + userId + "/");
                PublicFunction.saveImageToGallery(mcontext, bmp, mcontext.getExternalFilesDir(null).getAbsolutePath() + path + userId + "/", uid + "_"
                        + channel + IMAGE_TYPE);
            }
            // Both extras are strings. They are reached after a successful save or when the codec
            // field is not 2.
            intent.putExtra("result", String.valueOf(result));
            intent.putExtra("channel", String.valueOf(channel));
        }catch (Exception e) {
            // Covers failures from header copies, the decoder, bitmap creation and storage.
            // Because the exception stops here, retSnapshot still adds DID and broadcasts.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Republishes the result field of a generic device message. Only JSONException is caught: an
     * unparseable reply prints a stack trace and sends nothing.
     */
    @Override
    public void retMsgNotify(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // optString returns an empty string for a missing key, so receivers get "" rather than
            // null. The same holds for every optString extra in this class.
            String error = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_MSG_NOTIFY");
            intent.putExtra("DID", uid);
            intent.putExtra("result", error);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards result, netcard_type and AP_mode under the extra names result, netcardType and
     * apMode, without checking or converting any of them.
     */
    @Override
    public void getNetcardInfo(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String netcardType = jsonObject.optString("netcard_type");
            String apMode = jsonObject.optString("AP_mode");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_NETWORK_INFO");
            intent.putExtra("result", result);
            intent.putExtra("netcardType", netcardType);
            intent.putExtra("apMode", apMode);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void getUpgradeStatus(String uid, String resp) {
    }

    /**
     * 回调接口
     */
    @Override
    public void message(String uid, String resp) {
    }

    @Override
    public void retGetFirewareDescList(String uid, String resp) {

    }

    /**
     * Copies the version fields through as strings. Nothing here compares boardVersion with
     * serverVersion or reads isUpdate, so deciding about an update is left to the receivers.
     */
    @Override
    public void getDeviceVersion(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.GET_DEVICE_VERSION");
            intent.putExtra("result", result);
            intent.putExtra("isSTAmode", jsonObject.optString("isSTAmode"));
            intent.putExtra("boardVersion", jsonObject.optString("boardVersion"));
            intent.putExtra("serverVersion", jsonObject.optString("serverVersion"));
            intent.putExtra("isUpdate", jsonObject.optString("isUpdate"));
            intent.putExtra("random", jsonObject.optString("random"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * 启动升级
     */
    @Override
    public void startUpgrade(String uid, String resp) {

    }

    /**
     * 停止升级
     */
    @Override
    public void stopUpgrade(String uid, String resp) {

    }

    /**
     * The uid is put under both "deviceId" and "DID". When result is not "ok" the "time" extra is
     * put as null, so receivers must check result before reading it.
     */
    @Override
    public void retGetDeviceTime(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_DEVICETIME");
            intent.putExtra("deviceId", uid);
            Calendar calendar = null;
            if ("ok".equals(result)) {
                // Calendar.getInstance starts from the current moment in the default zone. The set
                // call below replaces year through second but keeps the current milliseconds.
                calendar = Calendar.getInstance();
                String year = jsonObject.optString("year");
                String month = jsonObject.optString("month");
                String day = jsonObject.optString("day");
                String hour = jsonObject.optString("hour");
                String minute = jsonObject.optString("minute");
                String second = jsonObject.optString("second");
                String tz_offset = jsonObject.optString("tz_offset");
                // The month is lowered by one because Calendar months count from zero, so a device
                // month of "3" becomes index 2, March. Every field must be a number: a missing one
                // gives "" and Integer.parseInt throws NumberFormatException, which the
                // JSONException catch does not cover, so no broadcast is sent.
                calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute),
                        Integer.parseInt(second));
                TimeZone timeZone = calendar.getTimeZone();
                // tz_offset is read as seconds and turned into milliseconds for setRawOffset, so
                // "3600" becomes 3,600,000 ms, one hour ahead of UTC.
                timeZone.setRawOffset(Integer.parseInt(tz_offset) * 1000);
                calendar.setTimeZone(timeZone);
            }
            intent.putExtra("result", result);
            // Calendar is Serializable, so it travels as a Serializable extra and receivers read
            // it back with getSerializableExtra.
            intent.putExtra("time", calendar);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * result, channel and DID are sent for every reply; imageQuality and quality are added only
     * when result is "ok".
     */
    @Override
    public void retGetDeviceQuality(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_DEVICEQUALITY");
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            intent.putExtra("channel", channel);
            if ("ok".equals(result)) {
                // The whole reply is mapped onto ImageQualityVO by FieldUtils.convertBeanByJson.
                // putExtra accepts it only because the type is Serializable or Parcelable.
                ImageQualityVO imageQuality = (ImageQualityVO) FieldUtils.convertBeanByJson(ImageQualityVO.class,
                        jsonObject.toString());
                intent.putExtra("imageQuality", imageQuality);
                try {
                    intent.putExtra("quality", jsonObject.optJSONObject("video").optString("quality"));
                } catch (Exception e) {
                    // the "video" section may be missing
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The key scan adds "channel" only when the reply has that key. A reply without it gives no
     * extra at all, so getStringExtra returns null, unlike handlers that always call optString and
     * so send "".
     */
    @Override
    public void retSetDeviceQuality(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_DEVICEQUALITY");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's own package, while most broadcasts in
     * this class go to any receiver that matches the action.
     */
    @Override
    public void getWifiInfo(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String mac = jsonObject.optString("mac");
            String ssid = jsonObject.optString("ssid");
            String random = jsonObject.optString("random");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_WIFI_INFO");
            intent.setPackage(mcontext.getPackageName());
            intent.putExtra("result", result);
            intent.putExtra("mac", mac);
            intent.putExtra("ssid", ssid);
            intent.putExtra("random", random);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * result defaults to "ok" when the reply has no result key. The scan stops at the first result
     * key it meets.
     */
    @Override
    public void getNetcfg(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_NETCFG");
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            String result = "ok";
            while (keys.hasNext()) {
                String key = keys.next();
                if ("result".equals(key)) {
                    result = jsonObject.optString("result");
                    break;
                }
            }
            intent.putExtra("result", result);
            // A reply that is not ok broadcasts only result and DID and skips the network card
            // parsing.
            if (!"ok".equals(result)) {
                intent.putExtra("DID", uid);
                mcontext.sendBroadcast(intent);
                return;
            }
            // An ok reply must contain a netcard array: optJSONArray returns null otherwise, and
            // the length call then throws NullPointerException, which the JSONException catch does
            // not cover.
            JSONArray netcards = jsonObject.optJSONArray("netcard");
            ArrayList<NetworkVO> networkList = new ArrayList<NetworkVO>();
            // Entries that are not JSON objects are skipped. The list keeps the array's order, and
            // each NetworkVO gets eight string fields, with "" for any that are missing.
            for (int i = 0, len = netcards.length(); i < len; i++) {
                JSONObject netcard = netcards.optJSONObject(i);
                if (netcard != null) {
                    String type = netcard.optString("type");
                    String dhcp = netcard.optString("dhcp");
                    String ip = netcard.optString("ip");
                    String netmask = netcard.optString("netmask");
                    String gw = netcard.optString("gw");
                    String mac = netcard.optString("mac");
                    String dns1 = netcard.optString("dns1");
                    String dns2 = netcard.optString("dns2");
                    NetworkVO network = new NetworkVO(type, dhcp, ip, netmask, gw, mac, dns1, dns2);
                    networkList.add(network);
                }
            }
            // The ArrayList goes in as a Serializable extra, so its NetworkVO elements are
            // serialized with it when the intent is parceled.
            intent.putExtra("network", networkList);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards only the result of setting the network configuration, with DID.
     */
    @Override
    public void setNetcfg(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_NETCFG");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Passes the seven osd_* fields through unchanged, so show flags and x/y positions stay
     * strings for the receiver to parse.
     */
    @Override
    public void getOSD(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_OSD");
            intent.putExtra("osd_name_show", jsonObject.optString("osd_name_show"));
            intent.putExtra("osd_name_text", jsonObject.optString("osd_name_text"));
            intent.putExtra("osd_name_x", jsonObject.optString("osd_name_x"));
            intent.putExtra("osd_name_y", jsonObject.optString("osd_name_y"));
            intent.putExtra("osd_time_show", jsonObject.optString("osd_time_show"));
            intent.putExtra("osd_time_x", jsonObject.optString("osd_time_x"));
            intent.putExtra("osd_time_y", jsonObject.optString("osd_time_y"));
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void setOSD(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_OSD");
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * result is put first, but when the reply has no email object the method returns before
     * sending, so receivers get no broadcast for that reply.
     */
    @Override
    public void getEmailSetting(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_EMAIL_SETTING");
            intent.putExtra("result", jsonObject.optString("result"));
            JSONObject emailJson = jsonObject.optJSONObject("email");
            if (emailJson == null) {
                return;
            }
            String enable = emailJson.optString("enable");
            String host = emailJson.optString("host");
            String port = emailJson.optString("port");
            String auth_enable = emailJson.optString("auth_enable");
            String security = emailJson.optString("security");
            String sender_addr = emailJson.optString("sender_addr");
            String sender_psw = emailJson.optString("sender_psw");
            String receiver_1 = emailJson.optString("receiver_1");
            String receiver_2 = emailJson.optString("receiver_2");
            String receiver_3 = emailJson.optString("receiver_3");
            // Once an email object is present, the reply must also have an action object:
            // optJSONObject returns null otherwise, and the next call throws NullPointerException,
            // which the JSONException catch does not cover.
            JSONObject actionJson = jsonObject.optJSONObject("action");
            String attach_snapshot = actionJson.optString("attach_snapshot");
            String interval = actionJson.optString("interval");
            // EmailVO takes the twelve strings in this order: ten from the email object, then
            // attach_snapshot and interval from the action object.
            EmailVO email = new EmailVO(enable, host, port, auth_enable, security, sender_addr, sender_psw, receiver_1,
                    receiver_2, receiver_3, attach_snapshot, interval);
            intent.putExtra("email", email);
            // The action is set again to the same value. setPackage then limits delivery to this
            // app's receivers.
            intent.setAction("com.welteren.gcd10000.RET_GET_EMAIL_SETTING");
            intent.setPackage(mcontext.getPackageName());
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    @Override
    public void setEmailSetting(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_EMAIL_SETTING");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Forwards the result of setting the device time. The time itself is not echoed back.
     */
    @Override
    public void retSetDeviceTime(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_DEVICETIME");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards the result of the factory reset request together with DID.
     */
    @Override
    public void resumeFactory(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_RESUME_FACTORY");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Forwards the reboot result. Any later loss of connection is not reported through this
     * broadcast.
     */
    @Override
    public void remoteReboot(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_REMOTE_REBOOT");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * channel and switch are passed as the strings the device sent; nothing here checks their
     * values.
     */
    @Override
    public void getLight(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.GET_LIGHT");
            intent.putExtra("result", result);
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("switch", jsonObject.optString("switch"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards channel and result under the SET_LIGHT action, without the prefix used by most
     * other actions here.
     */
    @Override
    public void setLight(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.SET_LIGHT");
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards the result of the update request with DID; progress is not reported here.
     */
    @Override
    public void setDeviceUpdate(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.SET_DEVICE_UPDATE");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * startTalk, stopTalk and speak each forward only result and DID, but under three different
     * actions, so receivers tell them apart by action alone.
     */
    @Override
    public void startTalk(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_START_TALK");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void stopTalk(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_STOP_TALK");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void speak(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SPEAK");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The device's "switch" value is kept in a local and republished under the same "switch" key.
     */
    @Override
    public void getVencPrompt(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String engLishPoints = jsonObject.optString("switch");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_VENC_PROMPT");
            intent.putExtra("result", result);
            intent.putExtra("switch", engLishPoints);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void setVencPrompt(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_VENC_PROMPT");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * A missing ap_list gives a loop bound of 0, so an empty list is still broadcast. Null entries
     * and entries with an empty ssid are skipped, so three entries where the second has no ssid
     * give a list of two.
     */
    @Override
    public void getAPList(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            JSONArray list = jsonObject.optJSONArray("ap_list");
            ArrayList<APListVO> apList = new ArrayList<APListVO>();
            for (int i = 0, len = list == null ? 0 : list.length(); i < len; i++) {
                JSONObject apJson = list.optJSONObject(i);
                if (apJson == null) {
                    continue;
                }
                String ssid = apJson.optString("ssid");
                String signal = apJson.optString("signal");
                if (!TextUtils.isEmpty(ssid)) {
                    // Each APListVO gets the ssid and the signal string as sent; signal is not
                    // parsed into a number.
                    APListVO apListVo = new APListVO(ssid, signal);
                    apList.add(apListVo);
                }
            }
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_AP_LIST");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            intent.putExtra("apList", apList);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards the result of switching the device into AP mode with DID.
     */
    @Override
    public void enterAPMode(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_ENTER_AP_MODE");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Mirrors getWifiInfo under the set action: the same four fields, also limited to this app's
     * package.
     */
    @Override
    public void setWifiInfo(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String mac = jsonObject.optString("mac");
            String ssid = jsonObject.optString("ssid");
            String random = jsonObject.optString("random");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_WIFI_INFO");
            intent.setPackage(mcontext.getPackageName());
            intent.putExtra("result", result);
            intent.putExtra("mac", mac);
            intent.putExtra("ssid", ssid);
            intent.putExtra("random", random);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * mode is forwarded as the raw device string together with channel and result.
     */
    @Override
    public void getMirrorMode(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_MIRROR_MODE");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("mode", jsonObject.optString("mode"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The set reply echoes channel so receivers can match it to the request they sent.
     */
    @Override
    public void setMirrorMode(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_MIRROR_MODE");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * sensitivity is forwarded as a string; no range is checked here.
     */
    @Override
    public void getMotion(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            String sensitivity = jsonObject.optString("sensitivity");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_MOTION");
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("sensitivity", sensitivity);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards result and channel of the motion setting change with DID.
     */
    @Override
    public void setMotion(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_MOTION");
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * entity is either a JSON status reply or a binary frame with a header, and the first
     * character tells them apart.
     */
    @Override
    public void retSnapshot(String uid, byte[] entity) {

        try {
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SNAPSHOT");

            // The whole array is decoded as UTF-8 only to test its first character. A binary reply
            // whose first byte is '{' (0x7B) would be taken as JSON, fail to parse, reach the
            // catch and send no broadcast.
            String startStr = new String(entity, 0, entity.length, "UTF-8");
            if (startStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(startStr);
                intent.putExtra("result", jsonObject.optString("result"));
            } else {
                // For binary replies snapshot adds result and channel to the same intent. DID and
                // the broadcast below follow in both cases.
                snapshot(uid, entity, intent);

            }
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves len bytes of entity, starting at offset, as a new timestamped image and removes one
     * older file of this uid. The two branches differ only in the folder, chosen by appType.
     */
    @Override
    public void getScreenShotByHttp(String uid, byte[] entity, int offset, int len) {
        if (appType == 0) {
            // File.list returns null when the folder does not exist yet, as on the first capture,
            // and then there is nothing to delete.
            String[] names = new File(mcontext.getExternalFilesDir(null).getAbsolutePath() + "/p2pviewcam/screenshotByDevice/").list();
            if (names != null) {
                for (String fileName : names) {

                    // Only the first name starting with the uid is deleted, and break stops the
                    // loop. File.list gives no fixed order, so if several files match, which one
                    // goes is not defined.
                    if (fileName.startsWith(uid)) {
                        deleteImageByPath(mcontext.getExternalFilesDir(null).getAbsolutePath() + "/p2pviewcam/screenshotByDevice/" + fileName);
                        break;
                    }
                }
            }
            BufferedOutputStream outputStream = null;
            try {
                // getScreenShotName creates the folder if needed and builds a fresh timestamped
                // name. false opens the file to overwrite rather than append.
                outputStream = new BufferedOutputStream(new FileOutputStream(getScreenShotName(mcontext, uid), false));
                // Writes exactly len bytes from offset without looking at their content; the data
                // is assumed to already be an image.
                outputStream.write(entity, offset, len);
                outputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // close runs in finally, so the file handle is released even when the write
                // failed.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The broadcast goes out whether or not the write succeeded and carries only DID, so
            // receivers must find the file in the folder themselves.
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SCREENSHOT_BY_HTTP");
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } else {
            // Same delete, write and broadcast steps against the second folder, used for any
            // non-zero appType.
            String[] names = new File(mcontext.getExternalFilesDir(null).getAbsolutePath() + "/p6slite/screenshotByDevice/").list();
            if (names != null) {
                for (String fileName : names) {

                    if (fileName.startsWith(uid)) {
                        deleteImageByPath(mcontext.getExternalFilesDir(null).getAbsolutePath() + "/p6slite/screenshotByDevice/" + fileName);
                        break;
                    }
                }
            }
            BufferedOutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(getScreenShotName(mcontext, uid), false));
                outputStream.write(entity, offset, len);
                outputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SCREENSHOT_BY_HTTP");
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        }
    }

    /**
     * which_stream, result, channel and DID are always sent. The seven video fields are added only
     * when a video object is present.
     */
    @Override
    public void getCodecCfg(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            String which_stream = jsonObject.optString("which_stream");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_CODEC_CFG");
            JSONObject videoJson = jsonObject.optJSONObject("video");
            // Video fields are copied only when ResponseChecker.isEmpty reports the video object
            // as not empty; otherwise those extras are absent.
            if (!ResponseChecker.isEmpty(videoJson)) {
                intent.putExtra("codec", videoJson.optString("codec"));
                intent.putExtra("only_video", videoJson.optString("only_video"));
                intent.putExtra("resolution", videoJson.optString("resolution"));
                intent.putExtra("fps", videoJson.optString("fps"));
                intent.putExtra("bitrate_type", videoJson.optString("bitrate_type"));
                intent.putExtra("picture_quality_when_vbr", videoJson.optString("picture_quality_when_vbr"));
                intent.putExtra("bitrate_when_cbr", videoJson.optString("bitrate_when_cbr"));
            }
            intent.putExtra("which_stream", which_stream);
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards result and channel of the codec setting change with DID.
     */
    @Override
    public void setCodecCfg(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            String channel = jsonObject.optString("channel");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_CODEC_CFG");
            intent.putExtra("result", result);
            intent.putExtra("channel", channel);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards only the result of setting daylight saving with DID.
     */
    @Override
    public void setDST(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_DST");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Copies thirteen daylight saving fields as strings: month, week, weekday, hour, minute and
     * second for both begin and end, plus adjust_minutes.
     */
    @Override
    public void getDST(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_DST");
            intent.putExtra("begin_month", jsonObject.optString("begin_month"));
            intent.putExtra("begin_week", jsonObject.optString("begin_week"));
            intent.putExtra("begin_week_day", jsonObject.optString("begin_week_day"));
            intent.putExtra("begin_hour", jsonObject.optString("begin_hour"));
            intent.putExtra("begin_minute", jsonObject.optString("begin_minute"));
            intent.putExtra("begin_second", jsonObject.optString("begin_second"));
            intent.putExtra("end_month", jsonObject.optString("end_month"));
            intent.putExtra("end_week", jsonObject.optString("end_week"));
            intent.putExtra("end_week_day", jsonObject.optString("end_week_day"));
            intent.putExtra("end_hour", jsonObject.optString("end_hour"));
            intent.putExtra("end_minute", jsonObject.optString("end_minute"));
            intent.putExtra("end_second", jsonObject.optString("end_second"));
            intent.putExtra("adjust_minutes", jsonObject.optString("adjust_minutes"));
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The stream result can arrive under "result" or "open stream". Both write the same extra, so
     * when both are present the key the iterator returns last wins. channel is added only when
     * present.
     */
    @Override
    public void retOpenStream(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_OPENSTREAM");
            intent.putExtra("DID", uid);
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
                if ("result".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("result"));
                }
                if ("open stream".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("open stream"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as retOpenStream, with "close stream" as the other source of the result extra.
     */
    @Override
    public void retCloseStream(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_CLOSESTREAM");
            intent.putExtra("DID", uid);
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
                if ("close stream".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("close stream"));
                }
                if ("result".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("result"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No reply is parsed: result is always "ok", type goes under "http", url under "tag", and the
     * uid under "deviceId" rather than DID.
     */
    @Override
    public void getSetConfigByHttp(String uid, String type, String url) {
        Intent intent = new Intent();
        intent.putExtra("result", "ok");
        intent.putExtra("deviceId", uid);
        intent.putExtra("http", type);
        intent.putExtra("tag", url);
        intent.setAction("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
        mcontext.sendBroadcast(intent);

    }

    /**
     * Copies only the eleven capability keys listed below. Other keys are ignored, and absent ones
     * give no extra, so getStringExtra returns null for them.
     */
    @Override
    public void retDeviceCap(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_DEVICECAP");
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("sd".equals(key)) {
                    intent.putExtra("sd", jsonObject.optString("sd"));
                } else if ("hdd".equals(key)) {
                    intent.putExtra("hdd", jsonObject.optString("hdd"));
                } else if ("wifi".equals(key)) {
                    intent.putExtra("wifi", jsonObject.optString("wifi"));
                } else if ("other".equals(key)) {
                    intent.putExtra("other", jsonObject.optString("other"));
                } else if ("audio".equals(key)) {
                    intent.putExtra("audio", jsonObject.optString("audio"));
                } else if ("two_way_audio".equals(key)) {
                    intent.putExtra("two_way_audio", jsonObject.optString("two_way_audio"));
                } else if ("ptz".equals(key)) {
                    intent.putExtra("ptz", jsonObject.optString("ptz"));
                } else if ("alarmin".equals(key)) {
                    intent.putExtra("alarmin", jsonObject.optString("alarmin"));
                } else if ("alarmout".equals(key)) {
                    intent.putExtra("alarmout", jsonObject.optString("alarmout"));
                } else if ("support_mask_for_realstream".equals(key)) {
                    intent.putExtra("support_mask_for_realstream", jsonObject.optString("support_mask_for_realstream"));
                } else if ("support_alarm_push".equals(key)) {
                    intent.putExtra("support_alarm_push", jsonObject.optString("support_alarm_push"));
                }
            }
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same key scan as retOpenStream, with "open audio" as the other source of the result extra.
     */
    @Override
    public void retAudioStart(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_AUDIOSTART");
            intent.putExtra("DID", uid);
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
                if ("open audio".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("open audio"));
                }
                if ("result".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("result"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same key scan, with "close audio" as the other source of the result extra.
     */
    @Override
    public void retAudioStop(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_AUDIOSTOP");
            intent.putExtra("DID", uid);
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
                if ("close audio".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("close audio"));
                }
                if ("result".equals(key)) {
                    intent.putExtra("result", jsonObject.optString("result"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the seven listed keys, each under its own name, including "verdor" as spelled.
     * Anything else in the reply is dropped.
     */
    @Override
    public void retDeviceInfo(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_DEVICEINFO");
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("model".equals(key)) {
                    intent.putExtra("model", jsonObject.optString("model"));
                } else if ("verdor".equals(key)) {
                    intent.putExtra("verdor", jsonObject.optString("verdor"));
                } else if ("serial_no".equals(key)) {
                    intent.putExtra("serial_no", jsonObject.optString("serial_no"));
                } else if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                } else if ("version".equals(key)) {
                    intent.putExtra("version", jsonObject.optString("version"));
                } else if ("limit".equals(key)) {
                    intent.putExtra("limit", jsonObject.optString("limit"));
                } else if ("dev_type".equals(key)) {
                    intent.putExtra("dev_type", jsonObject.optString("dev_type"));
                }
            }
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device's "error" field is published under "result", so receivers read this refusal with
     * the same key as other replies.
     */
    @Override
    public void retTooManyClient(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
            intent.putExtra("result", jsonObject.optString("error"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The "auth" value becomes the result extra, while DeviceShared and AutoBind keep their own
     * names.
     */
    @Override
    public void retAuth(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("auth");
            String shared = jsonObject.optString("DeviceShared");
            String bind = jsonObject.optString("AutoBind");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_AUTH");
            intent.putExtra("DID", uid);
            intent.putExtra("result", result);
            intent.putExtra("DeviceShared", shared);
            intent.putExtra("AutoBind", bind);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as retAuth but under its own action, with ScodeFailed sent in place of AutoBind.
     */
    @Override
    public void retAuthV2(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("auth");
            String shared = jsonObject.optString("DeviceShared");
            String ScodeFailed = jsonObject.optString("ScodeFailed");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_AUTHV2");
            intent.putExtra("DID", uid);
            intent.putExtra("result", result);
            intent.putExtra("DeviceShared", shared);
            intent.putExtra("ScodeFailed", ScodeFailed);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the result of the password change with DID.
     */
    @Override
    public void retModifyPwd(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_MODIFY_PWD");
            intent.putExtra("DID", uid);
            intent.putExtra("result", result);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The uid and the full raw reply are logged at error level before parsing, under a separate
     * tag.
     */
    @Override
    public void retDownload(String uid, String resp) {
        Log.e("test_fileDownload", "retDownload  " + uid + "  " + resp + "  ");
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.DOWNLOAD");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * task_id and file_size are forwarded as strings; receivers must parse file_size before doing
     * arithmetic with it.
     */
    @Override
    public void retStartDownload(String uid, String resp) {
        Log.e("test_fileDownload", "retStartDownload  " + uid + "  " + resp + "  ");
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.START_DOWNLOAD");
            String result = jsonObject.optString("result");
            String task_id = jsonObject.optString("task_id");
            String file_size = jsonObject.optString("file_size");
            intent.putExtra("result", result);
            intent.putExtra("task_id", task_id);
            intent.putExtra("file_size", file_size);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards the stop result with DID; task_id is not echoed.
     */
    @Override
    public void retStopDownload(String uid, String resp) {
        Log.e("test_fileDownload", "retStopDownload  " + uid + "  " + resp + "  ");
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.STOP_DOWNLOAD");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Sends only result, with no DID, so receivers cannot tell from the intent which device
     * replied.
     */
    @Override
    public void retPlaybackStart(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_START");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Unlike the other playback replies, this one also carries DID.
     */
    @Override
    public void retPlaybackPause(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_PAUSE");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent; as with playback start, no DID.
     */
    @Override
    public void retPlaybackClose(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_CLOSE");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent; the seek position is not echoed.
     */
    @Override
    public void retPlaybackSeek(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_SEEK");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent; the speed in effect is not echoed.
     */
    @Override
    public void retPlaybackSpeed(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_SPEED");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent, with no DID and no channel.
     */
    @Override
    public void retPlaybackManageChannel(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PLAYBACK_MANAGE_CHANNEL");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The five capability fields are renamed to camel case extras and stay strings. This broadcast
     * has no DID.
     */
    @Override
    public void retPTZCap(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PTZ_CAP");
            String result = jsonObject.optString("result");
            String ptzSupport = jsonObject.optString("ptz_support");
            String homeSupport = jsonObject.optString("home_support");
            String maxPresetCnt = jsonObject.optString("max_preset_cnt");
            String maxTrackCnt = jsonObject.optString("max_track_cnt");
            String maxCruiseCnt = jsonObject.optString("max_cruise_cnt");
            intent.putExtra("result", result);
            intent.putExtra("ptzSupport", ptzSupport);
            intent.putExtra("homeSupport", homeSupport);
            intent.putExtra("maxPresetCnt", maxPresetCnt);
            intent.putExtra("maxTrackCnt", maxTrackCnt);
            intent.putExtra("maxCruiseCnt", maxCruiseCnt);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Sends channel and result without DID.
     */
    @Override
    public void retPTZCruise(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PTZ_CRUISE");
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * channel is added only when the reply contains it, so receivers may get null for it.
     */
    @Override
    public void retPTZNormal(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PTZ_NORMAL");
            intent.putExtra("result", jsonObject.optString("result"));
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ("channel".equals(key)) {
                    intent.putExtra("channel", jsonObject.optString("channel"));
                }
            }
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent for preset replies, with no DID.
     */
    @Override
    public void retPTZPreset(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PTZ_PRESET");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Only result is sent for track replies, with no DID.
     */
    @Override
    public void retPTZTrack(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_PTZ_TRACK");
            intent.putExtra("result", jsonObject.optString("result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards the result of the format request with DID. Progress comes separately through
     * retGetSDcardFormattingProcess.
     */
    @Override
    public void retFormatSDcard(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_FORMAT_SDCARD");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * query_result is passed on unparsed under "queryResult", and no DID is sent.
     */
    @Override
    public void retGetRecordInfoByMonth(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("queryResult", jsonObject.optString("query_result"));
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void retGetRecordSchedule(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_RECORD_SCHEDULE");
            String result = jsonObject.optString("result");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);

            // A reply that is not ok broadcasts only result and DID.
            if (!"ok".equals(result)) {
                mcontext.sendBroadcast(intent);
                return;
            }
            intent.putExtra("channel", jsonObject.optString("channel"));
            // switch and streamformat are added only when present. The streamtype branch does
            // nothing; streamtype is always added after the loop through optString, so it may be
            // "".
            @SuppressWarnings("unchecked") Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                if ("switch".equals(key)) {
                    intent.putExtra("switch", jsonObject.optString(key));
                } else if ("streamformat".equals(key)) {
                    intent.putExtra("streamformat", jsonObject.optString(key));
                } else if ("streamtype".equals(key)) {
                }
            }
            intent.putExtra("streamtype", jsonObject.optString("streamtype"));
            // An ok reply must contain a schedule array. Each day string becomes an integer key
            // with that day's time string, and a repeated day keeps the later entry, so days "1"
            // with "A" then "1" with "B" give {1="B"}. A non-numeric day throws
            // NumberFormatException, which the JSONException catch does not cover.
            JSONArray schedule = jsonObject.optJSONArray("schedule");
            HashMap<Integer, String> scheduleMap = new HashMap<Integer, String>();
            for (int i = 0, len = schedule.length(); i < len; i++) {
                JSONObject dayJson = schedule.optJSONObject(i);
                String time = dayJson.optString("time");
                String day = dayJson.optString("day");
                scheduleMap.put(Integer.parseInt(day), time);
            }
            // HashMap is Serializable, so the map goes in as a Serializable extra.
            intent.putExtra("schedule", scheduleMap);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    @Override
    public void retGetRecordinfoByDay(final String uid, String resp) {
        try {
            // Drops anything before the first "{", so "xx{...}" is parsed as "{...}". A reply with
            // no brace gives indexOf -1, and substring then throws
            // StringIndexOutOfBoundsException, which the JSONException catch does not cover.
            resp = resp.substring(resp.indexOf("{"), resp.length());
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");
            String count = jsonObject.optString("count");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("count", count);
            ArrayList<RecordListVO> recordList = new ArrayList<RecordListVO>();
            // Records are read only when count is a positive number; a missing count or "0" leaves
            // the list empty. The loop follows the array length, not count, and a non-numeric
            // count throws NumberFormatException.
            if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                JSONArray recordArray = jsonObject.optJSONArray("record_list");
                for (int i = 0, len = recordArray.length(); i < len; i++) {
                    JSONObject recordObject = recordArray.optJSONObject(i);
                    RecordListVO record = (RecordListVO) FieldUtils.convertBeanByJson(RecordListVO.class,
                            recordObject.toString());
                    recordList.add(record);
                }
            }
            // The sort runs only for two or more records and orders them by convert(start_time),
            // earliest first: "08:15:00" and "10:02:30" become 81500 and 100230, so the first
            // comes first. Collections.sort is stable, so equal start times keep the device's
            // order.
            if (!recordList.isEmpty() && recordList.size() > 1) {
                Collections.sort(recordList, new Comparator<RecordListVO>() {
                    @Override
                    public int compare(RecordListVO lhs, RecordListVO rhs) {
                        String time_lhs = lhs.getStart_time();
                        String time_rhs = rhs.getStart_time();
                        long l = convert(time_lhs);
                        long r = convert(time_rhs);
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            // No DID is put on this broadcast, only result, count and the sorted list.
            intent.putExtra("recordList", recordList);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Parses and sorts exactly as the overload above, but hands the list to the callback instead
     * of broadcasting it; the intent is filled and never sent.
     */
    @Override
    public void retGetRecordinfoByDay(String uid, String resp, DevRetCallback.GetRecordInfoByDayListener callback) {
        try {
            resp = resp.substring(resp.indexOf("{"), resp.length());
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_DAY");
            String count = jsonObject.optString("count");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("count", count);
            ArrayList<RecordListVO> recordList = new ArrayList<RecordListVO>();
            if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                JSONArray recordArray = jsonObject.optJSONArray("record_list");
                for (int i = 0, len = recordArray.length(); i < len; i++) {
                    JSONObject recordObject = recordArray.optJSONObject(i);
                    RecordListVO record = (RecordListVO) FieldUtils.convertBeanByJson(RecordListVO.class,
                            recordObject.toString());
                    recordList.add(record);
                }
            }
            if (!recordList.isEmpty() && recordList.size() > 1) {
                Collections.sort(recordList, new Comparator<RecordListVO>() {
                    @Override
                    public int compare(RecordListVO lhs, RecordListVO rhs) {
                        String time_lhs = lhs.getStart_time();
                        String time_rhs = rhs.getStart_time();
                        long l = convert(time_lhs);
                        long r = convert(time_rhs);
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
            intent.putExtra("recordList", recordList);
            // onSuccess is called inside the try, so an exception thrown by the callback itself
            // also leads to onFail. The catch takes every Exception, so bad input here reaches
            // onFail instead of escaping.
            callback.onSuccess(recordList);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            callback.onFail();
        }
    }

    @Override
    public void retGetSDcardInfo(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_SDCARD_INFO");
            String result = jsonObject.optString("result");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            // A reply that is not ok sends only result and DID. An ok reply adds the five card
            // fields below as strings.
            if (!"ok".equals(result)) {
                mcontext.sendBroadcast(intent);
                return;
            }
            intent.putExtra("sdcard_token", jsonObject.optString("sdcard_token"));
            intent.putExtra("sdcard_name", jsonObject.optString("sdcard_name"));
            intent.putExtra("total", jsonObject.optString("total"));
            intent.putExtra("available", jsonObject.optString("available"));
            intent.putExtra("status", jsonObject.optString("status"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Carries no extras, so receivers learn only that local playback ended.
     */
    @Override
    public void retLocalPlaybackFinish() {
        Intent intent = new Intent();
        intent.setAction("com.welteren.gcd10000.LOCAL_PLAYBACK_FINISH");
        mcontext.sendBroadcast(intent);
    }

    /**
     * Carries no extras, so receivers learn only that the remote image download ended.
     */
    @Override
    public void retRemoteImageDownloadFinish() {
        Intent intent = new Intent();
        intent.setAction("com.welteren.gcd10000.REMOTE_IMAGE_DOWNLOAD_FINISH");
        mcontext.sendBroadcast(intent);
    }

    @Override
    public void getDetectedDeviceList(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            ArrayList<Object> deviceList = new ArrayList<Object>();

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * process is forwarded as a string with result and DID; receivers poll by calling again.
     */
    @Override
    public void retGetSDcardFormattingProcess(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_SDCARD_FORMATTING_PROCESS");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("process", jsonObject.optString("process"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void retGetIRcutSetting(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_GET_IRCUT_SETTING");
            String result = jsonObject.optString("result");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            // A reply that is not ok sends only result and DID, without mode or times.
            if (!"ok".equals(result)) {
                mcontext.sendBroadcast(intent);
                return;
            }
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("mode", jsonObject.optString("mode"));
            String start_hour = jsonObject.optString("start_hour");
            String start_min = jsonObject.optString("start_min");
            String stop_hour = jsonObject.optString("stop_hour");
            String stop_min = jsonObject.optString("stop_min");
            StringBuffer start_time = new StringBuffer();
            StringBuffer end_time = new StringBuffer();
            // The hour and minute are joined as sent, with no zero padding, so "7" and "5" give
            // "7:5", and missing fields give ":".
            start_time = start_time.append(start_hour).append(":").append(start_min);
            end_time = end_time.append(stop_hour).append(":").append(stop_min);
            intent.putExtra("startTime", start_time.toString());
            intent.putExtra("endTime", end_time.toString());
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void getChanelStatusList(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            ArrayList<ChannelStatus> list = new ArrayList<ChannelStatus>();

            // The reply must contain a list array, since length is called on it without a null
            // check. Null entries are logged and skipped, and every other entry becomes a
            // ChannelStatus from its ch and status strings.
            JSONArray channelList = jsonObject.optJSONArray("list");
            for (int i = 0, len = channelList.length(); i < len; i++) {
                JSONObject channelObject = channelList.optJSONObject(i);
                if (channelObject != null) {
                    String channelId = channelObject.optString("ch");
                    String channelStatus = channelObject.optString("status");
                    ChannelStatus channel = new ChannelStatus(channelId, channelStatus);
                    list.add(channel);
                } else {
                    Log.e("Test_getChannelStatus2", " " + i + "is  null");
                }
            }
            Intent intent = new Intent();
            intent.putExtra("list", list);
            intent.putExtra("DID", uid);
            intent.setAction("com.welteren.gcd10000.GET_FRONT_DEVICE_STATUS_LIST");
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void getChannelList(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            ArrayList<ChannalInfo> list = new ArrayList<ChannalInfo>();

            JSONArray channelList = jsonObject.optJSONArray("list");
            // continue skips null entries while i still counts up, so positions follow the array
            // index: entries object, null, object get "1" and "3".
            for (int i = 0, len = channelList.length(); i < len; i++) {
                JSONObject channelObject = channelList.optJSONObject(i);
                if (channelObject == null) {
                    continue;
                }
                // The entry's "uid" value is kept in the local named type and passed as the
                // constructor's second argument.
                String type = channelObject.optString("uid");
                String ipAddress = channelObject.optString("ipc_address");
                String channelId = channelObject.optString("ch");
                String port = channelObject.optString("port");
                String userName = channelObject.optString("username");
                String password = channelObject.optString("password");
                String protocol = channelObject.optString("proto");
                // signal is always "disabled" for every channel built here; nothing in the reply
                // changes it.
                String signal = "disabled";
                String DevType = channelObject.optString("DevType");
                String SoftwareVersion = channelObject.optString("SoftwareVersion");
                String TutkEnable = channelObject.optString("TutkEnable");
                String TutkStatus = channelObject.optString("TutkStatus");
                String SubnetMask = channelObject.optString("SubnetMask");
                // The first argument is the entry's one-based position in the array, kept apart
                // from the device's own ch field.
                ChannalInfo channel = new ChannalInfo(String.valueOf(i + 1), type, ipAddress,
                        channelId, port, userName, password, protocol, signal);
                // Five more fields are set after construction, so ChannalInfo keeps them through
                // setters rather than constructor arguments.
                channel.setDevType(DevType);
                channel.setSoftwareVersion(SoftwareVersion);
                channel.setTutkEnable(TutkEnable);
                channel.setTutkStatus(TutkStatus);
                channel.setSubnetMask(SubnetMask);
                list.add(channel);
            }
            Intent intent = new Intent();
            intent.putExtra("list", list);
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            intent.setAction("com.welteren.gcd10000.GET_FRONT_DEVICE_LIST");
            // Delivery is limited to this app's package, as for the Wi-Fi handlers.
            intent.setPackage(mcontext.getPackageName());
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void setChannelList(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String result = jsonObject.optString("result");
            Intent intent = new Intent();
            // Forwards the result of saving the channel list with DID.
            intent.setAction("com.welteren.gcd10000.SET_FRONT_DEVICE_LIST");
            intent.putExtra("result", result);
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards result and channel of the schedule change with DID.
     */
    @Override
    public void retSetRecordSchedule(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_RECORD_SCHEDULE");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);

        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * Forwards result and channel of the IR-cut change with DID.
     */
    @Override
    public void retSetIRcutSetting(String uid, String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            Intent intent = new Intent();
            intent.setAction("com.welteren.gcd10000.RET_SET_IRCUT_SETTING");
            intent.putExtra("result", jsonObject.optString("result"));
            intent.putExtra("channel", jsonObject.optString("channel"));
            intent.putExtra("DID", uid);
            mcontext.sendBroadcast(intent);
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void vRetGetDeviceStatus(String uid, int result) {
        int quality;
        // Maps the status code to a two-value state: 0 gives 1 and every other code gives 2, so
        // the -5000 and -3 branches match the final else; -3 gives 2, 0 gives 1 and 7 gives 2.
        if (result == -5000) {
            quality = 2;
        } else if (result == -3) {
            quality = 2;
        } else if (result == 0) {
            quality = 1;
        } else {
            quality = 2;
        }
        Intent intent = new Intent();
        intent.setAction("com.welteren.gcd10000.GET_DEVICES_STATE");
        // status is an int extra, so receivers must read it with getIntExtra rather than
        // getStringExtra.
        intent.putExtra("status", quality);
        intent.putExtra("DID", uid);
        mcontext.sendBroadcast(intent);
    }


}

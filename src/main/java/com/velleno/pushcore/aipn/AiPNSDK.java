/*
 * Wraps a push-notification backend and an event-file library behind one shared instance. Commands
 * such as subscribe, enable push, check push and reset badge are built as JSON by getCommand and
 * sent either as an SPS upload through the native library or as an HTTP POST. isHttpPrior picks
 * which transport goes first, and the other is tried when the first fails. Each JSON reply is
 * decoded by procCommandResult, which updates isEnablePush, subDIDArr and lastErrorStr. Per-device
 * server info from a query is cached in m_queryInfoMap with a timestamp and filled on demand by
 * the SPS send path and by init3CS, which initializes the event-file library lazily before the
 * event calls. The static token, group name and app name set by checkSubscribe, enablePush or
 * checkDPSToken go into every command built afterwards.
 */
package com.velleno.pushcore.aipn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solvitix.iphome.utils.MyLog;
import com.cs2.AiPN3CSApi;
import com.cs2.ErrorCodes;
import com.cs2.EventFileHandle;
import com.cs2.EventList;
import com.cs2.FileDownloadHandle;
import com.cs2.sps.SPS_API;
import com.torbemex.ppcs_api.DPS_API;
import com.velleno.pushcore.PushConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiPNSDK {
    private static final String TAG = "AiPN";
    /**
     * Eagerly created single instance handed out by getInstance; the instance fields below are
     * shared by every caller of that instance.
     */
    private static final AiPNSDK g_AiPNSDK = new AiPNSDK();
    // the push registration server; the setting iphome.aipnServer points it elsewhere (this machine in a test or run)
    private static final String g_aipnServer = System.getProperty("iphome.aipnServer", "https://www.cs2-aipn.com");
    /**
     * All four endpoint URLs are built once, when the class loads, so the system property must be
     * set before the class is first used.
     */
    private static final String g_postURL = g_aipnServer + "/AiPN/sendto.php";            //通过AiPN后台注册推送的接口
    private static final String g_queryURL = g_aipnServer + "/AiPN/query.php";            //查询是否被AiPN后台注册推送的接口
    private static final String g_checkDIDURL = g_aipnServer + "/AC/DIDCheck.php";//是否激活接口
    private static final String g_checkDIDHistoryURL = g_aipnServer + "/AC/DIDCheck_History.php";//是否曾经被激活过的标记。
    private static final String LANG_EN = "en";

    /**
     * getLang falls back to "en" when this is null, but init3CS dereferences it directly, so it
     * must be set before any event-file method runs.
     */
    public static Context m_context = null;
    /**
     * Read and written only inside synchronized(this) blocks in initSPSSDK and deInitSPS.
     */
    private boolean isInitSPSOK = false;
    private static final String m_3CSAuthWord = "YOUR_3CS_AUTH_WORD";
    private static final String g_AiPNSPSInfoKey = "g_AiPNSPSInfoKey";
    private static final String g_AiPN3CSInfoKey = "g_AiPN3CSInfoKey";
    private static final String g_AiPNSubStringKey = "g_AiPNSubStringKey";
    /**
     * Preference key under which getDPSToken stores the acquired token and checkDPSToken reads it
     * back.
     */
    private static final String m_dpsTokenKey = "m_dpsTokenKey";
    private SharedPreferences m_share = null;
    private SharedPreferences.Editor m_shareEdit = null;
    /**
     * Keys are a DID followed by a suffix: g_AiPN3CSInfoKey, g_AiPNSPSInfoKey, g_AiPNSubStringKey,
     * or "time" for the epoch-millisecond string of the last successful query. Only deInit3CS
     * clears it.
     */
    private Map<String, String> m_queryInfoMap = new HashMap<>();

    /**
     * getCommand returns null while this is null, so a token has to be set before any command is
     * sent.
     */
    public static String sub_token = null;
    /**
     * Holds the Subs value of the most recent successful query, whichever DID it was for.
     */
    private String g_subString = null;
    public static String g_APPName = "";
    public static String AG_Name = "";
    public static String cacheDir = null;
    public static final String g_spsAuth = "YOUR_SPS_AUTH_KEY";
    public static final String g_dpsKey = "YOUR_DPS_KEY";
    public static final String g_dpsServer = System.getProperty("iphome.dpsServer", "203.0.113.10");
    public static final String g_dName = "AiPN STG";
    public static final int g_dpsPort = 32750;
    /**
     * Set only by procCommandResult, from a successful CheckPush, EnablePush or DisablePush reply.
     */
    public boolean isEnablePush = false;
    public boolean isHttpPrior = false;//发送指令时，是否优先使用http，如果要优先使用http，将此变量值设为true

    /**
     * Holds the Desc text of the last reply whose RET was not 1; it becomes an empty string when
     * such a reply has no Desc.
     */
    public String lastErrorStr = null;

    /**
     * Each element is {"DID": ..., "CH": ...}, with CH kept as the string parsed from the reply.
     * It is rebuilt on a successful ChkSubscribe and emptied on RET -113 or at the start of
     * checkSubscribe.
     */
    public JSONArray subDIDArr = new JSONArray();
    /**
     * Set by init3CS when initialization reports noError or initCheck, and cleared by deInit3CS.
     * The event methods call init3CS whenever it is false.
     */
    private boolean isInit3CSOK = false;

    /**
     * Formats epoch milliseconds in the default time zone with English month and day names, using
     * the default pattern when format is empty. For example, 0 in a UTC zone gives "1970-01-01
     * 00:00:00". An invalid pattern throws inside the try and yields null.
     */
    public static String TimeLong2Str(String format, long timelong) {
        Date date = new Date(timelong);
        try {
            if (TextUtils.isEmpty(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
            return df.format(date);
        } catch (Exception ex) {
            MyLog.e(TAG, "TimeLong2Str: 转换失败,可能'format'参数(" + format + ")不对! 正确格式如:yyyy-MM-dd HH:mm:ss");
            return null;
        }
    }

    /**
     * Returns 0 for an empty argument as well as for text that does not parse, so 0 cannot be told
     * apart from the epoch itself.
     */
    public static long TimeStr2Long(String format, String sourceTime) {
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(sourceTime)) {
            return 0L;
        }
        long lTime = 0L;
        try {
            Date date;
            SimpleDateFormat formate = new SimpleDateFormat(format, Locale.ENGLISH);
            date = formate.parse(sourceTime);
            lTime = date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lTime;
    }

    /**
     * Compares the text after the last dot against each wanted type, ignoring case. For example,
     * "clip.MP4" matches "mp4". A path with no dot is compared as a whole.
     */
    public static boolean checkFType(String filePath, String... type) {
        String f_Type = getFileType(filePath);
        if (f_Type == null || f_Type.equals("") || type == null || type.length == 0) return false;
        for (String v : type) {
            if (f_Type.equalsIgnoreCase(v)) return true;
        }
        return false;
    }

    //subOrunsub   是否取消订阅 true 订阅，false 取消订阅
    //chn  通道
    private int enableSubscrib(boolean subOrunsub, String DID, String subKey, int chn) {
        String g_Action = subOrunsub ? "Subscribe" : "UnSubscribe";
        int ret = 0;
        if (isHttpPrior) {
            ret = sendHttpCommand(g_Action, DID, subKey, chn, g_dName);
            if (ret < 0 && ret != -108 && ret != -116)//小于0发送失败，-108、-116 时不再换通道重试
                ret = sendSPSCommand(g_Action, DID, subKey, chn, g_dName);
        } else {
            ret = sendSPSCommand(g_Action, DID, subKey, chn, g_dName);
            if (ret < 0 && ret != -108 && ret != -116)//小于0发送失败，-108、-116 时不再换通道重试
                ret = sendHttpCommand(g_Action, DID, subKey, chn, g_dName);
        }
        return ret;
    }

    //
    //**************以下为API实现**************
    //
    private String getCommand(String action, String utct, String DID, String subKey, int chn, String dName) {
        if (sub_token == null) return null;
        JSONObject jSONObject = new JSONObject();
        // utct is lowercase hex seconds. For example, "6553f100" becomes "0x6553F100".
        String ts = "0x" + utct.toUpperCase();

        if (action.equals("Subscribe")) {
            try {
                jSONObject.put("DID", DID);
                jSONObject.put("CH", chn);
                jSONObject.put("SubKey", subKey);
                jSONObject.put("DevName", dName);
                jSONObject.put("Lang", getLang());//这里是告知准备订阅该did 的app软件运行时所需的语言
            } catch (Exception e) {
            }
        } else if (action.equals("UnSubscribe")) {
            try {
                jSONObject.put("DID", DID);
                jSONObject.put("CH", chn);
            } catch (Exception e) {
            }
        } else if (action.equals("ResetBadge")) {
            try {
                jSONObject.put("Badge", 0);//0，清除未读数量
            } catch (Exception e) {
            }
        }
        try {
            jSONObject.put("ACT", action);
            jSONObject.put("Token", sub_token);
            jSONObject.put("AG", AG_Name);
            jSONObject.put("APPName", g_APPName);
            jSONObject.put("UTCT", ts);
        } catch (Exception e) {
        }
        try {
            // The four-space indented form is only for the log; the caller receives the
            // single-line toString().
            Log.d(TAG, "CMD: " + jSONObject.toString(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Initializes the DPS client and then fills a zeroed 48-byte buffer with a token. On any
     * failure, sub_token and the stored preference are left as they were.
     */
    private void getDPSToken() {
        int ret = DPS_API.DPS_Initialize(g_dpsServer, g_dpsPort, g_dpsKey, 0);
        if (ret >= 0 || ret == -2) {//-2 为dps已经初始化过的错误，此时可以继续调用DPS_API.DPS_TokenAcquire。
            byte[] tokenBuf = new byte[48];
            Arrays.fill(tokenBuf, (byte) 0);
            if (DPS_API.DPS_TokenAcquire(tokenBuf, tokenBuf.length) < 0) return;
            // Exactly the first 32 bytes become the token, whatever follows them in the buffer.
            sub_token = new String(Arrays.copyOf(tokenBuf, 32));
            m_shareEdit.putString(m_dpsTokenKey, sub_token);
            // commit writes synchronously, so the token is on disk before checkDPSToken logs it.
            m_shareEdit.commit();
        }

    }

    /**
     * Splits on every dot and keeps the last piece. "a/b.mp4" gives "mp4" and "noext" gives
     * "noext". "name." gives "name", because split drops trailing empty strings. A null or empty
     * path gives null.
     */
    public static String getFileType(String filePath) {
        String[] data = null;
        String type = null;
        if (filePath != null && !filePath.equals("")) data = filePath.split("\\.");
        if (data != null && data.length > 0) type = data[data.length - 1];
        return type;
    }

    public static AiPNSDK getInstance() {
        return g_AiPNSDK;
    }

    /**
     * Returns the locale string of the first configured locale, such as "en_US". On API 24 and
     * above it reads it from the LocaleList, otherwise from the single legacy locale field.
     */
    private String getLang() {
        if (m_context == null) return LANG_EN;
        String language = LANG_EN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = m_context.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            language = m_context.getResources().getConfiguration().locale.toString();
        }
        return language;
    }

    /**
     * Native calls write a NUL-terminated reply into a zero-filled buffer, so the index of the
     * first zero byte is the reply length. For example, {'{','}',0,0} gives 2.
     */
    private int getValidLength(byte[] ks) {
        int Valid_Length = 0;
        if (ks == null || ks.length == 0) return Valid_Length;
        // 没有结束符时整个缓冲区都有效
        Valid_Length = ks.length;
        for (int i = 0; i < ks.length; i++) {
            if (ks[i] == 0) {
                Valid_Length = i;
                break;
            }
        }
        return Valid_Length;
    }

    /**
     * GET request returning the response body only for status 200. Any other status, or any
     * exception, returns null. Only the connect timeout is set.
     */
    private String httpRequest(String jUrl) {
        String strInput = null;
        try {
            URL post_url = new URL(jUrl);
            HttpURLConnection conn = (HttpURLConnection) post_url
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);  //设置链接超时时 间为10 秒

            //无论是post还是get，http请求实际上直到这个时候才会被真正的发动。
            int respondCode = conn.getResponseCode();
            if (respondCode == 200) {
                strInput = streamToString(conn.getInputStream());
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return strInput;
    }

    /**
     * Returns false for a null or empty path and when File.exists throws, for example on a
     * SecurityException.
     */
    public static boolean isFileExists(String filePath) {
        if (filePath == null || filePath.equals("")) return false;
        try {
            File f = new File(filePath);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            MyLog.e(TAG, "IsExists() : " + e);
        }
        return false;
    }

    public static boolean isGifFile(String filePath) {
        return checkFType(filePath, "gif");
    }

    public static boolean isImageFile(String filePath) {
        return checkFType(filePath, "png", "jpg", "jpeg");
    }

    public static boolean isVideoFile(String filePath) {
        return checkFType(filePath, "mov", "mp4", "avi", "ts");
    }

    /**
     * Returns the reply's RET, where 1 means success and -1 means no reply, unparsable JSON or no
     * RET field. On success, CheckPush sets isEnablePush from PushStatus == 1, EnablePush and
     * DisablePush set it from the action name, and ChkSubscribe rebuilds subDIDArr. An exception
     * after RET is read still returns that RET.
     */
    private int procCommandResult(String ret, String action) {
        int RET_CODE = -1;
        String DESC = "";
        if (ret == null) return RET_CODE;
        try {
            JSONObject jSONObject = new JSONObject(ret);
            if (jSONObject.has("RET"))
                RET_CODE = jSONObject.getInt("RET");
            if (RET_CODE == 1) {//操作完成
                if (action.equals("CheckPush")) {
                    isEnablePush = jSONObject.getInt("PushStatus") != 1 ? false : true;
                } else if (action.equals("DisablePush") || action.equals("EnablePush")) {
                    isEnablePush = action.equals("EnablePush");
                } else if (action.equals("ChkSubscribe")) {
                    JSONArray subs = jSONObject.getJSONArray("Subs");
                    subDIDArr = new JSONArray();
                    for (int i = 0; i < subs.length(); i++) {
                        String curSub = subs.getString(i);
                        // Each Subs entry is "DID:CH". For example, "ABC-1:0" becomes
                        // {"DID":"ABC-1","CH":"0"}. An entry with no colon throws, which ends the
                        // loop with only the earlier entries kept while RET 1 is still returned.
                        String curSubs[] = curSub.split(":");
                        JSONObject item = new JSONObject();
                        item.put("DID", curSubs[0]);
                        item.put("CH", curSubs[1]);
                        subDIDArr.put(item);
                    }
                }
            } else {
                // Failure branch: only here is lastErrorStr replaced.
                if (jSONObject.has("Desc"))
                    DESC = jSONObject.getString("Desc");
                this.lastErrorStr = DESC;
                if (RET_CODE == -113) {
                    subDIDArr = new JSONArray();//-113未订阅任何设备，需要给界面控制显示出来。
                }

            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return RET_CODE;
    }

    /**
     * 发送http数据
     *
     * @param action
     * @param DID
     * @param subKey
     * @param chn
     * @param dName
     * @return 返回服务器的RET值，请求失败返回-1
     */
    private int sendHttpCommand(String action, String DID, String subKey, int chn, String dName) {
        // Current time as hex seconds. For example, 1700000000 becomes "6553f100", which
        // getCommand prefixes with "0x".
        String utct = String.format("%x", new Date().getTime() / 1000);
        String Command = getCommand(action, utct, DID, subKey, chn, dName);

        // A null command makes getBytes throw inside httpRequest, which then returns null, so this
        // path yields -1.
        String PostResultBuf = httpRequest(g_postURL, Command);
        if (PostResultBuf == null) {
            Log.d(TAG, "sendHttpCommand failed.");
            return -1;
        }
        return procCommandResult(PostResultBuf, action);
    }

    /**
     * Sends the command through the native SPS upload, addressed by the SPS info cached for the
     * device. On most negative results it re-sends the same command over HTTP, so callers that
     * also fall back to HTTP can send it twice.
     */
    private int sendSPSCommand(String action, String DID, String subKey, int chn, String dName) {
        String utct = String.format("%x", new Date().getTime() / 1000);
        String Command = getCommand(action, utct, DID, subKey, chn, dName);
        // Account-level actions such as CheckPush and ResetBadge pass a null DID, so a fixed DID
        // is used for the cache key and the upload instead.
        String wantDoDId = DID == null ? "PPCS-014136-WSXYB" : DID;
        String wantDoSPSInfo = m_queryInfoMap.get(wantDoDId + g_AiPNSPSInfoKey);
        try {
            String sTime = m_queryInfoMap.get(wantDoDId + "time");
            if (sTime != null && sTime.length() > 0) {
                long iTime = Long.parseLong(sTime);
                long cTime = System.currentTimeMillis();
                // 24*60*60*1000 = 86,400,000 ms. For example, an entry stored at time T is treated
                // as stale on a call at T + 86,400,001.
                if (cTime - iTime > 24 * 60 * 60 * 1000)//一天
                {
                    wantDoSPSInfo = null;//查询结果已过期
                }
            }
        } catch (Exception ex) {
        }
        if (wantDoSPSInfo == null) {
            // Only checkSPSQuery stores an SPS entry. If the refresh succeeds only over HTTP, the
            // lookup below returns whatever SPS entry was stored before, or null.
            checkQuery(wantDoDId);
            wantDoSPSInfo = m_queryInfoMap.get(wantDoDId + g_AiPNSPSInfoKey);
        }
        if (wantDoSPSInfo == null) {
            Log.d(TAG, "SPSInfo is null");
            return -1;
        }
        byte[] PostResultBuf = new byte[1280];
        Arrays.fill(PostResultBuf, (byte) 0);
        Log.d(TAG, String.format("will do action %s with spsinfo %s for device %s",
                action, wantDoSPSInfo, wantDoDId));
        // Passes the cached SPS info, the device DID, the channel and the JSON command. The reply
        // is written into the 1280-byte zeroed buffer.
        int _ret = SPS_API.CS2_SPS_Upload(wantDoSPSInfo, g_spsAuth, wantDoDId, null, chn, Command, null, null, 0, PostResultBuf, PostResultBuf.length);
        if (_ret < 0 && _ret != -113) {//-113 时不改用http重试
            return sendHttpCommand(action, DID, subKey, chn, dName);
        }
        if (_ret < 0) {
            Log.d(TAG, String.format("CS2_SPS_Upload return %d", _ret));
            return _ret;
        }
        // The reply ends at the first zero byte, so the trailing zero fill is not decoded.
        String PostResultBufStr = new String(Arrays.copyOf(PostResultBuf, getValidLength(PostResultBuf)));
        Log.d(TAG, "CS2_SPS_Upload PostResultBuf " + PostResultBufStr);
        return procCommandResult(PostResultBufStr, action);
    }

    /**
     * Reads the stream to its end, closes both streams and decodes the bytes with the platform
     * default charset. It returns null if reading fails.
     */
    private String streamToString(InputStream in) {
        String data = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;

            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            byte[] content = out.toByteArray();
            data = new String(content);
        } catch (Exception e) {
            MyLog.e(TAG, e.toString());
        }
        return data;
    }

    /**
     * GET to the activation check endpoint. It returns the raw response body, or null when the
     * request does not return status 200.
     */
    public String accodeCheckDID(String did, String ckey, String cid) {
        return httpRequest(String.format("%s?Ver=0.1&CID=%s&CKey=%s&DID=%s", g_checkDIDURL, cid, ckey, did));
    }

    public String accodeCheckHistoryForDID(String did, String ckey, String cid) {
        return httpRequest(String.format("%s?Ver=0.1&CID=%s&CKey=%s&DID=%s", g_checkDIDHistoryURL, cid, ckey, did));
    }

    /**
     * Asks the 3CS library to interrupt calls running on other threads, and returns the library's
     * result code.
     */
    public int break3CSAPI() {
        Log.d(TAG, "will AiPN_3CS_APIBreak...");
        int ret = AiPN3CSApi.apiBreak();//可以放在其他地方调用，确保打断其他线程在AiPN_3NCE_API的调用。
        Log.d(TAG, String.format("did AiPN_3CS_APIBreak...(%d)",
                ret));
        return ret;
    }

    /**
     * Returns 0 when a non-empty token is available and -1 otherwise. When the preference is
     * absent, getString hands back the same interned "" literal, so the reference comparison
     * matches and a new DPS token is acquired.
     */
    public int checkDPSToken() {
        sub_token = m_share.getString(m_dpsTokenKey, "");
        if (sub_token == "")
            getDPSToken();
        Log.d(TAG, "get dps token: " + sub_token);
        return (sub_token == null || sub_token.length() <= 0) ? -1 : 0;
    }

    /**
     * POSTs "DID=..." to the query endpoint and splits the reply on '&' into key=value pieces. It
     * stores 3CSInfo, Subs and the query time for the DID, but no SPS entry. A missing field is
     * stored as an empty string, not null, so init3CS will not query again for it. It returns 0
     * once any reply arrives.
     */
    public int checkHttpQuery(String DID) {
        int ret = 0;
        String wantsendCMD = String.format("DID=" + DID);
        String httpData = httpRequest(g_queryURL, wantsendCMD);
        if (httpData == null) {
            Log.d(TAG, "DID: " + DID + " http query failed");
            return -1;
        } else {
            Log.d(TAG, "DID: " + DID + " http query result: " + httpData);
        }
        String[] itens = httpData.split("&");
        String tempK = "";
        String AiPN3CSInfo = "";
        for (String v : itens) {
            if (v.contains("3CSInfo=")) {
                // Keeps everything after the first '='. For example, "3CSInfo=a=b" yields "a=b".
                AiPN3CSInfo = v.substring(v.indexOf('=') + 1);
            } else if (v.contains("Subs=")) {
                tempK = v.substring(v.indexOf('=') + 1);
            }
        }
        g_subString = tempK;
        m_queryInfoMap.put(DID + g_AiPN3CSInfoKey, AiPN3CSInfo);
        m_queryInfoMap.put(DID + g_AiPNSubStringKey, tempK);
        m_queryInfoMap.put(DID + "time", "" + System.currentTimeMillis());
        return ret;
    }

    /**
     * Returns the server RET. On success, procCommandResult has already updated isEnablePush from
     * PushStatus.
     */
    public int checkPushState(int chn, String dName) {
        int ret = 0;
        if (isHttpPrior) {
            ret = sendHttpCommand("CheckPush", null, null, chn, dName);
            if (ret < 0) ret = sendSPSCommand("CheckPush", null, null, chn, dName);
        } else {
            ret = sendSPSCommand("CheckPush", null, null, chn, dName);
            if (ret < 0) ret = sendHttpCommand("CheckPush", null, null, chn, dName);
        }
        return ret;
    }

    /**
     * Refreshes the cached server info for the DID over the preferred transport, falling back to
     * the other when the result is negative.
     */
    public int checkQuery(String DID) {
        int ret = 0;
        if (isHttpPrior) {
            ret = checkHttpQuery(DID);
            if (ret < 0) ret = checkSPSQuery(DID);
        } else {
            ret = checkSPSQuery(DID);
            if (ret < 0) ret = checkHttpQuery(DID);
        }
        return ret;
    }

    /**
     * Sends GetServerInfo with null SPS info, since none is known yet. It parses the '&'-separated
     * reply into SPS, 3CSInfo and Subs entries plus a timestamp. It returns 0 on any reply and -1
     * when the upload fails.
     */
    public int checkSPSQuery(String DID) {
        int ret = 0;
        byte[] PostResultBuf = new byte[1280];
        Arrays.fill(PostResultBuf, (byte) 0);
        String wantsendCMD = String.format("{\"ACT\":\"GetServerInfo\"}");
        ret = SPS_API.CS2_SPS_Upload(null, g_spsAuth, DID, null, 0, wantsendCMD, null, null, 0, PostResultBuf, PostResultBuf.length);
        if (ret < 0) {
            Log.d(TAG, "CS2_SPS_Upload return " + ret);
            ret = -1;
        } else {
            String PostResultBufStr = new String(Arrays.copyOf(PostResultBuf, getValidLength(PostResultBuf)));
            Log.d(TAG, "CS2_SPS_Upload PostResultBuf： " + PostResultBufStr);
            String[] itens = PostResultBufStr.split("&");
            String tempK = "";
            String AiPNSPSInfo = "";
            String AiPN3CSInfo = "";
            for (String v : itens) {
                if (v.contains("3CSInfo=")) {
                    AiPN3CSInfo = v.substring(v.indexOf('=') + 1);
                } else if (v.contains("SPS=")) {
                    AiPNSPSInfo = v.substring(v.indexOf('=') + 1);
                } else if (v.contains("Subs=")) {
                    tempK = v.substring(v.indexOf('=') + 1);
                }
            }
            g_subString = tempK;
            m_queryInfoMap.put(DID + g_AiPN3CSInfoKey, AiPN3CSInfo);
            m_queryInfoMap.put(DID + g_AiPNSubStringKey, tempK);
            m_queryInfoMap.put(DID + g_AiPNSPSInfoKey, AiPNSPSInfo);
            m_queryInfoMap.put(DID + "time", "" + System.currentTimeMillis());
            ret = 0;
        }
        return ret;
    }

    /**
     * Stores the caller's group name, app name and token for later commands, then sends
     * ChkSubscribe over SPS, with the HTTP retry done inside sendSPSCommand. It posts one message
     * to the handler whatever the outcome and returns the raw RET.
     */
    public int checkSubscribe(final Handler mainUIHandler,  String _AG_Name,  String _g_APPName, String _sub_token, String DID) {
        sub_token = _sub_token;
        AG_Name = _AG_Name;
        g_APPName = _g_APPName;
        subDIDArr = new JSONArray();
        // The message is taken before the send, so the handler still gets a CHK_ERROR-type message
        // when the send fails.
        final Message msg = mainUIHandler.obtainMessage();
        int ret = sendSPSCommand("ChkSubscribe", DID, null, 0, g_dName);
        if (ret == -118)//-118 序列号不存在
        {
            msg.what = PushConstants.CHK_TOKEN_DISABLE;

        } else if (ret == -113)//-113 未订阅任何设备
        {
            msg.what =PushConstants.CHK_NO_SUBER;
        } else if (ret == -120) {//-120 SPS注册失败
            msg.what = PushConstants.CHK_TOKEN_INVALID;
        } else if (ret < 0) {
            msg.what = PushConstants.CHK_ERROR;//ecode error code.
        } else {
            msg.what = PushConstants.CHK_SUCCESS;
        }
        // subDIDArr was reset at the top, so a list is attached only when this ChkSubscribe
        // succeeded. For example, DIDs A and B are joined as "A,B". If the last DID is empty, the
        // list ends with a comma.
        if (subDIDArr != null && subDIDArr.length() > 0) {
            StringBuilder fmtSubs = new StringBuilder();
            for (int i = 0; i < subDIDArr.length(); i++) {
                try {
                    String ck_did = subDIDArr.getJSONObject(i).optString("DID");
                    if (ck_did.length() > 0) {
                        fmtSubs.append(ck_did);
                        if (i != subDIDArr.length() - 1) {
                            fmtSubs.append(",");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Bundle data = new Bundle();
            data.putString(PushConstants.SUB_LIST, fmtSubs.toString());
            msg.setData(data);
        }
        msg.sendToTarget();
        return ret;
    }

    /**
     * Clearing the query cache makes the next init3CS query fresh server info.
     */
    public void deInit3CS() {
        if (isInit3CSOK) {
            AiPN3CSApi.deInitialize();
            m_queryInfoMap.clear();
            Log.d(TAG, "did AiPN_3CS_DeInitialize");
        }
        isInit3CSOK = false;
    }

    /**
     * Serialized with initSPSSDK on this instance, so the native deinitialize runs only once per
     * successful initialize.
     */
    public void deInitSPS() {
        synchronized (this) {
            if (isInitSPSOK) {
                SPS_API.CS2_SPS_DeInitialize();
                Log.d(TAG, "CS2_SPS_DeInitialize() done.");
                isInitSPSOK = false;
            }
        }
    }

    /**
     * Initializes the 3CS library for this DID if needed and returns the init error unchanged when
     * that fails. The socket error is only logged.
     */
    public int deleteEvent(EventFileHandle arrayFE, int syncOpt, String DID) {
        int ret = ErrorCodes.noError;
        if (!isInit3CSOK) {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        int[] sktErrno = new int[1];
        ret = AiPN3CSApi.deleteEvents(arrayFE, DID, syncOpt, sktErrno);
        Log.d(TAG, String.format("AiPN_3CS_DeleteEvents handle %1$d DID %2$s return %3$d sktErrno %4$d", arrayFE.getHandle(), DID, ret, sktErrno[0]));
        return ret;
    }

    //download 3ns2 file for event.
    public int downloadEventFile(FileDownloadHandle EventFE, String DID, String saveFilePath, int timeout) {
        int ret = ErrorCodes.noError;
        if (!isInit3CSOK) {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        Log.d(TAG, "will AiPN_3CS_DownloadFile EventID: " + EventFE.getHandle());
        int[] sktErrno = new int[1];
        ret = AiPN3CSApi.downloadFile(EventFE, DID, saveFilePath, timeout, sktErrno);
        Log.d(TAG, String.format("AiPN_3CS_DownloadFile DID %1$s to %2$s return %3$d sktErrno %4$d", DID, saveFilePath, ret, sktErrno[0]));
        return ret;
    }

    /**
     * 启用推送
     *
     * @param _AG_Name
     * @param _g_APPName
     * @param _sub_token
     * @param DID
     * @param isEnable   true，开启推送；反之关闭
     * @param chn        通道
     */
    public int enablePush(String _AG_Name, String _g_APPName, String _sub_token, String DID, boolean isEnable, int chn) {
        sub_token = _sub_token;
        AG_Name = _AG_Name;
        g_APPName = _g_APPName;
        String g_Action = isEnable ? "EnablePush" : "DisablePush";

        int ret = 0;
        if (isHttpPrior) {
            ret = sendHttpCommand(g_Action, null, null, chn, g_dName);
            if (ret < 0) ret = sendSPSCommand(g_Action, null, null, chn, g_dName);
        } else {
            ret = sendSPSCommand(g_Action, null, null, chn, g_dName);
            if (ret < 0) ret = sendHttpCommand(g_Action, null, null, chn, g_dName);
        }
        return ret;
    }

    /**
     * Calls the library directly without the lazy initialization the other event methods perform.
     */
    public int getDownloadState(FileDownloadHandle eventFE, String devDid, String SaveFilePath, long[] curByte, long[] allByte) {
        return AiPN3CSApi.getFileDownloadStatus(eventFE, devDid, SaveFilePath, curByte, allByte);
    }

    /**
     * Returns 0 immediately once initialized. Otherwise it takes the cached 3CSInfo for the DID or
     * queries for it, and returns -1 if none is found. An empty string from a query is passed
     * through to the library. The repository folder is the app's external "Cache" files directory.
     */
    public int init3CS(String DID) {
        if (isInit3CSOK) return 0;
        String AiPN3CSInfo = m_queryInfoMap.get(DID + g_AiPN3CSInfoKey);
        cacheDir = m_context.getExternalFilesDir("Cache").getAbsolutePath();
        if (AiPN3CSInfo == null) {
            checkQuery(DID);
            AiPN3CSInfo = m_queryInfoMap.get(DID + g_AiPN3CSInfoKey);
        }
        long version[] = new long[1];
        String versionRet = AiPN3CSApi.getApiVersion(version);
        Log.d(TAG, "AiPN_3CS Version1: " + versionRet);
        Log.d(TAG, DID + " AiPN_3CS_Initialize(): AiPN_3CSInfo=" + AiPN3CSInfo + " ______RepositoryFolder=" + cacheDir);
        if (AiPN3CSInfo == null) {
            Log.d(TAG, "no 3csinfo for DID " + DID);
            return -1;
        }
        int[] sktErrno = new int[1];
        int ret = AiPN3CSApi.initialize(AiPN3CSInfo, m_3CSAuthWord, cacheDir, sktErrno);
        Log.d(TAG, "AiPN_3CS_Initialize: " + ret);
        // initCheck is counted as initialized together with noError, so later calls skip init3CS.
        isInit3CSOK = (ret == ErrorCodes.noError || ret == ErrorCodes.initCheck) ? true : false;
        return ret;
    }

    /**
     * The native initialize result is not checked, so the flag turns true after the first call on
     * this instance.
     */
    public void initSPSSDK()
    {
        synchronized (this) {
            if (!isInitSPSOK) {
                SPS_API.CS2_SPS_Initialize();
                Log.d(TAG, "CS2_SPS_Initialize succeed...");
                isInitSPSOK = true;
            }
        }
    }

    //load all eventfile list from local.
    public int loadEventFileList(EventFileHandle FEArray, String DID) {
        int ret = ErrorCodes.noError;
        if (!isInit3CSOK)//if isInit3CSOK=true, will not enter.
        {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        int[] sktErrno = new int[1];
        ret = AiPN3CSApi.loadEventFileList(FEArray, DID, sktErrno);
        Log.d(TAG, String.format("AiPN_3CS_LoadEventFileList DID %1$s return %2$d sktErrno %3$d", DID, ret, sktErrno[0]));
        return ret;
    }

    //load push msg for event.
    public int loadEventPushContent(EventFileHandle eventFE, String DID) {
        int ret = ErrorCodes.noError;
        if (!isInit3CSOK)//if isInit3CSOK=true, will not enter.
        {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        int[] sktErrno = new int[1];
        ret = AiPN3CSApi.loadEventPushContent(eventFE, DID, sktErrno);
        eventFE.getHandle();
        Log.d(TAG, String.format("AiPN_3CS_LoadEventPushContent handle %1$d DID %2$s return %3$d sktErrno %4$d", eventFE.getHandle(), DID, ret, sktErrno[0]));
        return ret;
    }

    /**
     * Lazily initializes 3CS and then queries events between the two times, limited to eventNum.
     * isDesc and isAutoLoadLocal are passed to the library as 1 or 0.
     */
    public int queryEventList(EventList eventLst, String DID, long utc_BTime, long utc_ETime, int eventNum, boolean isDesc, boolean isAutoLoadLocal) {
        int ret = ErrorCodes.noError;
        if (!isInit3CSOK)//if isInit3CSOK=true, will not enter.
        {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        // Times arrive as epoch seconds and are passed to the library as seconds; they are scaled
        // to milliseconds only to build the log text, which uses the local time zone.
        String strUTCStart = TimeLong2Str("yyyy-MM-dd HH:mm:ss", utc_BTime * 1000);
        String strUTCEnd = TimeLong2Str("yyyy-MM-dd HH:mm:ss", utc_ETime * 1000);

        ret = AiPN3CSApi.queryEventList(eventLst, DID, utc_BTime, utc_ETime, eventNum, isDesc ? 1 : 0, isAutoLoadLocal ? 1 : 0);
        Log.d(TAG, String.format("AiPN_3CS_QueryEventList DID %1$s \nfrom time %2$s(%3$d) to %4$s(%5$d) \nlimit %6$d desc %7$b \nauto load local %8$b \nreturn %9$d \nevent number = %10$d", DID, strUTCStart, utc_BTime, strUTCEnd, utc_ETime,
                eventNum, isDesc, isAutoLoadLocal, ret, eventLst.numEvents()));
        return ret;
    }

    public int releaseEventList(EventList eventLst) {
        return AiPN3CSApi.releaseEventList(eventLst);
    }

    /**
     * 重置未读信息数量
     *
     * @return 返回1表示成功。其它失败。
     */
    public int resetBadge() {
        int ret = 0;

        if (isHttpPrior) {
            ret = sendHttpCommand("ResetBadge", null, null, 0, g_dName);
            if (ret < 0) ret = sendSPSCommand("ResetBadge", null, null, 0, g_dName);
        } else {
            ret = sendSPSCommand("ResetBadge", null, null, 0, g_dName);
            if (ret < 0) ret = sendHttpCommand("ResetBadge", null, null, 0, g_dName);
        }

        return ret;
    }

    /**
     * 订阅 或者 取消订阅
     *
     * @param mainUIHandler 返回订阅状态，给当前界面
     * @param DID
     * @param subKey        it is in API g_subKey
     * @param subOrunsub    true 订阅，false 取消订阅
     * @param chn           通道
     * @param dname         当前设备名称
     */
    public void subOrUnSub(Handler mainUIHandler, String DID, String subKey, boolean subOrunsub, int chn, String dname) {
        int ret = 1;
        Message msg = mainUIHandler.obtainMessage();
        if (subOrunsub) {
            ret = sendSPSCommand("Subscribe", DID, subKey, chn, dname);
        } else {
            ret = sendSPSCommand("UnSubscribe", DID, subKey, chn, dname);
        }
        if (ret == 1) {
            msg.what = PushConstants.SUB_SUCCESS;
            Bundle data = new Bundle();
            data.putString("sub_token", sub_token);
            data.putString("sub_did", DID);
            data.putString("sub_subKey", subKey);
            msg.setData(data);

        } else {
            msg.what = PushConstants.SUB_ERROR;
        }
        msg.sendToTarget();
    }

    /**
     * Always reinitializes: deInit3CS clears the query cache, so init3CS fetches fresh 3CSInfo for
     * this DID before the sync runs.
     */
    public int syncEvents(String DID, String APPName, int iSyncOption) {
        int ret = ErrorCodes.noError;
        if (isInit3CSOK) {
            deInit3CS();
        }
        if (!isInit3CSOK)//if isInit3CSOK=true, will not enter.
        {
            ret = init3CS(DID);
        }
        if (ret != ErrorCodes.noError)
            return ret;
        Log.d(TAG, "will sync DID " + DID + " with subscribkey " + APPName + " syncOption = " + iSyncOption);
        int[] sktErrno = new int[1];
        ret = AiPN3CSApi.sync(DID, APPName, iSyncOption, sktErrno);
        Log.d(TAG, "AiPN_3CS_Sync 1ret=" + ret + " SktErrno=" + sktErrno[0]);
        return ret;
    }

    /**
     * POST variant: sends the JSON body and returns the body only for status 200. The output
     * stream and the connection are closed in finally blocks, and any exception yields null.
     */
    private String httpRequest(String jUrl, String jsonStr) {
        String strInput = null;
        try {
            // Uses the platform default charset; Content-Length is taken from these same bytes, so
            // it matches what is written.
            byte[] encodedata = jsonStr.getBytes();
            URL post_url = new URL(jUrl);
            HttpURLConnection conn = (HttpURLConnection) post_url
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", String.valueOf(encodedata.length));

            conn.setDoOutput(true); // Triggers POST.
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);  //设置链接超时时 间为10 秒
            try {
                OutputStream outStream = conn.getOutputStream();
                try {
                    //传送参数

                    outStream.write(encodedata);
                } finally {
                    outStream.close();
                }

                //无论是post还是get，http请求实际上直到这个时候才会被真正的发动。
                int respondCode = conn.getResponseCode();
                if (respondCode == 200) {
                    strInput = streamToString(conn.getInputStream());
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return strInput;
    }

}

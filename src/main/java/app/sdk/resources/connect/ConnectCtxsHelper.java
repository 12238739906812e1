package app.sdk.resources.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import app.callback.TaskListener;
import app.util.AesUtil;
import app.stream.frame.FrameDispatcher;
import app.stream.frame.FrameListener;

import com.welteren.gcd10000.core.DevRetCallback;
import com.welteren.gcd10000.core.P2PInterface.IFileDownloadListener;
import com.welteren.gcd10000.core.device.P2PNewDev;
import com.welteren.gcd10000.core.entity.RecordListVO;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.core.utils.PublicFunction;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Connections of the SDK screens to their devices, by connect key (the device id) and render
 * index. The sessions themselves are the device core's (P2PNewDev / DevicesManage); this class keeps
 * each key's state and tells the screens through the local broadcast "ja_result_connect"
 * (state 0 connecting, 6 logged in, 10 wrong user or password, 2 disconnected or failed). Sends to a
 * key that is not connected return -1 and reach no device. The device core's answers (its global
 * broadcasts) come back to the screens as local ones: the login answer as the connect state, the
 * answers to sendRemoteData as "ja_result_remote_data" and the answer to an opened stream as
 * "ja_result_open_stream_status" (state 0 opened, 16 refused).
 */
public class ConnectCtxsHelper {
    public static final int STATE_CONNECTING = 0;
    public static final int STATE_DISCONNECTED = 2;
    public static final int STATE_CONNECTED = 6;
    public static final int STATE_AUTH_FAILED = 10;

    private static final ConnectCtxsHelper INSTANCE = new ConnectCtxsHelper();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();
    private static final Map<String, String[]> TARGETS = new ConcurrentHashMap<>();
    private static final Map<String, Long> CTXS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> TIMEZONES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> OSD_FORMATS = new ConcurrentHashMap<>();
    /** Render indexes of each key that wait for the login answer, and the index of each opened "key#channel". */
    private static final Map<String, Set<Integer>> LOGINS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> STREAMS = new ConcurrentHashMap<>();
    private static final FrameDispatcher SEARCH_LISTENERS = new FrameDispatcher();
    private static Context sContext;
    private static TaskListener sBackupListener;
    /** The backup under way: key, local file, file size and task of the device, bytes so far. */
    private static volatile Backup sBackup;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != sContext) {
            IntentFilter filter = new IntentFilter("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP");
            filter.addAction("com.welteren.gcd10000.RET_AUTH");
            filter.addAction("com.welteren.gcd10000.RET_OPENSTREAM");
            filter.addAction("com.welteren.gcd10000.START_DOWNLOAD");
            PublicFunction.registerNotExported(app, new DeviceCoreReceiver(), filter);
        }
        sContext = app;
    }

    public static ConnectCtxsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Connects did for key through the device core, then logs in with verify ("user:password", or
     * the encrypted "time&user&password&" of BasePlayActivityV2.genDeviceVerify); the login answer
     * gives the state.
     */
    public static void connect(final String key, final String did, final String verify, final int index, int channel) {
        TARGETS.put(key, new String[]{did, verify == null ? "" : verify});
        getConnectCtx(key, index);
        setState(key, index, STATE_CONNECTING);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int session = session(did);
                if (session < 0) {
                    setState(key, index, STATE_DISCONNECTED);
                    return;
                }
                String[] login = credentials(TARGETS.get(key)[1]);
                boolean first;
                synchronized (LOGINS) {
                    // a login sent on an ended session gets no answer: a session made anew logs in again for every window waiting
                    first = session == 1 || !LOGINS.containsKey(key);
                    LOGINS.computeIfAbsent(key, k -> new HashSet<Integer>()).add(index);
                }
                if (first) {
                    DevicesManage.getInstance().verification(did, login[0], login[1]);
                }
            }
        });
    }

    /**
     * One session per device, though each window connects: the live one is kept (0), one that has
     * ended or none is made anew (1), as the device core's status check does; negative: not online.
     */
    private static int session(String did) {
        synchronized (did.intern()) {
            int status = P2PNewDev.getInstance().checkStatus(did);
            boolean live = status == 0 || status == -3;
            if (!live) {
                DevicesManage.reconnectDev(did);
            }
            int handle = P2PNewDev.getInstance().connectDev(did);
            return handle < 0 ? handle : live ? 0 : 1;
        }
    }

    private static String[] credentials(String verify) {
        String decrypted = AesUtil.decrypt(verify);
        try {
            if (decrypted != null) {
                String[] parts = decrypted.split("&", -1);
                return new String[]{URLDecoder.decode(parts[1], "utf-8"), URLDecoder.decode(parts[2], "utf-8")};
            }
        } catch (Exception e) {
            // not the encrypted form after all: read it as user:password
        }
        String[] split = verify.split(":", -1);
        return new String[]{split[0], split.length > 1 ? split[1] : ""};
    }

    /** Connects again with what the last connect of key gave. */
    public static void updateConnect(String key, int index) {
        String[] target = TARGETS.get(key);
        if (target != null) {
            connect(key, target[0], target[1], index, index);
        }
    }

    public static void prepareDevice(String key, int index) {
        if (!isConnected(key)) {
            updateConnect(key, index);
        }
    }

    public static void disconnect(String key, int index) {
        Integer state = STATES.get(key);
        if (state != null && state != STATE_DISCONNECTED) {
            for (String stream : STREAMS.keySet()) { // the streams end first: the device core's reader would stay on the ended session
                if (stream.startsWith(key + "#")) {
                    STREAMS.remove(stream);
                    DevicesManage.getInstance().closeVideoStream(key, stream.substring(key.length() + 1));
                }
            }
            DevicesManage.getInstance().disconnectDevice(key);
            setState(key, index, STATE_DISCONNECTED);
        }
    }

    public static boolean isConnected(String key) {
        Integer state = STATES.get(key);
        return state != null && state == STATE_CONNECTED;
    }

    /** One context number per key and render index, the same for the life of the app. */
    public static long getConnectCtx(String key, int index) {
        String name = key + "#" + index;
        Long ctx = CTXS.get(name);
        if (ctx == null) {
            synchronized (CTXS) {
                ctx = CTXS.get(name);
                if (ctx == null) {
                    ctx = (long) CTXS.size() + 1;
                    CTXS.put(name, ctx);
                }
            }
        }
        return ctx;
    }

    public static List<Long> getConnectCtxs(String key) {
        List<Long> ctxs = new ArrayList<>();
        for (Map.Entry<String, Long> entry : CTXS.entrySet()) {
            if (entry.getKey().startsWith(key + "#")) {
                ctxs.add(entry.getValue());
            }
        }
        return ctxs;
    }

    /** Sends a JSON request of the device's remote setup; the device core passes it on as text. */
    public static int sendRemoteData(String key, int index, String data) {
        if (!isConnected(key) || data == null) {
            return -1;
        }
        DevicesManage.getInstance().cmd902(key, data, String.valueOf(index));
        return 0;
    }

    public static void openDevice(String key, int streamType, int channel, int index) {
        if (isConnected(key)) {
            STREAMS.put(key + "#" + channel, index);
            DevicesManage.getInstance().openVideoStream(key, String.valueOf(channel), String.valueOf(streamType), null);
        }
    }

    public static void closeConnect(String key, int streamType, int channel, int index) {
        if (isConnected(key)) {
            DevicesManage.getInstance().closeVideoStream(key, String.valueOf(channel));
        }
    }

    /**
     * action 1 starts moving in direction type, 0 stops. Types 28, 29 and 30 go to, clear and set the
     * preset whose number comes in place of the speed.
     */
    public static void sendPtzCommand(String key, int type, int channel, int index, int action, int speed, int lastTime) {
        if (isConnected(key) && type >= 28 && type <= 30) {
            DevicesManage.getInstance().ptzPreset(key, String.valueOf(channel), new String[]{"goto", "clear", "set"}[type - 28],
                    String.valueOf(speed));
        } else if (isConnected(key)) {
            DevicesManage.getInstance().ptzNormal(key, String.valueOf(channel), String.valueOf(type),
                    String.valueOf(speed), String.valueOf(lastTime), action == 1 ? "start" : "stop");
        }
    }

    public static void sendPtzStop(String key, int channel, int index, int action, int speed, int lastTime) {
        sendPtzCommand(key, 0, channel, index, action, speed, lastTime);
    }

    /** PTZ of the first display screens, at the device's own speed. */
    public void PtzCtrl(String key, int type, int channel, int index) {
        sendPtzCommand(key, type, channel, index, 1, 0, 0);
    }

    public void StopCtrl(String key, int channel, int index) {
        sendPtzStop(key, channel, index, 0, 0, 0);
    }

    public static int startTalk(String key, int mode, int channel) {
        if (!isConnected(key)) {
            return -1;
        }
        DevicesManage.getInstance().startTalkByChannel(key, channel);
        return 0;
    }

    public static void stopTalk(String key, int channel) {
        if (isConnected(key)) {
            DevicesManage.getInstance().stopTalkByChannel(key, channel);
        }
    }

    /** Sends one encoded talk frame; the format arguments describe it to the device. */
    public static int sendAudioData(String key, byte[] frame, int length, int duration, String codec, int sampleRate,
                                    int bits, int channels, int type, int channel) {
        return sendBytes(key, new int[0], frame, length);
    }

    /** Sends one packet of a file (header ints, then the bytes that header[6] counts); 0 when sent. */
    public static int send(String key, int[] header, byte[] buffer) {
        return sendBytes(key, header, buffer, header.length > 6 ? header[6] : buffer.length);
    }

    private static int sendBytes(String key, int[] header, byte[] buffer, int length) {
        if (!isConnected(key)) {
            return -1;
        }
        ByteBuffer data = ByteBuffer.allocate(header.length * 4 + length).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : header) {
            data.putInt(value);
        }
        data.put(buffer, 0, length);
        return P2PNewDev.getInstance().sendCommand(key, 902, data.array(), data.capacity()) >= 0 ? 0 : -1;
    }

    /** Timezone (seconds east of UTC) and OSD date format (0 Y-M-D, 1 M-D-Y, 2 D-M-Y) of key's video. */
    public static void setTimezone(String key, int timezone, int index) {
        TIMEZONES.put(key, timezone);
    }

    public static void setOsdFormat(String key, int format, int index) {
        OSD_FORMATS.put(key, format);
    }

    public static void addSearchRecordListener(FrameListener listener) {
        SEARCH_LISTENERS.addListener(listener);
    }

    public static void removeSearchRecordListener(FrameListener listener) {
        SEARCH_LISTENERS.removeListener(listener);
    }

    /**
     * Asks the device for the recordings of the UTC day of start on channel; each one between
     * start and end goes to the listeners as onFrame(start, end, type, number, 0), then
     * onFrame(0, 0, 0, count, 1) ends the search (at once when key is not connected).
     */
    public static void searchRecordTime(String key, final int start, final int end, int channel, int index) {
        if (!isConnected(key)) {
            SEARCH_LISTENERS.dispatchFrame(0, 0, 0, 0, 1);
            return;
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String day = format.format(start * 1000L);
        DevicesManage.getInstance().getRecordInfoByDay(key, String.valueOf(channel), "all", day.substring(0, 4),
                day.substring(4, 6), day.substring(6, 8), new DevRetCallback.GetRecordInfoByDayListener() {
                    @Override
                    public void onSuccess(final List<RecordListVO> records) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatchRecords(records, format, start, end);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                SEARCH_LISTENERS.dispatchFrame(0, 0, 0, 0, 1);
                            }
                        });
                    }
                });
    }

    /** The screens hear the records on the main thread, as they show them at once. */
    private static void dispatchRecords(List<RecordListVO> records, SimpleDateFormat format, int start, int end) {
        int count = 0;
        for (RecordListVO record : records) {
            try {
                int from = (int) (format.parse(record.getStart_time()).getTime() / 1000);
                int to = (int) (format.parse(record.getEnd_time()).getTime() / 1000);
                if (to >= start && from <= end) {
                    int type = record.getType() == null ? 0 : Integer.parseInt(record.getType());
                    SEARCH_LISTENERS.dispatchFrame(from, to, type, count++, 0);
                }
            } catch (ParseException | NumberFormatException e) {
                // a record the device described in another form is left out
            }
        }
        SEARCH_LISTENERS.dispatchFrame(0, 0, 0, count, 1);
    }

    public static void setOnVideoBackupListener(TaskListener listener) {
        sBackupListener = listener;
    }

    /**
     * Backs up the recording of key that runs from start to end (device times, as the record
     * search gives them) into file: the device's record file list (902 tunnel) names its file, the
     * device core downloads it (107-109). The backup listener hears the progress (file, size,
     * percent); "ja_result_connect" state 0x3F6 tells that the file is done. -1 when not connected.
     */
    public static int startBackup(String key, int start, int end, String file) {
        if (!isConnected(key)) {
            return -1;
        }
        sBackup = new Backup(key, file);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        DevicesManage.getInstance().cmd902(key, "PUT /RecordFileList/Attribute \r\n\r\n <RecordFileListAttribute><begin_time>"
                + format.format(start * 1000L) + "</begin_time><end_time>" + format.format(end * 1000L)
                + "</end_time></RecordFileListAttribute>", "");
        DevicesManage.getInstance().cmd902(key, "GET /RecordFileList/Pages/1", "");
        return 0;
    }

    public static void stopBackup(String key) {
        Backup backup = sBackup;
        if (backup != null && backup.mKey.equals(key)) {
            backup.end(false);
        }
    }

    private static String tag(String xml, String name) {
        int from = xml.indexOf("<" + name + ">");
        int to = xml.indexOf("</" + name + ">");
        return from < 0 || to < from ? null : xml.substring(from + name.length() + 2, to);
    }

    private static class Backup implements IFileDownloadListener {
        final String mKey;
        final String mFile;
        long mSize;
        long mBytes;
        String mTask;

        Backup(String key, String file) {
            mKey = key;
            mFile = file;
        }

        /** The file list answered: the first file of the window is downloaded. */
        void download(String list) {
            String name = tag(list, "FileName");
            if (name != null) {
                DevicesManage.getInstance().regFileDownloadListener(mKey, this);
                DevicesManage.getInstance().startDownload(mKey, tag(list, "PathName") + "/" + name, "0", "0", mFile);
            } else {
                end(true);
            }
        }

        /** The device took the download: the size it gives is what the file will hold. */
        void started(String task, String size) {
            mTask = task;
            mSize = size == null || !size.matches("\\d+") ? 0 : Long.parseLong(size);
            DevicesManage.getInstance().download(mKey, task, "start");
        }

        @Override
        public void updateFileDownProgress(String url, int length) {
            mBytes += length;
            if (sBackupListener != null) {
                sBackupListener.onTask(mFile, (int) mSize, (int) (mSize == 0 ? 0 : mBytes * 100 / mSize));
            }
            if (mSize > 0 && mBytes >= mSize) {
                end(true);
            }
        }

        void end(boolean tell) {
            if (sBackup != this) {
                return;
            }
            sBackup = null;
            DevicesManage.getInstance().unregFileDownloadListener(mKey, this);
            if (mTask != null) {
                DevicesManage.getInstance().stopDownload(mKey, mTask);
            }
            if (tell) {
                LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent("ja_result_connect")
                        .putExtra("ja_key_connect_message", mKey).putExtra("ja_key_connect_state", 0x3F6));
            }
        }
    }

    /** The key that connected did, if a screen of the SDK did. */
    private static String keyOf(String did) {
        for (Map.Entry<String, String[]> target : TARGETS.entrySet()) {
            if (target.getValue()[0].equals(did)) {
                return target.getKey();
            }
        }
        return null;
    }

    /** Passes the device core's answers for the SDK's keys on to the screens (see the class comment). */
    private static class DeviceCoreReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String did = intent.getStringExtra(intent.hasExtra("DID") ? "DID" : "deviceId");
            String key = did == null ? null : keyOf(did);
            if (key == null) {
                return;
            }
            String action = intent.getAction();
            if (action.endsWith("RET_AUTH")) {
                Set<Integer> waiting;
                synchronized (LOGINS) {
                    waiting = LOGINS.remove(key);
                }
                boolean ok = "ok".equals(intent.getStringExtra("result"));
                for (int index : waiting == null ? new HashSet<Integer>() : waiting) {
                    setState(key, index, ok ? STATE_CONNECTED : STATE_AUTH_FAILED);
                }
            } else if (action.endsWith("RET_OPENSTREAM")) {
                Integer index = STREAMS.get(key + "#" + intent.getStringExtra("channel"));
                LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent("ja_result_open_stream_status")
                        .putExtra("ja_key_remote_device", key)
                        .putExtra("ja_key_open_stream_state", "ok".equals(intent.getStringExtra("result")) ? 0 : 16)
                        .putExtra("ja_key_connect_index", index == null ? 0 : index));
            } else if (action.endsWith("START_DOWNLOAD")) {
                Backup backup = sBackup;
                if (backup != null && backup.mKey.equals(key) && "ok".equals(intent.getStringExtra("result"))) {
                    backup.started(intent.getStringExtra("task_id"), intent.getStringExtra("file_size"));
                } else if (backup != null && backup.mKey.equals(key)) {
                    backup.end(true);
                }
            } else {
                String http = intent.getStringExtra("http");
                Backup backup = sBackup;
                if (backup != null && backup.mKey.equals(key) && http != null && http.contains("<RecordFileList>")) {
                    backup.download(http);
                }
                if (http == null || !http.startsWith("{")) {
                    return; // the answer to a text request of the app's own screens, not to the SDK's JSON
                }
                String tag = intent.getStringExtra("tag");
                LocalBroadcastManager.getInstance(sContext).sendBroadcast(new Intent("ja_result_remote_data")
                        .putExtra("ja_key_remote_device", key)
                        .putExtra("ja_key_remote_message", intent.getStringExtra("http"))
                        .putExtra("ja_key_remote_index", tag == null || !tag.matches("\\d+") ? 0 : Integer.parseInt(tag)));
            }
        }
    }

    private static void setState(String key, int index, int state) {
        STATES.put(key, state);
        if (sContext == null) {
            return;
        }
        Intent intent = new Intent("ja_result_connect");
        intent.putExtra("ja_key_connect_message", key);
        intent.putExtra("ja_key_connect_state", state);
        intent.putExtra("ja_key_connect_index", index);
        LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
    }
}

/*
 * Sets up process-wide state when the app process starts: storage paths, memory budgets for the
 * video core, the in-memory device list, the device SDK singletons, server credentials, push
 * messaging and a background job. onCreate runs these steps in a fixed order because later steps
 * read what earlier ones write. For example, the root path must be set before the screenshot
 * directory is copied from it. AppConfig.appKey and AppConfig.version, loaded from manifest
 * metadata, are read later by the upgrade screen. The static app and screen-size fields let other
 * classes reach the context and display size without passing them around.
 */
package com.solvitix.iphome;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.service.CustomService;
import com.solvitix.iphome.service.MyJobService;
import com.solvitix.iphome.utils.LuCrashHandler;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.Mp4V2Converter;
import com.welteren.core.utils.PwdPolicyUtils;
import com.welteren.gcd10000.core.ReceiveSettingListener;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesCayManage;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.global.DevicesOperate;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.velleno.pushcore.PushConstants;
import com.velleno.pushcore.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static String TAG = MyApplication.class.getSimpleName();
    /**
     * Assigned at the start of onCreate; it is null until the Application has been created.
     */
    public static MyApplication app;
    /**
     * Read once at startup, so it holds the display width and height for whatever orientation the
     * display had at that moment.
     */
    public static int iScreenWidth;
    public static int iScreenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because later steps pass app to ReceiveSettingListener, ConnectCtxsHelper,
        // SessionManager and the push setup.
        app = this;
        Log.d(TAG, "-----------application created....");
        LuCrashHandler.getInstance().init(getApplicationContext());
        // Must run before the next line, which copies Utils.g_ROOT_PATH into the core's screenshot
        // directory.
        initFileDirs();
        ConstantsCore.SCREENSHOT_DIR = Utils.g_ROOT_PATH;
        // getMemoryClass gives the per-app heap limit in megabytes. lMaxMemory holds that value
        // only long enough for the test below and is then overwritten with a budget: a class of
        // 512 gives a video buffer of 1638400 and a budget of 819200, while a class of 192 gives
        // 1024000 and 512000.
        ConstantsCore.lMaxMemory = ((ActivityManager)getSystemService("activity")).getMemoryClass();
        if(ConstantsCore.lMaxMemory >= 256) {
            ConstantsCore.lMaxVideoBuff = 1638400L;
            ConstantsCore.lMaxMemory = 819200L;
        } else {
            ConstantsCore.lMaxVideoBuff = 1024000L;
            ConstantsCore.lMaxMemory = 512000L;
        }

        WindowManager wm = (WindowManager)this.getSystemService("window");
        iScreenWidth = wm.getDefaultDisplay().getWidth();
        iScreenHeight = wm.getDefaultDisplay().getHeight();

        // Devices are loaded from the database only when the list is empty, so entries already
        // held are not added twice.
        if(FList.getInstance().size() == 0) {
            List<DeviceVO> listDevices = DBManager.findDevices(getApplicationContext(), new DeviceVO("-1", null));
            if(listDevices != null) {
                for(DeviceVO deviceVO : listDevices) {
                    // Each stored device starts with reset runtime flags, which replace whatever
                    // state was saved with it.
                    deviceVO.setIsOnline(Constants.DeviceState.ONLINING);
                    deviceVO.setIsAP(false);
                    deviceVO.setTooMany(false);
                    deviceVO.setValidPwd(Constants.DevicePwd.LOAD);
                    FList.getInstance().put(deviceVO);
                }
            }
        }

        DevicesCayManage.getInstance().initAll();
        DevicesManage.getInstance().breakConnect();
        // The settings listener is built from the app context assigned above.
        DevicesOperate.getInstance().setCallBack(ReceiveSettingListener.getInstance(app));
        Mp4V2Converter.initialize();

        ConnectCtxsHelper.init(app);

        // Fills AppConfig credentials and version before anything that talks to the server can
        // run.
        loadWelterenInfo();
        // Written on every start, replacing any earlier value; APPUpgradeActivity reads this key
        // to pick the store URL.
        SessionManager.getInstance().putValue(app, "object_logo", "Brightcam");
        push();
        scheduleJob();
        startService(new Intent(this, CustomService.class));
    }

    /**
     * Builds the storage paths, each ending in "/", and creates the log and preview folders if
     * they are missing. For one OEM build it also moves old shared-storage files into the app
     * folder, once per install.
     */
    private void initFileDirs() {
        Utils.g_ROOT_PATH = getExternalFilesDir("").getAbsolutePath() + "/";
        Utils.g_CACHE_PATH = getExternalCacheDir().getAbsolutePath() + "/";
        Utils.g_LOG_PATH = getExternalFilesDir("Log").getAbsolutePath() + "/";
        // 缓存预览文件路径
        Utils.g_PREVIEW_PATH = getExternalCacheDir().getAbsolutePath() + "/preview/";
        File file = new File(Utils.g_LOG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File filePreview = new File(Utils.g_PREVIEW_PATH);
        if (!filePreview.exists()) {
            filePreview.mkdirs();
        }

        if (Utils.g_current_oem == Utils.g_oem_urmetview) {
            try {
                // One-time move of files from the old shared-storage folder into the app folder
                String exist = SessionManager.getInstance().getStringValue(app, "20211119");
                if (exist == null || exist.length() == 0) {
                    // The flag is stored before any file is moved, so a failure partway through is
                    // not retried on the next launch.
                    SessionManager.getInstance().putValue(app, "20211119", "exist");
                    String dirPath = Environment.getExternalStorageDirectory() + "/brightcam/";
                    ArrayList<String> oldDirPaths = new ArrayList<>();
                    ArrayList<String> newDirPaths = new ArrayList<>();
                    oldDirPaths.add(dirPath + "/video/");
                    newDirPaths.add(Utils.g_ROOT_PATH + "/video/");
                    oldDirPaths.add(dirPath + "/pictures/");
                    newDirPaths.add(Utils.g_ROOT_PATH + "/pictures/");
                    // The root folder comes last. By then its video and pictures subfolders have
                    // been emptied and deleted, and only the files left at the top level remain to
                    // move.
                    oldDirPaths.add(dirPath);
                    newDirPaths.add(Utils.g_ROOT_PATH);

                    for (int i = 0; i < oldDirPaths.size(); i++) {
                        String oldDirPath = oldDirPaths.get(i);
                        String newDirPath = newDirPaths.get(i);
                        Log.d("files", "oldDirPath = " + oldDirPath);
                        Log.d("files", "newDirPath = " + newDirPath);
                        try {
                            if (new File(oldDirPath).exists()) {
                                File[] files = new File(oldDirPath).listFiles();
                                if (files != null) {
                                    for (File file1 : files) {
                                        Log.d("files", "file = " + file1.getAbsolutePath());
                                        // If a rename fails, the old folder stays non-empty, and
                                        // File.delete leaves a non-empty directory in place.
                                        file1.renameTo(new File(newDirPath + "/" + file1.getName()));
                                    }
                                    new File(oldDirPath).delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DevicesManage.getInstance().deinitAll();
    }

    /**
     * Reads the app key, user name and password from manifest metadata, derives a device key, and
     * stores the installed version name.
     */
    @SuppressLint("NewApi")
    private void loadWelterenInfo() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConfig.appKey = appInfo.metaData.getString("WELTEREN_APPKEY");
            AppConfig.username = appInfo.metaData.getString("WELTEREN_USERNAME");
            // String.valueOf is used so that non-string metadata, such as a number, still becomes
            // text; missing metadata becomes the text "null".
            AppConfig.password = String.valueOf(appInfo.metaData.get("WELTEREN_PASSWORD"));
            String AndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // SerialNo already begins with AndroidID, so the hash covers the Android ID twice
            // followed by the serial; for id "abc" and serial "S1" the input is "abcabcS1".
            String SerialNo = AndroidID + Build.SERIAL;
            if (!ResponseChecker.isEmpty(SerialNo)) {
                AppConfig.deviceKey = PwdPolicyUtils.md5(AndroidID + SerialNo);
            }
            // APPUpgradeActivity compares the server's version against this value.
            AppConfig.version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the push library for FCM, with log level 1. The token stored under "sub_token" in
     * the default preferences is logged before init and again on success, and is empty if none has
     * been stored.
     */
    private void push() {
        PushManager.getInstance().setPushLogLevel(1);
        PushManager.getInstance().setInitMode("fcm");
        String senderId = PreferenceManager.getDefaultSharedPreferences(app).getString("sub_token", "");
        Log.d(TAG, "sub token " + senderId);
        // Handler() binds to the looper of the calling thread; onCreate runs on the main thread,
        // so init results are handled there.
        PushManager.getInstance().init(app, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case PushConstants.INIT_SUCCESS: {
                        String senderId = PreferenceManager.getDefaultSharedPreferences(app).getString("sub_token", "");
                        Log.e(TAG, "init success = " + (msg.what == PushConstants.INIT_SUCCESS) + ", token=" + senderId);
                        break;
                    }
                    case PushConstants.INIT_FAIL: {
                        Log.i(TAG, "init fail");
                        break;
                    }
                }
            }
        });
        // Notification icon, title, text and the receiving service are given to the push manager
        // after init has been called.
        PushManager.getInstance().setNotiImgRes(R.drawable.ic_launcher);
        PushManager.getInstance().setNotiTitleRes(R.string.app_name);
        PushManager.getInstance().setNotiContentRes(R.string.default_notify_content);
        PushManager.getInstance().setReceiveService("com.fcm.MyFirebaseMessagingService", "com.google.firebase.MESSAGING_EVENT");

    }

    private void scheduleJob() {
        // The job carries only its service and tag, so every other scheduling option keeps the
        // dispatcher's defaults.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job.Builder myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag");
        dispatcher.schedule(myJob.build());
    }

}

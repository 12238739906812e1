/*
 * A long-running service that checks every 30 seconds whether the push service is running and
 * starts it if it is not. The timer is created by onCreate or onStartCommand, whichever runs
 * first, and both use the same null guard, so only one timer is ever scheduled. onCreate also
 * registers a CustomReceiver for boot, screen and clock-tick broadcasts. onDestroy cancels the
 * timer and unregisters the receiver, then makes one last start attempt. Because onStartCommand
 * returns START_STICKY, the system may recreate the service after it is killed.
 */
package com.torbemex.ppcs_api;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solvitix.iphome.service.CustomReceiver;
import com.welteren.gcd10000.core.support.DebugLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//这是一个常驻服务，定时检测推送服务是否在运行，不在运行时重新启动它
public class ZWDeamonService extends Service {

    private IntentFilter mIntentFilter = new IntentFilter();
    //推送服务名称
    public static final String pushServiceName = "com.torbemex.ppcs_api.ZWDPSService";
    /**
     * Null means no check is scheduled; onDestroy resets it to null so a later onStartCommand can
     * schedule a new timer.
     */
    private Timer mTimer;
    /**
     * Non-null exactly while registered, so the receiver is registered at most once and
     * unregistered only if it was registered.
     */
    private CustomReceiver mReceiver;

    private void initFilter(){
        //注册广播状态接收器
        mIntentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.setPriority(Integer.MAX_VALUE);
        if (mReceiver == null){
            mReceiver = new CustomReceiver();
            //广播接收器设为最高优先级
            mIntentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(mReceiver, mIntentFilter);
        }
    }

    //判断进程是否在运行
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : lists) {
            if (appProcess.processName.equals(proessName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    //判断服务是否还在运行
    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false without entering the loop.
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    private void startPushService() {
        // Starts the service only when no matching one is found, so a healthy push service is left
        // alone on every tick.
        if (!isServiceRunning(this.getApplicationContext(), pushServiceName)) {
            Intent newIntent = new Intent();
            newIntent.setAction(pushServiceName + ".START_SERVICE");
            // The action is matched only within this app's own package.
            newIntent.setPackage(getPackageName());
            newIntent.putExtra("startId", (System.currentTimeMillis() + ""));

            // If the platform refuses to start a service at this moment, the exception is logged
            // instead of thrown; an uncaught exception here would end the Timer thread and stop
            // all later checks.
            try {
                startService(newIntent);
            } catch (IllegalStateException e) {
                DebugLog.info("ZWDeamonService", "startPushService not allowed now: " + e.getMessage());
            }
        }
    }
    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    class PushTimerTask extends TimerTask {
        @Override
        public void run() {
            startPushService();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
    @Override
    public void onCreate() {
        DebugLog.info("ZWDeamonService", "ZWDeamonService is onCreate ");
        //定时检测推送服务是否在运行
        if (mTimer == null) {
            mTimer = new Timer();
            // First check after 1 second, then every 30 seconds measured from the end of the
            // previous run.
            mTimer.schedule(new PushTimerTask(), 1000, 30000);
        }

        initFilter();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DebugLog.info("ZWDeamonService", "ZWDeamonService is onDestroy ");
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Runs after the timer and receiver are torn down, so the push service gets one more
        // chance to start even while this service stops.
        startPushService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.info("ZWDeamonService", "ZWDeamonService is onStartCommand " + "   intent=" + intent);
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new PushTimerTask(), 1000, 30000);
        }
        return START_STICKY;
    }
}

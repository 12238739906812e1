/*
 * A service that listens for push-library broadcasts and screen changes and turns successful
 * pushes into notifications. onCreate registers receiverCallback for four actions and onDestroy
 * unregisters it. On PUSH_SUCCESS the receiver stamps a clock-based notify id on the intent and
 * runs CustomHandler's two steps, store then display. The binder lets a bound client fetch the
 * service or hand it a NotificationVO, which is kept and re-sent locally as a screen-on intent.
 */
package com.solvitix.iphome.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.solvitix.iphome.entity.NotificationVO;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.core.utils.PublicFunction;

public class CustomService extends Service
{
    int notifyID = 9999;
    String notificationId = "urmetViewId";
    String notificationName = "homeViewId";
    private NotificationVO notificationVO;
    Intent gIntent;
    private CustomReceiver customReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private SharedPreferences session;
    /**
     * Maps each action to a number first and then acts on it. Only success does work; an error is
     * just logged, and the screen actions are accepted but do nothing.
     */
    private BroadcastReceiver receiverCallback = new BroadcastReceiver()
    {
        NotificationVO notificationVO = null;
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int cmdID = -1;
            String strTitle = intent.getAction();
            String strContent = intent.getStringExtra("all");
            switch (strTitle)
            {
                case "com.torbemex.ppcs_api.PUSH_SUCCESS":
                    cmdID = 0;
                    break;
                case "com.torbemex.ppcs_api.PUSH_ERROR":
                    cmdID = 1;
                    break;
                case Intent.ACTION_SCREEN_ON:
                    cmdID = 2;
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    cmdID = 3;
                    break;
            }
            switch (cmdID)
            {
                case 0:
                    // Casting the current milliseconds to int keeps only the low 32 bits, so the
                    // id can be negative but differs between pushes a millisecond or more apart.
                    intent.putExtra("notifyID", (int) System.currentTimeMillis());
                    // customNotification must run first: it stores the push and returns the object
                    // that operateNotification displays, and null skips display.
                    notificationVO = CustomHandler.getInstance(context).customNotification(intent);
                    MyLog.e("recev_", "AiPN_CONSTANTS.PUSH_SUCCESS:" + strContent);
                    if(notificationVO !=null)
                    {
                        intent.putExtra("notificationVO", notificationVO);
                        Log.d("CustomReceiver", "onReceive: 收到广播");
                        CustomHandler.getInstance(context).operateNotification(context,notificationVO);
                    }

                    break;
                case 1:
                    MyLog.e("recev_", "AiPN_CONSTANTS.PUSH_ERROR:");
                    break;
                case 2:

                    break;
                case 3:


                    break;
                default:
                    break;
            }


        }
    };
    public CustomService()
    {
    }

    /**
     * Returns true when the top running task belongs to this app, or the top task cannot be read,
     * and the keyguard is not in restricted input mode. The single & evaluates both sides every
     * time.
     */
    public boolean isSync()
    {
        KeyguardManager mKeyguardManager;
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean isTurnOn = ((activityManager.getRunningTasks(1) != null && !activityManager.getRunningTasks(1).isEmpty() && activityManager.getRunningTasks(1).get(0) != null) &&
                (activityManager.getRunningTasks(1).get(0).topActivity != null) ?
                getPackageName().equals(activityManager.getRunningTasks(1).get(0).topActivity.getPackageName()) : true) & !mKeyguardManager.inKeyguardRestrictedInputMode();
        return  isTurnOn;
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return new MyBinder();
    }

    @Override
    public void onCreate()
    {
        MyLog.e("recev_", "CustomService:" + "onCreate");
        super.onCreate();
        session = PreferenceManager.getDefaultSharedPreferences(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registering in onCreate rather than onStartCommand means it happens once per service
        // instance, matching the single unregister in onDestroy.
        regFilter();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (receiverCallback != null)
        {
            CustomService.this.unregisterReceiver(receiverCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        gIntent = intent;
        // START_STICKY asks the system to recreate the service after it is killed; on such a
        // restart the intent passed in, and so gIntent, may be null.
        return Service.START_STICKY;
    }

    public void regFilter()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torbemex.ppcs_api.PUSH_SUCCESS");
        intentFilter.addAction("com.torbemex.ppcs_api.PUSH_ERROR");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        PublicFunction.registerNotExported(CustomService.this, receiverCallback, intentFilter);
    }

    public class MyBinder extends Binder
    {
        public CustomService getService()
        {
            return CustomService.this;
        }

        /**
         * Keeps the object and sends it as a screen-on intent through LocalBroadcastManager, which
         * delivers only to receivers registered with that manager, not to ones registered on a
         * context.
         */
        public void setData(NotificationVO notificationVO)
        {
            CustomService.this.notificationVO = notificationVO;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SCREEN_ON);
            intent.putExtra("notificationVO",notificationVO);
            intent.addFlags(16777216);
            mLocalBroadcastManager.sendBroadcast(intent);

        }
    }
}

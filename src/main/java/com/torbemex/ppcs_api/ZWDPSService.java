/*
 * Keeps a native DPS push subscription running in an Android service and turns each received
 * notification into a broadcast. A reader thread blocks in DPS_API.DPS_RecvNotify, parses the JSON
 * it returns, and broadcasts PUSH_SUCCESS with content, payload, image address and raw text, or
 * PUSH_ERROR if parsing fails. A watchdog thread polls the last alive value and reinitializes DPS
 * through the synchronized syncDeinitAndInitDPS, which the reader also calls on certain error
 * codes. onStartCommand needs a stored token; it then starts the reader if needed, schedules a
 * companion-service restart timer and enters the foreground.
 */
package com.torbemex.ppcs_api;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.velleno.pushcore.PushLog;

import com.velleno.pushcore.PushManager;
import com.velleno.pushcore.aipn.AiPNSDK;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWDPSService extends Service{
	
	private static final int PARSE_ERROR = 101;
	private static final int RECV_ERROR = 102;
	Thread readthread;
	/**
	 * Loop flags shared between the service callbacks and the worker threads; clearing one ends
	 * its loop at the next check.
	 */
	Boolean RUN_THREAD = false;
	Boolean RUN_DOG = false;
	private Timer deamonTimer ;
	private SharedPreferences session;
	/**
	 * Partial wake lock held from onCreate until onDestroy, so the CPU keeps running while the
	 * reader blocks.
	 */
	private PowerManager.WakeLock wakeLock = null;
	int maxAlarmCount = 0;
	
	
	boolean isInit = false;
	
	/**
	 * Subscription token for DPS_RecvNotify; the reader, onCreate and onStartCommand read the
	 * sub_token key, while the watchdog reads DPS_TOKEN.
	 */
	String DPS_token ;
    private int imgIndex = 0;
    
    /**
     * handleMessage has no cases, so any message posted here is ignored.
     */
    private Handler msgHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch( msg.what ) {
            }
        }
    };
    
    private Runnable DPS_RecvNotify = new Runnable(){
		@Override
		public void run() {
			PushLog.v("recv", "thread.start");
			try {
				// Fixed 1440-byte receive buffer; the length slot tells native code its capacity
				// and carries back the received size.
				byte[] DPS_NTF_BUF = new byte[1440];
				int DPS_NTF_BUF_LEN[] = new int[1];

				// Skips initialization when isInit is set; ret is only logged before the loop
				// overwrites it.
				int ret = isInit ? 0 : DPS_Init();
				PushLog.v("recv", "Thread - Init: " + ret);
				
				while( RUN_THREAD ){
				    //如果Token 已经消失，从sharedPreferences里面读出来
				    if (DPS_token.length()==0){
					    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					    DPS_token = preferences.getString("sub_token", "");
					    if (DPS_token.length()==0){
					        // With no token there is nothing to subscribe to, so the thread waits
					        // 30 seconds and checks again.
					        Thread.sleep(30 * 1000);
					        continue;
					    }
	                }
					
					PushLog.v("recv", "Thread is in a while ");
					// Zeroing the buffer and resetting the length on each pass keeps bytes or a
					// size from a previous notification out of this one.
					Arrays.fill(DPS_NTF_BUF, (byte) 0);
					DPS_NTF_BUF_LEN[0] = DPS_NTF_BUF.length;
					// The repeating wake-up alarm runs only while the blocking receive is pending
					// and is cancelled as soon as it returns.
					SetAlarmTimer();
					// Blocks until a notification arrives, the 86,400,000 ms timeout passes or the
					// call fails; the code treats any non-negative result as a received message.
					ret = DPS_API.DPS_RecvNotify(DPS_token, DPS_NTF_BUF, DPS_NTF_BUF_LEN, 1000 * 60 * 60 * 24);// 24hours
					CancelAlarmTimer();
					PushLog.i("dev_", "DPS_RecvNotify ret:" + ret);
					if( ret >= 0) {
                        // 这个地方，额外拉起推送服务
                        String clsName = PushManager.getInstance().serviceClassName;
                        String intentstr = PushManager.getInstance().serviceIntentString;
                        // The companion service is started only when both its class name and its
                        // intent action are set and it is not already running.
                        if (clsName.length() > 0 && intentstr.length() > 0){
                            boolean bExisted = PushManager.isServiceExisted(ZWDPSService.this, clsName);
                            PushLog.i("push_", "going to start "+bExisted+" service");
                            if (!bExisted){
                                Intent intentService = new Intent();
                                intentService.setAction(intentstr);
                                intentService.setPackage(getPackageName());
                                startService(intentService);
                            }

                        }
                        
						// Clamps the reported length to 0..1440 so Arrays.copyOf never gets a
						// negative size or pads past the buffer: a reported 2000 gives 1440, and
						// -5 gives 0.
						int recvLen = Math.max(0, Math.min(DPS_NTF_BUF_LEN[0], DPS_NTF_BUF.length));
						// Decodes with the platform default charset.
						String bStr = new String(Arrays.copyOf(DPS_NTF_BUF, recvLen));
						PushLog.w("dev_", "recvStr:" + bStr);
						String szContent = "";
						String szDLUrl = "";
						String szPayload = "";
						try {
                            // Matches when custom_content is written as a JSON string value; the
                            // branch still tries it as an object first.
                            if (bStr.contains("\"custom_content\":\"")){
                                JSONObject jsonO = new JSONObject(bStr);
                                szContent = jsonO.optString("content");
                                JSONObject customObj = null;
                                boolean bCustomString = false;
                                try{
                                    // getJSONObject throws when the value is a string, so the
                                    // catch marks the string form and takes the raw string as
                                    // payload.
                                    customObj = jsonO.getJSONObject("custom_content");
                                    if (customObj != null)
                                        szPayload = customObj.optString("payload");
                                    else{
                                        bCustomString = true;
                                        szPayload = jsonO.optString("custom_content");
                                    }
                                }catch (Exception e2) {
                                    bCustomString = true;
                                    szPayload = jsonO.optString("custom_content");
                                }
                                
                                // SPS sits at the top level when custom_content is a string and
                                // inside the custom object otherwise; a missing SPS leaves spsObj
                                // null and imgUrl empty.
                                JSONObject spsObj = null;
                                try {
                                    if (bCustomString)
                                        spsObj = jsonO.getJSONObject("SPS");
                                    else
                                        spsObj = customObj.getJSONObject("SPS");
                                } catch (Exception e) {
                                }
                                if (spsObj != null) {
                                    String sdli = spsObj.optString("DLInfo");
                                    String nameF = spsObj.optString("FileName");
                                    int fileSize = spsObj.optInt("FileSize");
                                    // DLInfo is split on P and the second piece becomes the host:
                                    // DLInfo xPy with file a.jpg gives host y and path /a.jpg; a
                                    // DLInfo with no P, or nothing after it, yields no address.
                                    String[] dlInfos = sdli.split("P");
                                    if (nameF != null && nameF.length() > 0 && dlInfos != null && dlInfos.length > 1)
                                        szDLUrl = "http://" + dlInfos[1] + "/" + nameF;
                                }
                            }else{
                                // Here custom_content is a nested object: getString returns its
                                // JSON text, which is parsed again to read payload; any missing
                                // key throws and leads to PUSH_ERROR.
                                JSONObject jsonO = new JSONObject(bStr);
                                szContent = jsonO.getString("content");
                                jsonO = new JSONObject(jsonO.getString("custom_content"));
                                szPayload = jsonO.getString("payload");
                            }
                            

                            // imgUrl stays empty when no SPS download info was found.
                            Intent intent = new Intent();
                            intent.setAction(DPS_CONSTANTS.PUSH_SUCCESS);
                            //存放的是string
                            intent.putExtra("content", szContent);
                            intent.putExtra("payload", szPayload);
                            intent.putExtra("imgUrl", szDLUrl);
                            intent.putExtra("all", bStr);
                            // 发送广播
                            ZWDPSService.this.sendBroadcast(intent);
						} catch (Exception e) {
                            // Parse failures send PUSH_ERROR with no extras, and the loop keeps
                            // receiving.
                            Intent intent = new Intent();
                            intent.setAction(DPS_CONSTANTS.PUSH_ERROR);
                            // 发送广播
                            ZWDPSService.this.sendBroadcast(intent);
						}
						// A received message skips the 10-second back-off below and goes straight
						// to the next receive.
						continue;
					}

					// -12 时停止线程；-1、-8、-7 时重新初始化 DPS
					if (ret == -12){
						// Ends the loop; DPS is deinitialized once the thread leaves it.
						RUN_THREAD = false;
					}else if (ret == -1 || ret == -8 || ret == -7) {
                        // Reinitialization goes through the synchronized method so it cannot
                        // interleave with the watchdog's.
                        int sret = syncDeinitAndInitDPS();
                        if (sret == -1){
                            wakeUpAndUnlock();
                        }
					}
					// Back-off after any error result before the next receive.
					Thread.sleep(10 * 1000);

				}

			} catch (Exception e) {
				// Any exception, including the InterruptedException raised when onDestroy
				// interrupts a sleep, ends the thread; DPS is deinitialized after the loop either
				// way.
				e.printStackTrace();
			}
			DPS_API.DPS_DeInitialize();
		}
    };
    
    /**
     * Watchdog loop that runs until RUN_DOG is cleared: every 30 seconds it reads the last alive
     * value from DPS and reinitializes when that value exceeds 40.
     */
    private class DogThread extends Thread{
        public void run(){
            while( RUN_DOG ){
                //如果Token 已经消失，从sharedPreferences里面读出来
                if (DPS_token.length()==0){
                    DPS_token = session.getString("DPS_TOKEN", "");
                    if (DPS_token.length()==0){
                        try {
                            Thread.sleep(20 * 1000);
                        }catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }

                int[] alive = { 0 };
                // alive is a one-element output slot for the native call; if nothing is written it
                // stays 0, which never triggers a reset.
                DPS_API.DPS_GetLastAliveTime( alive);
                PushLog.i("dev_", "dog:"+ alive[0]);

                if (alive[0] > 40){
                     syncDeinitAndInitDPS();
                }

                try {
                    Thread.sleep(30 * 1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Synchronized on the service so the reader and the watchdog cannot deinitialize and
	 * reinitialize at the same time; returns DPS_Init's status.
	 */
	private synchronized int syncDeinitAndInitDPS(){
	    DPS_API.DPS_DeInitialize();
	    return DPS_Init();
	}
	
	/**
	 * Fires the Alarm_Receiver broadcast 60 seconds from now and then every 5 minutes, waking the
	 * device; any earlier alarm for the same PendingIntent is cancelled first, so only one stays
	 * scheduled.
	 */
	public void SetAlarmTimer() {
		Intent intent = new Intent(this, Alarm_Receiver.class);
		intent.putExtra("msg", "timer");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 60, 1000 * 60 * 5, sender);
	}
	
    private void CancelAlarmTimer() {
	    Intent intent = new Intent(this, Alarm_Receiver.class);
	    // Intent matching ignores extras, so this PendingIntent, built for the same receiver with
	    // request code 0, refers to the one SetAlarmTimer scheduled.
	    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    alarm.cancel(sender);
	}
	
	private void releaseWakeLock() {
	    // Nulling after release lets acquireWakeLock create a fresh lock later.
	    if (wakeLock != null && wakeLock.isHeld()) {
	        PushLog.v("PM", "call releaseWakeLock");
	        wakeLock.release();
	        wakeLock = null;
	    }
	}
	
	private void acquireWakeLock() {
	    // Acquires at most one lock at a time; a call while one exists does nothing.
	    if (wakeLock == null) {
	        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, ZWDPSService.class.getCanonicalName());
	        if (wakeLock != null) {
	            PushLog.v("PM", "call acquireWakeLock");
	            wakeLock.acquire();
	        }
	    }
	}


    public int DPS_Init() {
        // the push server; the setting iphome.dpsServer points it elsewhere (this machine in a test or run)
        String service_host = System.getProperty("iphome.dpsServer", "203.0.113.10");
        int service_port = AiPNSDK.g_dpsPort;
        String did = "YOUR_DPS_DID";
        // The status from DPS_Initialize is returned unchanged; the reinit path in the reader
        // treats -1 as a cue to wake the screen.
        return DPS_API.DPS_Initialize(service_host, service_port, did, 0);
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	    acquireWakeLock();
	    session = PreferenceManager.getDefaultSharedPreferences(this);
	    // The reader starts here only when a token is already stored; otherwise it waits for
	    // onStartCommand to find one.
	    DPS_token = session.getString("sub_token", "");
        if (DPS_token.length()>0){
            RUN_THREAD = true;
            readthread = new Thread(DPS_RecvNotify);
            PushLog.v("ZWDPSService", "onCreate - readthread.start");
            readthread.start();
        }
        // RUN_DOG is false on a new instance, so one watchdog starts per created service.
        if (!RUN_DOG){
            RUN_DOG = true;
            Thread dogThread = new DogThread();
            dogThread.start();
        }
	    super.onCreate();
	}

	@Override
	public void onDestroy() {
	    // Clearing the flags and interrupting the reader ends each loop at its next check or
	    // sleep, and the reader still deinitializes DPS on its way out.
	    RUN_THREAD = false;
	    RUN_DOG = false;
	    if (readthread != null){
    	    readthread.interrupt();
    	    readthread = null;
	    }
	    PushLog.i("dps_Serviec", "onDestroy.");
        releaseWakeLock();
        isInit = false;
        if (deamonTimer != null)
            deamonTimer.cancel();
        super.onDestroy();
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    //在这里也重新启动线程算了
	    PushLog.w("ZWDPSService", " is onStartCommand   intent = "+intent + "   RUN_THREAD="+RUN_THREAD);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        DPS_token = preferences.getString("sub_token", "");
        // Without a token the service stays sticky but skips the threads, the timer and foreground
        // mode.
        if (DPS_token.length()<=0)
            return START_STICKY; //token 已经消失
            
	       // Starts the reader only if it is not already marked running, so repeated start
	       // commands do not add reader threads.
	       if (!RUN_THREAD){
	             RUN_THREAD = true;
	             readthread = new Thread(DPS_RecvNotify);
	             PushLog.w("ZWDPSService", "readthread  is start ");
	             readthread.start();
	       }
	       
	       // The daemon timer is created once per instance: its first run is after 1 second, then
	       // it runs every 60 seconds.
	       if (deamonTimer == null){
	           int delay = 1000;
	           int period = 1000 * 60;
	           deamonTimer = new Timer();
	           deamonTimer.schedule(new DeamonTask(), delay, period);
	       }

        PackageManager packageManager = getApplication().getPackageManager();
        //获取AndroidManifest.xml文件中的内容
        ApplicationInfo applicationInfo = getApplication().getApplicationInfo();
        //获取图标
        Drawable iconDrawable = applicationInfo.loadIcon(getPackageManager());
        // The current time truncated to int serves as the notification id and group, so each start
        // command posts under a new id.
        int mId = (int) System.currentTimeMillis();
        Notification.Builder mBuilder = new Notification.Builder(this);
        // From Android 8 (API 26) a notification needs a channel, so the channel is set on the
        // builder and created with high importance before build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "UrmetViewIPC";
            mBuilder.setChannelId(CHANNEL_ID);
            mBuilder.setGroup(""+mId);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
            					"HomeCameraChannel", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder.setSmallIcon(PushManager.getInstance().getNotiImgRes());
        mBuilder.setContentTitle(getResources().getString(PushManager.getInstance().getNotiTitleRes()));
        mBuilder.setContentText(getResources().getString(PushManager.getInstance().getNotiContentRes()));
        Notification notibuilder = mBuilder.build();
        // Promotes the service to the foreground with this notification.
        startForeground(mId, notibuilder);
		return Service.START_STICKY;
	}
	
	class DeamonTask extends TimerTask {
	    public void run() {
	        // Runs on the Timer thread each minute and starts the daemon service by its action
	        // when PushManager reports it not running; the startId extra carries the current time.
	        boolean bExisted = PushManager.isServiceExisted(ZWDPSService.this, "com.torbemex.ppcs_api.ZWDeamonService");
            if (!bExisted){
                Intent intentService = new Intent();
                intentService.setAction("com.torbemex.ppcs_api.ZWDeamonService.START_SERVICE");
                intentService.setPackage(getPackageName());
                intentService.putExtra("startId", ""+System.currentTimeMillis());
                startService(intentService);
            }
	    }
	}
	
	
	@SuppressLint("InvalidWakeLockTag")
    public void wakeUpAndUnlock()
    {
        // 获取电源管理器对象
        PowerManager pm=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Acts only when the screen is off; the lock turns the screen on when acquired and is
        // released right away instead of being held for the 10-second timeout.
        boolean screenOn=pm.isScreenOn();
        if(!screenOn)
        {
            // 获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |  
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); // 点亮屏幕
            wl.release(); // 任务结束后释放
        }
    }

	
	

}

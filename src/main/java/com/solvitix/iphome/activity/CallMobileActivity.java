/*
 * Shows an incoming-call screen for a device push. onCreate Base64-decodes an optional "payload"
 * extra, either as '#'-separated fields or as JSON, and writes the device id, time and push type
 * back into the launching intent's extras. Those extras are then read into fields and the device
 * is looked up in FList. initView and initData then fill the screen, wake the device and start the
 * ringtone on a worker thread. Answering opens DoorbellLiveActivity with the device id and hanging
 * up finishes; onDestroy releases the wake lock, re-enables the keyguard and stops the ringtone
 * under the lock the ring thread takes.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.welteren.core.utils.Base64Util;
import com.welteren.core.utils.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMobileActivity extends FragmentActivity implements View.OnClickListener{

	private Context context;

	private TextView tv_device_name , tv_device_time , tv_device_type;
	private ImageView iv_handup , iv_call;
	private DeviceVO deviceVO;
	private static final String TAG = CallMobileActivity.class.getSimpleName();
	private String DID ;
	private String time ;
	private String content ;
	/**
	 * Default push type; onCreate replaces it with the "pushType" extra, which is null when no
	 * such extra is set.
	 */
	private String pushType = "1";

	PowerManager.WakeLock wl;
	WindowManager.LayoutParams params;
	KeyguardManager.KeyguardLock kl;
	WindowManager wm;


	Ringtone mRingtone = null;//通话铃声
	/**
	 * Set in onDestroy while holding the activity's lock; the ring thread checks it under the same
	 * lock, so a ringtone never starts after teardown has stopped it.
	 */
	private boolean destroyed = false;

	@SuppressLint("InvalidWakeLockTag")
	private void initData(){
		if (deviceVO != null && deviceVO.getName() != null){
			tv_device_name.setText(deviceVO.getName());
		}
		tv_device_time.setText(time);
		tv_device_type.setText(content);
		KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		// Kept in a field so onDestroy can re-enable the keyguard disabled here.
		kl = km.newKeyguardLock("unLock");		
		kl.disableKeyguard();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		boolean screenOn = pm.isScreenOn();
		// A wake lock is taken only when the screen is off. It is not reference counted, so the
		// single release in onDestroy frees it, and the 10-second timeout frees it on its own
		// before that.
		if(!screenOn){
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |  PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wl.setReferenceCounted(false);
			wl.acquire(10*1000);			
		}
		playSound(this);

	}

	private void initView(){
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		tv_device_time = (TextView) findViewById(R.id.tv_device_time);
		tv_device_type = (TextView) findViewById(R.id.tv_device_type);
		iv_handup = (ImageView) findViewById(R.id.iv_handup);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		iv_handup.setOnClickListener(this);
		iv_call.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak") 
	private void initHandler(){

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_handup:
			finish();
			break;
		case R.id.iv_call:
			// An empty or missing device id shows a toast and keeps this screen open instead of
			// starting the live view.
			if (DID != null && DID.length() > 0){
				// The live view gets the device id, type 0, the push type and channel "0"; this
				// screen then finishes so back does not return to the ringing call.
				Intent intent = new Intent(CallMobileActivity.this , DoorbellLiveActivity.class);
				intent.putExtra("DID", DID);
				intent.putExtra("type", 0);
				intent.putExtra("pushType", pushType);
				intent.putExtra("channel", "0");
				startActivity(intent);;
				finish();
			}else{
				Toast.makeShort(CallMobileActivity.this, getString(R.string.device_id_valid));
			}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_call_mobile);
		context = this;
		// Decoded payload fields are written back into this intent's extras, so the reads further
		// down work the same for payload and plain extras.
		String payload = getIntent().getStringExtra("payload");
		if (payload != null && payload.length() > 0){
			String newPayload = new String(Base64Util.decode(payload.getBytes()));
			Log.d(TAG, "-----newPayload: "+newPayload);
			if(newPayload.contains("#")){
				String [] tmpArrs = newPayload.split("#");
				String did = "";
				// The device id is the third '#' segment from its 5th character up to its first
				// comma; fewer than four segments leave it empty.
				if (tmpArrs.length > 3){
					did = tmpArrs[2].substring(4, tmpArrs[2].indexOf(","));
				}
				Log.d(TAG, "did is "+did);
				getIntent().putExtra("DID", did);
				String date ="";

				String tmpStr="";
				if (tmpArrs.length >= 2){
					tmpStr = tmpArrs[1];
				}
				Log.d(TAG, "tmpStr is "+tmpStr);
				// The second segment, minus its first 3 characters and with 'T' turned into a
				// space, is read as "yyyyMMdd HHmmss". A 15-character result becomes "yyyy-MM-dd
				// HH:mm:ss", and a shorter one keeps its remaining characters unchanged after the
				// date. The minimum of 11 leaves at least 8 characters for the date slices.
				if (tmpStr.length() >= 11)
				{
					tmpStr = tmpStr.substring(3).replace("T", " ");
					String nuStr = tmpStr.substring(0,4)+"-"+tmpStr.substring(4,6)+"-"+tmpStr.substring(6,8);
					if(tmpStr.length()>=15)
						nuStr += tmpStr.substring(8,11)+":"+tmpStr.substring(11,13)+":"+tmpStr.substring(13,15);
					else
						nuStr += tmpStr.substring(8);
					date = nuStr;
					Log.d(TAG, "date is "+date);
					getIntent().putExtra("time", date);
				}
				String pushtype = "";
				// The push type is the fifth segment with its first 3 characters removed.
				if (tmpArrs.length >= 5){
					pushtype = tmpArrs[4];
				}
				if (pushtype.length() >= 3){
					pushtype = pushtype.substring(3);
				}
				getIntent().putExtra("pushType", pushtype);
				deviceVO = FList.getInstance().getDeviceVOById(did);

				// On this path the call screen is never shown: a known device opens
				// DeviceInfoActivity with its stored name and credentials, an unknown one shows a
				// toast, and either way this activity finishes.
				if (deviceVO != null){
					Intent intent = new Intent(CallMobileActivity.this , DeviceInfoActivity.class);
					intent.putExtra("DID", did);
					intent.putExtra("name", deviceVO.getName());
					intent.putExtra("username", deviceVO.getUsername());
					intent.putExtra("password",deviceVO.getPassword());
					startActivityForResult(intent, 2);
				}else{
					Toast.makeShort(CallMobileActivity.this, getString(R.string.device_id_valid));
				}
				finish();
				return;
			}else{
				try {
					JSONObject jsonObj = new JSONObject(newPayload);

					String pushType = jsonObj.optString("PushType");
					String msgId = jsonObj.optString("MSGID");
					String time = jsonObj.optString("Time");
					// The value stored as "DID" is the part of MSGID before its first underscore.
					String date = msgId.split("_")[0];

					getIntent().putExtra("DID", date);
					getIntent().putExtra("pushType", pushType);
					getIntent().putExtra("time", time);

				}catch(JSONException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

		}

		String mcontent = getIntent().getStringExtra("body");
		// Any non-null "body" extra is copied to "content", which initData shows in the type text
		// view.
		if (mcontent != null && mcontent.length() >= 0){
			getIntent().putExtra("content",	mcontent);
		}

		
		DID = getIntent().getStringExtra("DID");
		time = getIntent().getStringExtra("time");
		content = getIntent().getStringExtra("content");
		pushType = getIntent().getStringExtra("pushType");
		deviceVO =FList.getInstance().getDeviceVOById(DID);
		initView();
		initData();
	}


	/**
	 * New intents are ignored, so a second push while this screen is open leaves the first call's
	 * data in place.
	 */
	@Override
	@SuppressLint("InvalidWakeLockTag")
	protected void onNewIntent(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (wl != null){

			wl.release();
			wl = null;
		}
		if (kl != null){
			kl.reenableKeyguard();
			kl = null;
		}
		synchronized (this){
			destroyed = true;
			if (mRingtone != null){
				mRingtone.stop();
				mRingtone = null;
			}
		}
	}




	/**
	 * Loads the bundled ringtone off the main thread; the context parameter, not the field,
	 * supplies the package name and application context.
	 */
	public void playSound(Context context) {  



		new Thread(new Runnable() {
			public void run() {
				try {         
					Log.i("customService", "----------初始化铃声----------");
					Uri uri =  Uri.parse("android.resource://" + context.getPackageName() + "/raw/2131492869");
					// Locks the activity, the monitor onDestroy also uses, so destroyed and
					// mRingtone are read and set together.
					synchronized (CallMobileActivity.this){
						if (destroyed){
							return;
						}
						mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri); 
						if(!mRingtone.isPlaying())
						{
							Log.i("customService", "--------------播放铃声---------------"+mRingtone.isPlaying());
							mRingtone.play();
						}
					}
				} catch (Exception e) {  
					Log.i("CustomService", e.getMessage(), e);
				} 
			}
		}).start();

	} 


}

/*
 * Shows a countdown while waiting for the device named by the DID extra to come online, then
 * authenticates it. A one-second timer counts down from 120, shows the remaining seconds through
 * the main-thread handler and asks for the device status every 5 s. A broadcast receiver,
 * registered in setUpView and removed in onDestroy, records state and password results in FList.
 * On the third online report it stops the animations and the timer, shows the enter button and
 * sends the credentials. Leaving through either button disconnects the device and returns result
 * code 1 with the DID.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备连接状态页面
 */
public class DeviceWifiStatusActivity extends BaseActivity implements View.OnClickListener
{
	private static final String	TAG			= DeviceWifiStatusActivity.class.getSimpleName();
	private boolean	isRegFilter	= false;
	private Button	btn_enter_home;
	private AnimationDrawable	animation_one;	// 动画
	private AnimationDrawable	animation_two;	// 动画
	private ImageView	iv_loading_one;
	private ImageView	iv_loading_two;
	private TextView	tv_content;
	private TextView	tv_time;
	private Timer	connectTimer;				// 连接超时计算器
	/**
	 * Remaining seconds; the timer task decrements it on each tick and resets it to 120 when it
	 * expires.
	 */
	private int	timeout	= 120;							// 连接超时时间 默认120s
	/**
	 * Online reports to absorb before success; because of the post-decrement test, reports 1 and 2
	 * each trigger another checkStatus and report 3 is acted on.
	 */
	private int	onlineCount	= 2;							// 设备在线验证次数
	private Context	mcontext;
	private String	DID;
	private FList	flist;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_wifi_status);
		mcontext = this;
		// Names the device whose status is polled and which is disconnected on leaving.
		DID = getIntent().getStringExtra("DID");
		initTitleView();
		initView();
		setUpView();
		Log.i(TAG, "onCreate");
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters only if regFilter ran, since unregistering a receiver that was never
		// registered throws.
		super.onDestroy();
		if (connectTimer != null)
		{
			connectTimer.cancel();
		}
		if (isRegFilter)
		{
			unregisterReceiver(receiver);
		}

	}

	private void initView()
	{
		tv_page_title.setText(getString(R.string.device_connect_status));
		left_operate.setOnClickListener(this);
		btn_enter_home = (Button) findViewById(R.id.btn_enter_home);
		iv_loading_one = (ImageView) findViewById(R.id.iv_loading_one);
		iv_loading_two = (ImageView) findViewById(R.id.iv_loading_two);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_enter_home.setOnClickListener(this);
	}

	private void setUpView()
	{
		flist = FList.getInstance();
		regFilter();
		connect();
		// Both images use the same frame animation, and each drawable has to be read back after
		// setImageResource before it can be started.
		iv_loading_one.setImageResource(R.anim.fg_wifi_setting);
		iv_loading_two.setImageResource(R.anim.fg_wifi_setting);
		animation_one = (AnimationDrawable) iv_loading_one.getDrawable();
		animation_two = (AnimationDrawable) iv_loading_two.getDrawable();
		animation_one.start();
		animation_two.start();
	}

	/** 注册广播 */
	private void regFilter()
	{
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.TOO_MANY_CLIENT");
		filter.addAction("com.welteren.gcd10000.RET_AUTH");
		filter.addAction("com.welteren.gcd10000.GET_DEVICES_STATE");
		filter.addAction("com.welteren.gcd10000.RET_GET_DEVICETIME");
		// From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can change the views
	 * directly.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if (action.equals("com.welteren.gcd10000.RET_AUTH"))
			{
				String result = intent.getStringExtra("result");
				String did = intent.getStringExtra("DID");
				// Any result other than "ok", including null, marks the password invalid.
				if (!"ok".equals(result))
				{
					// 密码错误
					flist.setValidPwd(did, Constants.DevicePwd.FALSE);
				}
				else
				{
					// 密码正确
					flist.setValidPwd(did, Constants.DevicePwd.TURE);
					// 检查录像设备上的日期和时间并自动设置
					if (!ResponseChecker.isEmpty(did) && did.length() > 6 && !"N".equals(did.substring(5, 6)))
					{
						// The device clock is requested only when the DID has more than 6
						// characters and its sixth character is not N; the answer comes back as
						// RET_GET_DEVICETIME.
						DevicesManage.getInstance().getDeviceSysTime(did);
					}
				}
			}
			else if (action.equals("com.welteren.gcd10000.GET_DEVICES_STATE"))// 更新设备状态
			{
				final String deviceId = intent.getStringExtra("DID");
				int state = intent.getIntExtra("status", 0);
				// Reports for devices that FList does not hold as local are ignored; the state is
				// stored before the online test, so offline states are recorded too.
				if (!flist.isLocalDevice(deviceId))
				{
					return;
				}
				flist.setState(deviceId, state);
				if (Constants.DeviceState.ONLINE == state)// 已经在线
				{
					if (onlineCount-- > 0)
					{
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								DevicesManage.getInstance().checkStatus(deviceId);
								try
								{
									Thread.sleep(1000);
								}
								catch (Exception e)
								{
								}
							}
						}).start();
						return;
					}
					if (animation_one != null)
					{
						animation_one.stop();
						animation_two.stop();
						iv_loading_one.setImageDrawable(getResources().getDrawable(R.drawable.pre_five));
						iv_loading_two.setImageDrawable(getResources().getDrawable(R.drawable.pre_five));
					}
					tv_content.setText(getString(R.string.device_connect_success));
					tv_time.setVisibility(View.GONE);
					btn_enter_home.setVisibility(View.VISIBLE);
					// Stops the countdown so no timeout toast follows a success.
					connectTimer.cancel();
					// Sends DID, username and password (an empty string when there is none); the
					// answer returns as RET_AUTH, which records the password result.
					DeviceVO device = flist.getDeviceVOById(deviceId);
					// 本地AP接入
					DevicesManage.getInstance().verification(device.getDid(), device.getUsername(),
							ResponseChecker.isEmpty(device.getPassword()) ? "" : device.getPassword());
					return;
				}
			}
			else if (action.equals("com.welteren.gcd10000.RET_GET_DEVICETIME"))// 获取设备的系统时间,并做校准
			{
				String did = intent.getStringExtra("DID");
				String result = intent.getStringExtra("result");
				if ("ok".equals(result))
				{
					Calendar deviceTime = (Calendar) intent.getSerializableExtra("time");
					if (deviceTime != null)
					{
						long _curTime = new Date().getTime();
						Date modifiedTime = deviceTime.getTime();
						long _deviceTime = modifiedTime.getTime();
						// Absolute gap between the phone and device clocks in ms. Above 86,400,000
						// (24 h) the device is set to the phone's current time: a device 25 h
						// behind is corrected, while one 23 h off is left alone.
						long _diff = Math.abs(_curTime - _deviceTime);
						// 设置时差超过24小时,将其设置为当前时间
						if (_diff > 24 * 60 * 60 * 1000)
						{
							DevicesManage.getInstance().setDeviceSysTime(did, Calendar.getInstance());
						}
					}

				}
			}
		}
	};

	/**
	 * Code 10000 shows the enter button; any other code is a countdown value from 0 to 119 shown
	 * as seconds, so the two cannot collide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler	mhanler	= new Handler()
							{
								@Override
								public void handleMessage(Message msg)
								{
									switch (msg.what)
									{
										case 10000:
											btn_enter_home.setVisibility(View.VISIBLE);
											break;
										default:
											tv_time.setText(msg.what + " s");
											break;
									}
								}
							};

	/** 设备连接检测逻辑 */
	private void connect()
	{
		// Ticks start 1 s after the call and repeat every second on the timer's own thread, so
		// view updates go through mhanler.
		connectTimer = new Timer("device_connection_status_checkout");
		connectTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// 等待时间得到后还没有成功就停止当前检测
				if (timeout-- == 0)
				{
					// Example: ticks 1 to 120 show 119 down to 0, and tick 121 finds timeout at 0,
					// cancels the timer, restores 120 and shows the enter button.
					connectTimer.cancel();
					timeout = 120;
					Toast.makeShort(mcontext, getString(R.string.device_connect_timeout));
					mhanler.sendEmptyMessage(10000);
				}
				else
				{
					// 每一秒更新UI
					mhanler.sendEmptyMessage(timeout);
					// Status is requested on each shown value divisible by 5, starting at 115, so
					// about every 5 s.
					if (timeout % 5 == 0)
					{
						DevicesManage.getInstance().checkStatus(DID);
					}
				}
			}

		}, 1000, 1000);
	}

	@Override
	public void onClick(View v)
	{
		if (Utils.isFastDoubleClick())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.btn_enter_home:
				enterHome();
				break;
			case R.id.left_operate:
				enterHome();
				break;
		}
	}

	private void enterHome()
	{
		// The back button and the enter button both land here, even before the device has come
		// online.
		DevicesManage.getInstance().disconnectDevice(DID);
		Intent intent = new Intent();
		intent.putExtra("DID", DID);
		setResult(1, intent);
		finish();
	}
}

/*
 * Runs the step-by-step device setup flow on top of the parent activity's task machinery. It reads
 * the setup info from the launching intent, starts a progress timer and then advances through
 * tasks with doNextTask. For each task tag, getTaskParam fills in the execution parameters
 * (arguments, delay, skip, sync) from the current setup info. onTaskChanged, onTaskError and
 * onTaskTimeout then decide whether to move on, jump to another task, ask for a password or end on
 * the failure page. Results handed back by tasks replace the shared mSetupInfo. Progress reaching
 * 100 in handleValueChanged stops the tasks and leads to goToSuccessPage, while an overall timeout
 * ends in success or failure depending on mLookAsSucceed.
 */
package com.app.jagles.sdk.activity.add;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import app.resources.ColorRes;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.dev.PasswordSetupType;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.dialog.CommonDialog;
import com.app.jagles.sdk.dialog.InputAlertDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.TimerHandler;
import com.app.jagles.sdk.task.state.TaskExecParam;
import com.app.jagles.sdk.utils.LogcatUtil;
import com.app.jagles.sdk.utils.NetworkUtil;

public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity implements InputAlertDialog.OnDialogClickedListener {

	/**
	 * Tag used for every log line written by this class.
	 */
	private static final String TAG = "MyTaskBaseConnect";

	protected int addType = -1;
	private InputAlertDialog mInputDialog;
	/**
	 * The task whose authentication failure opened the password dialog; onDialogClicked retries it
	 * on confirm and reports it as the failed step on cancel.
	 */
	private DeviceSetupTag mTaskTag;


	/**
	 * Set once a key step has succeeded, or from the start for GATEWAY and TABLENVR types; when
	 * set, handleTimeout does not open the failure page, and SEARCH_DEVICE_ON_SERVER gets no extra
	 * start delay.
	 */
	private boolean mLookAsSucceed;
	/**
	 * Request code checked in onActivityResult; a RESULT_OK result under it resets the timer value
	 * and re-arms the password prompt.
	 */
	protected static final int REQUEST_SETUP_FAILED = 128;

	/** Whether a failed authentication prompts for the password instead of failing directly */
	private boolean mAuthFailedTips = true;
	
	@Override
	protected boolean onBackClicked() {
		showExitDialog();
		return true;
	}
	

	
	/**
	 * super is not called, so system back never finishes the activity directly and always goes
	 * through the same confirmation dialog as the toolbar back button.
	 */
	@Override
	public void onBackPressed() {

		showExitDialog();
	}
	
	protected final void showExitDialog(){
		AlertDialog dialog  = new AlertDialog(this);
		dialog.show();
		
		dialog.setTitle(SrcStringManager.SRC_addDevice_unfinished);
		dialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.src_c1), null);
		dialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.common_utils_black_20_transparent), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming abandons the setup and leaves this flow for the first activity.
				BaseConnectDeviceActivity.this.backToFirstActivity(false);
			}
		});
	}
	
	
	protected void initView() {
	}

	/**
	 * Order matters: initData must set mSetupInfo before initTask and initHandler read its type,
	 * and the timer handler must exist before tasks are posted.
	 */
	@Override
	protected void init() {
		initData();
		initTask(mSetupInfo.getType());
		initHandler();
		initView();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the log file output once the activity is destroyed.
		LogcatUtil.closeFileOutput();
	}
	
	private void initData() {
		// The launching intent must carry the setup info under this key, because init dereferences
		// mSetupInfo right after this.
		mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
		// Keeps the screen on for the whole setup so the flow is not interrupted by the display
		// sleeping.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	private void initHandler() {
		TimerHandler timerHandler = super.initTimerHandler();

		// Gateway and table NVR setups count as succeeded from the start, and their timer uses a
		// base time root of 500.
		if(mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR){
			mLookAsSucceed = true;
			timerHandler.setBaseTimeRoot(500);
		}

		// The first task and the timer start together 1500 ms after init.
		postTimerRunnable(new Runnable() {
			@Override
			public void run() {
				startTimer();
				doNextTask();
			}
		}, 1500);
	}
	
	/**
	 * Confirm stores the typed password, using an empty string when the field is blank, then
	 * restarts the timer and reruns the task that failed authentication. A doTask result of -1
	 * means that task could not be run, so the failure page follows. Cancel goes straight to the
	 * failure page. Both buttons return true.
	 */
	@Override
	public boolean onDialogClicked(View v) {
		if(mSetupInfo != null){
			// OK
			if (v.getId()==CommonDialog.POSITIVE_ID) {
				if(TextUtils.isEmpty(mInputDialog.getEditText())){
					mSetupInfo.setDevicePassword("");
				}else {
					mSetupInfo.setDevicePassword(mInputDialog.getEditText());
				}
				dismissInputDialog();
				if(doTask(mTaskTag) == -1){
					goToFailedPage(mTaskTag, false);
				}
				
			}
			// Cancel
			else if (v.getId()==CommonDialog.NEGATIVE_ID) {
				dismissInputDialog();
				goToFailedPage(mTaskTag, false);
			}
		}
		return true;
	}

	/**
	 * Hook for subclasses; a non-negative result is returned from handleValueChanged as is.
	 */
	protected int handleProgressChanged(int value){
		return -1;
	}
	
	protected void goToSuccessPage(){
		handleUploadLog(1);
	}

	/**
	 * Stops the timer before recording the state, so no later tick or timeout acts on a setup that
	 * has already failed.
	 */
	protected void goToFailedPage(DeviceSetupTag taskTag, boolean isTimeoutFailed){
		stopTimer();
		genSetupInformation(taskTag, isTimeoutFailed);
		handleUploadLog(0);
	}
	
	/**
	 * Stores the setup code and a readable summary of the task states in the setup info.
	 * @param taskTag
	 * @param isTimeoutFailed whether the setup failed by timeout
	 */
	private void genSetupInformation(DeviceSetupTag taskTag, boolean isTimeoutFailed){


		// The state code from the task manager becomes the setup code; the same text is also
		// logged together with task states, timings and the connect helper.
		String testCode = mTaskManager.getStateCode(taskTag, isTimeoutFailed);
		mSetupInfo.setCode(testCode);

		StringBuilder sb = new StringBuilder();
		sb.append("genSetupInformation: \n");
		sb.append("setupCode = ")
				.append(mSetupInfo.getCode()).append("\n")
				.append("-----------------------\n")
				.append(mTaskManager.getStateString(taskTag, isTimeoutFailed))
				.append("-----------------------\n")
				.append(mTaskManager.getCostTimeStr())
				.append("-----------------------\n")
				.append(mSetupInfo.getConnectHelper().toString());
		mSetupInfo.setTestStr(sb.toString());
		LogcatUtil.d(TAG, sb.toString());
	}
	
	private void handleUploadLog(int successOrFailed){



	}

	/**
	 * Alternates between prompting and failing, because the flag flips on every call. The first
	 * authentication failure opens the dialog and clears the flag; if the retry fails again, the
	 * failure page opens and the flag is set again. onActivityResult with RESULT_OK also sets the
	 * flag back to true.
	 */
	private void showInputDevicePassword(DeviceSetupTag taskTag){
		mTaskTag = taskTag;
		if(mAuthFailedTips){
			showInputDialog();
		}else{
		    goToFailedPage(taskTag, false);
		}
		mAuthFailedTips =! mAuthFailedTips;
	}

	private void showInputDialog(){
		// Pausing the timer keeps progress and the overall timeout from running while the user
		// types.
		pauseTimer();

		// The dialog is built once and reused; it is not cancelable, so only its buttons close it.
		if(mInputDialog == null){
			mInputDialog = new InputAlertDialog(this);
			mInputDialog.setOnClickListener(this);
			mInputDialog.setCancelable(false);
			mInputDialog.setCanceledOnTouchOutside(false);
			mInputDialog.show();
			mInputDialog.setTitle(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
			mInputDialog.setEditHint(SrcStringManager.SRC_enter_your_password);
			mInputDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(ColorRes.common_utils_black_20_transparent));
			mInputDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(ColorRes.src_c1));
			mInputDialog.setEditMaxLine(1);
		}
		if(!mInputDialog.isShowing()){
			mInputDialog.show();
		}
	}

	/**
	 * Restarts the timer paused by showInputDialog; both dialog buttons pass through here.
	 */
	private void dismissInputDialog(){
		startTimer();
		if(mInputDialog != null && mInputDialog.isShowing()){
			mInputDialog.dismiss();
		}
	}
	
	@Override
	protected boolean doNextTask(){
		// Pushes the task manager's current progress to the timer before advancing. If the parent
		// reports that no next task can run, the current task is reported as the failed step.
		updateTimerValue(mTaskManager.getProgress());

		boolean isNextTaskAccessable = super.doNextTask();

		if(!isNextTaskAccessable){
			goToFailedPage(mTaskManager.getTaskTag(), false);
		}
		return isNextTaskAccessable;
	}

	@Override
	protected void getTaskParam(DeviceSetupTag taskTag, TaskExecParam param) {
		 // Tags not listed keep the parameter defaults unchanged.
		 switch (taskTag) {
			case GET_DEVICE_LIST:
				LogcatUtil.d(TAG, "\u8bbe\u5907\u5217\u8868\u5df2\u83b7\u53d6\uff0c\u8df3\u8fc7" + taskTag);
				param.skip = true;
				break;
			case SEARCH_DEVICE_1:{
				// The setup info plus three flags whose meaning belongs to the search task,
				// started after a 1000 ms delay.
				param.objects = new Object[]{
				    mSetupInfo,true,false,false
				};
				param.delayTime = 1000;
				break;
			}
			case GET_TUTK_BOND:
				// Runs asynchronously and only when no TUTK id is known yet, after 2000 ms; once
				// an id exists the step is skipped.
				param.sync = false;
				if(mSetupInfo.getTutkId() == null){
					param.objects = new Object[]{mSetupInfo};
					param.delayTime = 2000;
					LogcatUtil.d(TAG, "\u5f02\u6b65\u6267\u884c" + taskTag, true);
				}else{
					param.skip = true;
				}

				break;
			case CONNECT_DEVICE_AP:
				param.objects = new Object[]{
				    mSetupInfo,true
				};
				break;
			case WAIT_FOR_CONNECT_WIFI_AUTO:
				LogcatUtil.d(TAG, "\u7b49\u5f85\u81ea\u52a8\u8fde\u63a5Wifi...");
				param.objects = new Object[]{mSetupInfo};
				break;
			case CONNECT_USER_WIFI:{
				// Runs the Wi-Fi connect task when no current Wi-Fi is reported or when the SSID
				// starts with "IPC". Any other SSID skips it; the break leaves the switch before
				// objects are set.
				Object[] info = NetworkUtil.getCurrentConnectWifi(this);
				if(info != null){
					String ssid = (String)info[0];


					// still on the device hotspot: let the app connect again
					if(ssid.startsWith("IPC")){
						LogcatUtil.d(TAG,"doTask: \u91cd\u590d\u8fde\u63a5\u8bbe\u5907\u70ed\u70b9\uff0cAPP\u4e3b\u52a8\u8fde\u63a5");
					}else{
						LogcatUtil.d(TAG, "doTask: \u8fde\u63a5\u5728\"" + ssid + "\"\u4e0a\uff0c\u8df3\u8fc7" + taskTag);
						param.skip = true;
						break;
					}
				}
				else {
					LogcatUtil.d(TAG,"\u957f\u65f6\u95f4\u65e0\u8fde\u63a5wifi\uff0cAPP\u4e3b\u52a8\u8fde\u63a5");
				}
				param.objects = new Object[]{mSetupInfo};
				}
				break;
			case CONNECT_DEVICE_2:
				param.objects = new Object[]{null, mSetupInfo};
				break;
			case SEARCH_DEVICE_ON_SERVER:
				param.objects = new Object[]{mSetupInfo};
				// The 4000 ms start delay applies only while no key step has succeeded yet.
				if(!mLookAsSucceed){
					param.delayTime = 4000;
				}
				break;
			case CONNECT_DEVICE_1:
				param.objects = new Object[]{mSetupInfo, true};
				break;
			case SEND_WIFI_INFO_TO_DEVICE:
				param.objects = new Object[]{null,mSetupInfo};
				// If the pre-connection exists, the connect entry for this connect id is updated
				// with 0 before the Wi-Fi info is sent.
				if(mSetupInfo.getConnectHelper().isPreConnected()){
					ConnectCtxsHelper.updateConnect(mSetupInfo.getConnectId(), 0);
				}
				break;
			case SEARCH_DEVICE_2:{
				// The second search runs only when isLookAsLanNetwork accepts the current SSID
				// against the user's chosen Wi-Fi. A different network or no Wi-Fi at all skips
				// it; otherwise it starts after 2000 ms.
				Object[] info = NetworkUtil.getCurrentConnectWifi(this);
				if(info != null){
					String ssid = (String)info[0];
					if(!NetworkUtil.isLookAsLanNetwork(mSetupInfo.getUserWifi().getSSID(), ssid)){
						LogcatUtil.d(TAG, "doTask: \u8fde\u63a5\u5728\"" + ssid + "\"\u4e0a\uff0c\u8df3\u8fc7" + taskTag);
						param.skip = true;
					}
				}else{
					LogcatUtil.d(TAG, "\u65e0wifi\u8fde\u63a5\uff0c\u8df3\u8fc7" + taskTag);
					param.skip = true;
				}

				if(!param.skip){
					param.objects = new Object[]{mSetupInfo,true,false,false};
					param.delayTime = 2000;
				}
				break;
			}
			case GET_DEVICE_SETUP_INFO:
				// Skipped when remote setup info is already present or the pre-connection did not
				// succeed; otherwise it runs after 1000 ms.
				if(mSetupInfo.getVconInfo() != null){
					LogcatUtil.d(TAG, "\u5df2\u83b7\u53d6\u8fdc\u7a0b\u914d\u7f6e\u4fe1\u606f\uff0c\u8df3\u8fc7" + taskTag);
					param.skip = true;
				}else if(!mSetupInfo.getConnectHelper().isPreConnected()){
					LogcatUtil.d(TAG, "\u70ed\u70b9\u4e0b\u9884\u8fde\u63a5\u672a\u6210\u529f\uff0c\u8df3\u8fc7" + taskTag);
					param.skip = true;
				}else{
					param.objects = new Object[]{mSetupInfo};
					param.delayTime = 1000;
				}
				break;
			case SET_TIMEZONE_FOR_DEVICE:
			case GENERATE_DEVICE_DETAIL_INFO:
	        	// Both tags share one rule: skip when device detail is already filled in or the
	        	// pre-connection failed.
	        	if(!TextUtils.isEmpty(mSetupInfo.getDetail())){
	        		LogcatUtil.d(TAG, "\u5df2\u914d\u7f6e\u65f6\u533a\uff0c\u8df3\u8fc7" + taskTag);
	        		param.skip = true;
	        	}else if(!mSetupInfo.getConnectHelper().isPreConnected()){
	        		LogcatUtil.d(TAG, "\u70ed\u70b9\u4e0b\u9884\u8fde\u63a5\u672a\u6210\u529f\uff0c\u8df3\u8fc7" + taskTag);
	        		param.skip = true;
	        	}else{
	        		param.objects = new Object[]{mSetupInfo};
	        	}
				break;
			case SET_DEVICE_PASSWORD:
				// Runs only for USER_INPUT password setup, a non-MONOPOLY type, no pending
				// password and an empty device password. The timer is paused while it runs and
				// restarted in onTaskChanged on success.
				if(DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT){

					if(mSetupInfo.getType() == DeviceSetupType.MONOPOLY){
						LogcatUtil.d(TAG, "MONOPOLY\uff0c\u8df3\u8fc7" + taskTag);
						param.skip = true;
					}
					else if(mSetupInfo.getPasswordNeedToSet() != null){
						LogcatUtil.d(TAG, "\u5df2\u83b7\u53d6\u5bc6\u7801\uff0c\u8df3\u8fc7" + taskTag);
						param.skip = true;
					}
					else if(!TextUtils.isEmpty(mSetupInfo.getDevicePassword())){
						LogcatUtil.d(TAG, "\u5df2\u8bbe\u7f6e\u8fc7\u5bc6\u7801\uff0c\u8df3\u8fc7" + taskTag);
						param.skip = true;
					}
					else{
						param.objects = new Object[]{mSetupInfo};
						pauseTimer();
					}

				}
				else{
					LogcatUtil.d(TAG, "psw type: " + DeviceSetupInfo.passwordSetupType + "\uff0c\u8df3\u8fc7" + taskTag);
					param.skip = true;
				}
				break;
			case GET_DEVICE_INFO:
				param.objects = new Object[]{mSetupInfo};
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogcatUtil.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
		if(REQUEST_SETUP_FAILED == requestCode && resultCode == Activity.RESULT_OK){
			updateTimerValue(-1);
			
			mAuthFailedTips = true;
		}
	}

	

	@Override
	public void onTaskChanged(DeviceSetupTag taskTag, Object result, boolean success) {
		 switch (taskTag) {
			 case SEARCH_DEVICE_1:
				 if(result != null){
					 mSetupInfo = (DeviceSetupInfo)result;
				 }
                // The search may change the setup type, so the task manager is given the type from
                // the new setup info.
                mTaskManager.setType(mSetupInfo.getType());
				 break;
			case GET_TUTK_BOND:
				// Returns before the success check, so this asynchronous task's result never
				// advances the chain from here.
				return;
			 case CONNECT_DEVICE_2:{
				 if(result != null){
					 mSetupInfo = (DeviceSetupInfo)result;
				 }
				 // Reaching the device on this connection counts as a key step having succeeded.
				 mLookAsSucceed = true;
				 break;
			 }
			case SEARCH_DEVICE_ON_SERVER:
			case SEARCH_DEVICE_2:
				mLookAsSucceed = true;
				break;
			case SEND_WIFI_INFO_TO_DEVICE:
				// Releases the forced Wi-Fi binding once the Wi-Fi info has been sent.
				NetworkUtil.cancelForceWifiConnection(this);
				break;
			case GET_DEVICE_SETUP_INFO:
			case SET_TIMEZONE_FOR_DEVICE:
			case GENERATE_DEVICE_DETAIL_INFO:
				 if(result != null){
					 mSetupInfo = (DeviceSetupInfo)result;
				 }
				 break;
			 case SET_DEVICE_PASSWORD:{
				 if(result != null){
					 // On success, the timer paused in getTaskParam is restarted; a failed
					 // non-null result goes to onTaskError, and a null result changes nothing
					 // here.
					 if (success) {
						 startTimer();
						 mSetupInfo = (DeviceSetupInfo) result;
					 } else {
						 onTaskError(taskTag, result);
					 }
				 }
			 	break;
			 }
			 default:
				 break;
		 }
		 if(success){
           doNextTask();
		 }
	}
	
	@Override
	public void onTaskError(DeviceSetupTag taskTag, Object param) {
		switch (taskTag) {
			case CHECK_NICK_EXIST:
				// A String parameter becomes the new nickname and the chain continues; any other
				// parameter leaves the flow where it is.
				if(param != null && param instanceof String){
					mSetupInfo.setDeviceNick((String)param);
					doNextTask();
				}
				break;
			case GENERATE_DEVICE_DETAIL_INFO:
				doNextTask();
				break;
			case GET_DEVICE_SETUP_INFO:
				showInputDevicePassword(taskTag);
				break;
			case SEARCH_DEVICE_ON_SERVER:
			case SET_TIMEZONE_FOR_DEVICE:
			case SEARCH_DEVICE_1:
				goToFailedPage(taskTag, false);
				break;
			case CONNECT_USER_WIFI:
				doNextTask();
				break;
			case WAIT_FOR_CONNECT_WIFI_AUTO:
				if(param != null){
					doNextTask();
				}
				break;
			case CONNECT_DEVICE_AP:
				if(param != null){
					// Code -22 ends the setup; any other code continues with the next task; a null
					// parameter does nothing.
					int code = (Integer)param;
					if(code == -22){
						goToFailedPage(taskTag, false);
					}else{
						doNextTask();
					}
				}
				break;
			case CONNECT_DEVICE_2:
				if(param == null) {
					return;
				}
				// -25 ends the setup, -24 asks for the password, -26 switches to waiting for the
				// automatic Wi-Fi connection, and other codes are ignored.
				switch ((Integer)param){
					case -25:
						LogcatUtil.d(TAG, "run: \u914d\u7f6e\u5931\u8d25\uff0c\u65e0\u7f51\u7edc\u8fde\u63a5", true);
						goToFailedPage(taskTag, false);
						break;
					case -24:
						showInputDevicePassword(taskTag);
						break;
					case -26:
						// Posted with no delay so the jump runs after this callback has returned.
						postTimerRunnable(new Runnable() {
							@Override
							public void run() {
								if(doTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1){
									goToFailedPage(taskTag, false);
								}
							}
						},0);
						break;
					default:
						break;
				}
				break;
			case SEARCH_DEVICE_2:
				doNextTask();
				break;
			
			default:
				break;
		}
	}

	@Override
	public boolean onTaskTimeout(DeviceSetupTag taskTag, Object param,long timeout) {
		// Returns false for the tags listed as such and for timeouts below their thresholds, and
		// true after this method has scheduled an alternative step or for any other tag.
		switch (taskTag) {
			case SEARCH_DEVICE_1:
				// Below 15000 ms nothing is done; from then on the search is abandoned in favour
				// of connecting to the device hotspot.
				if(timeout < 15000L){
					return false;
				}
				postTimerRunnable(new Runnable() {
					@Override
					public void run() {
						if(doTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1){
							goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_AP, false);
						}
					}
				},0);
				break;
			case SEARCH_DEVICE_ON_SERVER:
			case CONNECT_USER_WIFI:
			case CONNECT_DEVICE_AP:
			case WAIT_FOR_CONNECT_WIFI_AUTO:
				return false;
			case CONNECT_DEVICE_2:
				if(param != null){
					// The timeout parameter may carry updated setup info, which is kept before
					// returning.
					mSetupInfo = (DeviceSetupInfo)param;
				}
				return false;
			case CONNECT_DEVICE_1:
				if(param != null){
					mSetupInfo = (DeviceSetupInfo)param;
				}
				LogcatUtil.d(TAG, "handleTimeout: \u70ed\u70b9\u4e0b\u9884\u8fde\u63a5\u5931\u8d25\uff0c\u53ef\u80fd\u963b\u585e\uff0c\u76f4\u63a5\u6267\u884c\u4e0b\u4e00\u4e2a\u4efb\u52a1");
				// Rather than waiting on the pre-connection, the chain simply moves on to the next
				// task.
				postTimerRunnable(new Runnable() {
					@Override
					public void run() {
						doNextTask();
					}
				}, 0);
				break;
			case SEND_WIFI_INFO_TO_DEVICE:
				LogcatUtil.d(TAG, "handleTimeout: \u914d\u7f51\u63a5\u6536\u4e0d\u5230\u56de\u590d\uff0c\u76f4\u63a5\u6267\u884c\u4e0b\u4e00\u4e2a\u4efb\u52a1");
				NetworkUtil.cancelForceWifiConnection(BaseConnectDeviceActivity.this);
				postTimerRunnable(new Runnable() {
					@Override
					public void run() {
						doNextTask();
					}
				}, 0);
				break;
			case SEARCH_DEVICE_2:
				LogcatUtil.d(TAG, "handleTimeout: \u641c\u7d22\u4e0d\u5230\u8bbe\u5907\uff0c\u76f4\u63a5\u6267\u884c\u4e0b\u4e00\u4e2a\u4efb\u52a1");
				if(param != null){
					mSetupInfo = (DeviceSetupInfo)param;
				}
				postTimerRunnable(new Runnable() {
					@Override
					public void run() {
						doNextTask();
					}
				}, 0);
				break;
			case SET_TIMEZONE_FOR_DEVICE:
			case GET_DEVICE_SETUP_INFO:{
				if(param != null){
					mSetupInfo = (DeviceSetupInfo)param;
				}

				// Reconnects when the task manager's timeout duration is 0 or the elapsed time is
				// at least twice that duration. With a duration of 10000, a timeout of 15000
				// returns false, while 20000 tries CONNECT_DEVICE_2, then CONNECT_DEVICE_1, and
				// fails only if neither can run.
				long oneSocketConnectDelay = mTaskManager.getTimeoutDuration();
				if(oneSocketConnectDelay == 0 || timeout >= oneSocketConnectDelay * 2){
					postTimerRunnable(new Runnable() {
						@Override
						public void run() {

							LogcatUtil.d(TAG, "handleTimeout: P2P\u901a\u9053" + taskTag + "\u8d85\u65f6\uff0c\u91cd\u65b0\u8fde\u63a5");
							if(doTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1){
								if(doTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1){
									goToFailedPage(DeviceSetupTag.CONNECT_DEVICE_1, false);
								}
							}
						}
					},0);
				}else{
					LogcatUtil.d(TAG, "handleTimeout: P2P\u901a\u9053" + taskTag + "\u8d85\u65f6\uff0c\u91cd\u8bd5");
					return false;
				}
				break;
			}
			case GET_TUTK_BOND:
				// Below 24000 ms false is returned; afterwards true is returned with no further
				// step scheduled.
				if(timeout < 24000L){
					return false;
				}
				break;
			case GET_DEVICE_LIST:
				// After 24000 ms the device list step is given up and the chain moves on.
				if(timeout < 24000L){
					return false;
				}
				postTimerRunnable(new Runnable() {
					@Override
					public void run() {
						doNextTask();
					}
				}, 0);
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	protected final int handleValueChanged(TimerHandler timerHandler, int value) {
		if(mTaskManager == null){
			return 0;
		}
		
		int result = handleProgressChanged(value);
		if(result >= 0){
			return result;
		}
		
		DeviceSetupTag taskTag = mTaskManager.getTaskTag();
		// slow the progress down while waiting for CONNECT_DEVICE_2
		if(taskTag == DeviceSetupTag.CONNECT_DEVICE_2 && mSetupInfo.getType() != DeviceSetupType.GATEWAY && mSetupInfo.getType() != DeviceSetupType.TABLENVR){
			if(value > 85){
				timerHandler.setBaseTimeRoot(5000);
				timerHandler.setRandomTimeRoot(30 * 10);
			}
			else if(value > 70 ){
				timerHandler.setBaseTimeRoot(1000 * 2);
			}
		}
		
		
		// At 100, tasks are stopped and the setup information is recorded right away, and the
		// success page follows 1500 ms later.
		if(value >= 100){

			LogcatUtil.d(TAG, "onValueChanged: \u914d\u7f6e\u8bbe\u5907\u6210\u529f");
			
			timerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					goToSuccessPage();
				}
			}, 1500);

			mTaskManager.stopTask();
			
			genSetupInformation(taskTag, false);
		}
		return 0;
	}
	
	@Override
	protected boolean handleTimeout(TimerHandler timerHandler) {
		if(mTaskManager == null){
			return true;
		}
		mTaskManager.stopTask();

		if(mLookAsSucceed){
			LogcatUtil.d(TAG, "run: \u914d\u7f6e\u8d85\u65f6\uff0c\u5173\u952e\u6b65\u9aa4\u5df2\u6210\u529f\uff0c\u9ed8\u8ba4\u4e3a\u6210\u529f");
		}
		else{
			timerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogcatUtil.d(TAG, "run: \u914d\u7f6e\u8d85\u65f6\uff0c\u5931\u8d25");
					goToFailedPage(mTaskManager.getTaskTag(), true);
				}
			}, 1000);
		}
		return !mLookAsSucceed;
	}

	
}

/*
 * Runs a device setup as an ordered list of steps chosen by the device type. The steps come from
 * TaskCollections, and each is backed by a BaseTask. firstTask and nextTask move the step index
 * and resolve the current task, creating it once and caching it in mTaskList. doTask runs that
 * task, and stopTask records the time spent. getStateCode encodes the type, the last step, the
 * timeout flag and the last recorded state of each step into a digit string, and the static
 * convertErrorInfo reads that format back. Call setType and setCallback before the first step,
 * because a task keeps the callback it was given when it was created.
 */
package com.app.jagles.sdk.task;

import android.content.Context;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.pojo.ExecuteInfo;
import com.app.jagles.sdk.pojo.TaskErrorInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.app.jagles.sdk.task.dev.TaskConnectDevice;
import com.app.jagles.sdk.task.dev.TaskGetDeviceInfo;
import com.app.jagles.sdk.task.dev.TaskSetTimezone;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.app.jagles.sdk.task.state.TaskCollections;
import com.app.jagles.sdk.task.state.TaskStateHelper;
import com.app.jagles.sdk.task.wifi.TaskConnectWifi;
import com.app.jagles.sdk.task.wifi.TaskScanLanDevice;
import com.app.jagles.sdk.task.wifi.TaskSendWifiInfo;
import com.app.jagles.sdk.task.wifi.TaskSetWif2Device;
import com.app.jagles.sdk.task.wifi.TaskWait4ConnectAuto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceTaskManager {
	
	private final static String TAG = "DeviceTaskManager";

	private Context mContext;
	
	private DeviceSetupType mType;
	/**
	 * Step position within the table for mType; it starts at -1 so that the first nextTask() lands
	 * on 0.
	 */
	private int mStepIndex;
	
	private OnTaskChangedListener mCallback;
	
	private List<BaseTask> mTaskList;
	/**
	 * Current task: every run, stop, skip, progress and timeout query acts on it.
	 */
	private BaseTask mTask;
	
	/**
	 * Zero means no interval is open; the first doTask sets it and stopTask closes it.
	 */
	private long mStartTime;
	private List<Long> mCostTimeList;

	public DeviceTaskManager(Context ctx) {
		mContext = ctx;
		mType = DeviceSetupType.COMMON;
		mStepIndex = -1;	//由第一次nextTask()触发，index变为0
		mTaskList = new ArrayList<>();
		mStartTime = 0;
		mCostTimeList = new ArrayList<>();
	}
	
	/**
	 * Reads a string in the getStateCode layout: char 0 is the type ordinal, chars 1-2 are the tag
	 * ordinal, char 3 is '1' for a timeout, and each later char is the state of one step. For
	 * example, "1051xy" gives type ordinal 1, tag ordinal 5 and timeout true, then passes "x" to
	 * step 0 and "y" to step 1. Any exception is caught, so the result is null if parsing fails
	 * before errInfo is built, and otherwise whatever was filled in so far.
	 */
	public static TaskErrorInfo convertErrorInfo(String stateStr) {
		TaskErrorInfo errInfo = null;
		try {
			int typeInt = Integer.parseInt(stateStr.substring(0, 1));
			int tagInt = Integer.parseInt(stateStr.substring(1, 3));
			boolean isTimeout = stateStr.substring(3, 4).equals("1");
			
			DeviceSetupType type = DeviceSetupType.values()[typeInt];
			DeviceSetupTag tag = DeviceSetupTag.values()[tagInt];
			
			errInfo = new TaskErrorInfo();
			errInfo.setErrCode(tag);
			errInfo.setTimeout(isTimeout);
			
			int startIndex = 4;
			int taskIndex = 0;
			while (true) {
				DeviceSetupTag taskTag = (DeviceSetupTag) TaskCollections.getStep(type, taskIndex, 0);
				// Takes exactly one char and advances startIndex, so char i+4 is decoded against
				// step i of the same type's table.
				TaskStateHelper.getState(taskTag, stateStr.substring(startIndex, ++startIndex), errInfo);
				
				taskIndex += 1;
				// Stops once every char is consumed; a string of only four chars throws on the
				// first substring and leaves errInfo with just the code and the timeout flag.
				if (startIndex == stateStr.length()) {
					// end
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return errInfo;
	}
	
	/**
	 * Maps a step tag to a new task with its timeout in milliseconds, e.g. 18 * 1000 = 18000 ms
	 * for the Wi-Fi connects. A tag not listed returns null, which the caller does not cache.
	 */
	private BaseTask generateTask(DeviceSetupTag taskTag) {
		BaseTask task = null;
		switch (taskTag) {
		case CONNECT_DEVICE_AP:
		case CONNECT_USER_WIFI:
			task = new TaskConnectWifi(mContext, taskTag, 18 * 1000);
			break;
		case WAIT_FOR_CONNECT_WIFI_AUTO:
			task = new TaskWait4ConnectAuto(mContext, taskTag, 16 * 1000);
			break;
		case CONNECT_DEVICE_1:
			task = new TaskConnectDevice(mContext, taskTag, 8 * 1000);
			break;
		case CONNECT_DEVICE_2:
			task = new TaskConnectDevice(mContext, taskTag, 10 * 1000);
			break;
		case SEARCH_DEVICE_1:
			task = new TaskScanLanDevice(mContext, taskTag, 10 * 1000);
			break;
		case SEARCH_DEVICE_2:
			task = new TaskScanLanDevice(mContext, taskTag, 20 * 1000);
			break;
		case SEND_WIFI_INFO_TO_DEVICE:
			task = new TaskSendWifiInfo(mContext, taskTag, 10 * 1000);
			break;
		case GET_DEVICE_SETUP_INFO:
			task = new TaskGetDeviceInfo(mContext, taskTag, 10 * 1000);
			break;
		case SET_WIFI_TO_DEVICE:
			task = new TaskSetWif2Device(mContext, taskTag, 6 * 1000);
			break;
		case SET_TIMEZONE_FOR_DEVICE:
			task = new TaskSetTimezone(mContext, taskTag, 6 * 1000);
			break;
		case GENERATE_DEVICE_DETAIL_INFO:
			task = new TaskGenerateDetail(mContext, taskTag, 0);
			break;
		default:
			break;
		}
		if (task != null) {
			task.setCallback(mCallback);
		}
		return task;
	}
	
	/**
	 * Finds a cached task for the tag. CONNECT_DEVICE_1 and CONNECT_DEVICE_2 share one instance:
	 * asking for either one retags the cached task to the requested tag rather than creating a
	 * second one.
	 */
	private BaseTask getTask(DeviceSetupTag taskTag) {
		BaseTask task = null;
		for (BaseTask t : mTaskList) {
			if (t.getTag() == taskTag) {
				task = t;
				break;
			} else if (t.getTag() == DeviceSetupTag.CONNECT_DEVICE_1 &&
					taskTag == DeviceSetupTag.CONNECT_DEVICE_2) {
				task = t;
				task.setTag(DeviceSetupTag.CONNECT_DEVICE_2);
				break;
			} else if (t.getTag() == DeviceSetupTag.CONNECT_DEVICE_2 &&
					taskTag == DeviceSetupTag.CONNECT_DEVICE_1) {
				task = t;
				task.setTag(DeviceSetupTag.CONNECT_DEVICE_1);
				break;
			}
		}
		return task;
	}
	
	private DeviceSetupTag getTaskStepByIndex(int index) {
		DeviceSetupTag taskTag;
		// Steps already reached are served from the cache by their tag; beyond that, column 0 of
		// the step table gives the tag.
		if (mTaskList.size() > index) {
			taskTag = (DeviceSetupTag) TaskCollections.getStep(mType, index, 0);
			mTask = getTask(taskTag);
		} else {
			taskTag = (DeviceSetupTag) TaskCollections.getStep(mType, index, 0);
			// A null tag means the step table has no entry at this index; mTask is left unchanged
			// and null is returned as the end signal.
			if (taskTag != null) {
				mTask = getTask(taskTag);
				if (mTask == null) {
					mTask = generateTask(taskTag);
					if (mTask != null) {
						// Reused tasks are not appended again, so the list holds each task
						// instance once, in the order it was first generated.
						mTaskList.add(mTask);
					}
				}
			}
		}
		return taskTag;
	}

	public void clearTask() {
		for (BaseTask t : mTaskList) {
			t.release();
		}
		mTaskList.clear();
	}

	public boolean doTask(long delayMillis, Object... params) {
		if (mTask != null) {
			if (mStartTime == 0) {
				mStartTime = System.currentTimeMillis();
			}
			return mTask.exec(delayMillis, params);
		}
		return false;
	}


	/**
	 * Runs the cached task with this tag even if it is not the current step, and moves mStepIndex
	 * to its step position so the next nextTask() continues after it. Returns false when no cached
	 * task has the tag.
	 */
	public boolean doTask(DeviceSetupTag taskTag, long delayMillis, Object... params) {
		if (mTask != null && mTask.getTag() == taskTag) {
			return doTask(delayMillis, params);
		} else {
			for (int i = 0; i < mTaskList.size(); i++) {
				BaseTask task = mTaskList.get(i);
				if (task.getTag() == taskTag) {
					if (mStartTime == 0) {
						mStartTime = System.currentTimeMillis();
					}
					mStepIndex = getStepIndex(taskTag);
					mTask = task;
					return task.exec(delayMillis, params);
				}
			}
		}
		return false;
	}

	private int getStepIndex(DeviceSetupTag taskTag) {
		for (int i = 0; ; i++) {
			Object tag = TaskCollections.getStep(mType, i, 0);
			if (tag == null) {
				return mStepIndex;
			}
			if (tag == taskTag) {
				return i;
			}
		}
	}

	public DeviceSetupTag firstTask() {
		mStepIndex = 0;
		return getTaskStepByIndex(mStepIndex);
	}

	public long getCostTime() {
		long totalCostTime = 0;
		for (long l : mCostTimeList) {
			totalCostTime += l;
		}
		return totalCostTime;
	}

	/**
	 * Writes one line per execution record as "tag: cost, cost, " and "0" when a record has no
	 * cost list, followed by the total from getCostTime().
	 */
	public String getCostTimeStr() {
		String costTime = "";
		for (BaseTask task : mTaskList) {
			for (ExecuteInfo info : task.getExecInfo()) {
				costTime += (info.getTag());
				costTime += (": ");
				List<Long> costTimeList = info.getCostList();
				if (costTimeList == null) {
					costTime += (0);
				} else {
					for (Long l : costTimeList) {
						costTime += (l.longValue());
						costTime += (", ");
					}
				}
				costTime += ("\n");
			}
		}
		costTime += ("Total: ");
		costTime += (getCostTime());
		costTime += ("\n");

		return costTime;
	}

	public int getProgress() {
		int progress = 0;
		if (mTask != null) {
			// Column 1 of the step table holds the progress value for the current index.
			progress = (int) TaskCollections.getStep(mType, mStepIndex, 1);
		}
		return progress;
	}
	
	public String getStateCode(DeviceSetupTag lastTaskTag, boolean isTimeout) {
		StringBuilder stateBuilder = new StringBuilder();
		// The two-digit padding matches the fixed substring(1, 3) that convertErrorInfo reads; the
		// type ordinal likewise takes the single char at position 0.
		DecimalFormat decimalFormat=new DecimalFormat("00");
		stateBuilder.append(mType.ordinal())
			.append(decimalFormat.format(lastTaskTag.ordinal()))
			.append(isTimeout ? 1 : 0);
		// Adds one code per step of the table, the state of the step's last execution record, so
		// that char i+4 belongs to step i as convertErrorInfo reads it; steps after the last one
		// with a record are left out.
		int length = stateBuilder.length();
		for (int i = 0; TaskCollections.getStep(mType, i, 0) != null; i++) {
			Enum state = null;
			for (BaseTask task : mTaskList) {
				for (ExecuteInfo info : task.getExecInfo()) {
					if (info.getTag() == TaskCollections.getStep(mType, i, 0)) {
						state = info.getState();
						length = stateBuilder.length() + 1;
					}
				}
			}
			stateBuilder.append(TaskStateHelper.getCode(state));
		}
		stateBuilder.setLength(length);
		return stateBuilder.toString();
	}
	
	public String getStateString(DeviceSetupTag lastTaskTag, boolean isTimeout) {
		StringBuilder stateBuilder = new StringBuilder();
		stateBuilder.append("devType: ").append(mType)
			.append("\ntask: ").append(lastTaskTag)
			.append("\ntimeout: ").append(isTimeout)
			.append("\n");
		for (BaseTask task : mTaskList) {
			for (ExecuteInfo info : task.getExecInfo()) {
				stateBuilder.append(info.getTag())
					.append(": ")
					.append(info.getState())
					.append("\n");
			}
		}
		return stateBuilder.toString();
	}

	public long getTaskCostTime(DeviceSetupTag taskTag) {
		long time = 0;
		for (BaseTask t : mTaskList) {
			// Only the first task with the tag is summed, across all of its execution records.
			if (t != null && t.getTag().equals(taskTag)) {
				for (ExecuteInfo info : t.getExecInfo()) {
					if (info == null) {
						continue;
					}

					List<Long> costList = info.getCostList();
					if (costList == null) {
						continue;
					}
					for (int i = 0, size = costList.size(); i < size; i++) {
						time += costList.get(i);
					}
				}
				break;
			}
		}
		return time;
	}

	public DeviceSetupTag getTaskTag() {
		if (mTask != null) {
			return mTask.getTag();
		}
		return null;
	}
	
	public long getTimeoutDuration() {
		if (mTask != null) {
			return mTask.getTimeoutDuration();
		}
		return 0;
	}

	public DeviceSetupType getType() {
		return mType;
	}

	public boolean isRunning() {
		if (mTask != null) {
			return mTask.isRunning();
		}
		return false;
	}

	public void moveToFirst() {
		// Rewinds the step position only; cached tasks and recorded times are kept.
		mStepIndex = -1; //由nextTask()触发，index变为0
	}

	public DeviceSetupTag nextTask() {
		mStepIndex += 1;
		return getTaskStepByIndex(mStepIndex);
	}

	public void setCallback(OnTaskChangedListener callback) {
		this.mCallback = callback;
	}
	
	public void setType(DeviceSetupType type) {
		this.mType = type;
	}

	public boolean skipTask() {
		if (mTask != null) {
			mTask.skip();
			return true;
		}
		return false;
	}

	public boolean stopTask() {
		if (mTask != null) {
			// Measures from the first doTask after the previous stop, then resets the start so the
			// next doTask opens a new interval.
			if (mStartTime != 0) {
				long duration = System.currentTimeMillis() - mStartTime;
				mCostTimeList.add(duration);
			}
			mStartTime = 0;

			mTask.requestStop();
			return true;
		}
		return false;
	}
}

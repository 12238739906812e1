/*
 * Base activity that runs device setup as a sequence of tasks driven by a DeviceTaskManager, with
 * an optional TimerHandler countdown. onCreate sets the layout, binds views, resets static
 * DeviceSetupInfo values and then calls the subclass init hook. Subclasses call initTask to create
 * the manager, whose callbacks are logged and forwarded to this activity's onTaskChanged,
 * onTaskError and onTaskTimeout. doNextTask takes the next tag, asks getTaskParam for its
 * parameters, then skips it, starts it or stops, and calls onTaskFinish once no tag remains. Error
 * helpers turn a BaseInfo, an Integer or an IOException into a toast, and onDestroy stops and
 * drops the manager and timer.
 */
package com.app.jagles.sdk.activity.add;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dev.DeviceSetupType;
import com.app.jagles.sdk.pojo.BaseInfo;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.task.DeviceTaskManager;
import com.app.jagles.sdk.task.TimerHandler;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.app.jagles.sdk.task.state.TaskErrorParam;
import com.app.jagles.sdk.task.state.TaskExecParam;
import com.app.jagles.sdk.utils.IOExceptionUtil;
import com.app.jagles.sdk.utils.LogcatUtil;

import java.io.IOException;

public abstract class DeviceTaskActivity extends BaseActivity implements OnTaskChangedListener {
  private static final String TAG = "MyTaskActivity";
  protected DeviceSetupInfo mSetupInfo;
  /**
   * Null until initTask runs and set back to null in onDestroy; doNextTask returns false while it
   * is null.
   */
  protected DeviceTaskManager mTaskManager;
  private TimerHandler mTimerHandler;
  private BroadcastReceiver mReceiver;

  private void initData() {
    // These are static, so they outlive any one activity and are reset on every creation.
    DeviceSetupInfo.isLocalAPI = false;
    DeviceSetupInfo.hasNickSet = false;
    DeviceSetupInfo.defaultNick = this.getResources().getString(SrcStringManager.SRC_devicelist_device);
  }

  /**
   * Chains through tasks that return 1 (skipped or started asynchronously) and stops at one that
   * returns 0. Example: with tags A skipped, B asynchronous and C synchronous, the chain goes A,
   * B, C and then waits. It returns false when there is no manager or the manager refuses a task.
   */
  protected boolean doNextTask() {
    if (mTaskManager == null) {
      return false;
    }
    DeviceSetupTag tag = mTaskManager.nextTask();
    if (tag == null) {
      LogcatUtil.d(TAG, "doNextTask: 所有任务执行完毕", true);
      onTaskFinish();
    } else {
      int code = doTask(tag);
      if (code == 1) {
        doNextTask();
      } else if (code == -1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns 1 to go on at once, 0 to wait (synchronous task started, or bbreak set), and -1 when
   * the manager refuses to start the task. skip is checked before bbreak, so a skipped task never
   * reaches the break check.
   */
  protected final int doTask(DeviceSetupTag tag) {
    TaskExecParam param = new TaskExecParam();
    getTaskParam(tag, param);
    if (param.skip) {
      mTaskManager.skipTask();
      return 1;
    }
    if (!param.bbreak) {
      boolean result = mTaskManager.doTask(tag, param.delayTime, param.objects);
      if (result) {
        if (!param.sync) {
          return 1;
        } else {
          return 0;
        }
      } else {
        return -1;
      }
    }
    return 0;
  }

  /**
   * A BaseInfo supplies both its error code and itself, and an Integer supplies only the code.
   * Null or any other type leaves param untouched.
   */
  protected void genTaskErrorCode(Object object, @NonNull TaskErrorParam param) {
    if (object != null) {
      if (object instanceof BaseInfo) {
        BaseInfo baseInfo = (BaseInfo) object;
        param.setCode(baseInfo.getError());
        param.setBaseInfo(baseInfo);
      } else if (object instanceof Integer) {
        param.setCode((int) object);
      }
    }
  }

  /**
   * Codes at or above 0 are appended in parentheses, so code 7 gives "msg(7)". Code -2 appends an
   * unknown-host note. Any other value, including the -1 used for non-IOException objects, leaves
   * the message as is.
   */
  protected final void handleDefaultTimeout(Object object, String string) {
    try {
      int code = -1;
      if (object != null && object instanceof IOException) {
        code = IOExceptionUtil.getPromptCode((IOException) object);
      }
      if (code >= 0) {
        string += "(" + code + ")";
      } else if (code == -2) {
        string += "(Unknow host)";
      }
      showToast(string);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected final boolean handleError(Object object) {
    TaskErrorParam param = new TaskErrorParam();
    genTaskErrorCode(object, param);
    return handleError(param.getCode(), param.getBaseInfo());
  }

  protected final void initLog() {
  }

  /**
   * The manager is created only once, so later calls only change the type. A null typeEnum keeps
   * the current type.
   */
  protected final void initTask(DeviceSetupType typeEnum) {
    if (mTaskManager == null) {
      mTaskManager = new DeviceTaskManager(this);
      // Wraps the callbacks so each event is logged before this activity's overridable handler
      // sees it.
      mTaskManager.setCallback(new OnTaskChangedListener() {
                                 @Override
                                 public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean finish) {
                                   LogcatUtil.d(TAG, "onTaskChanged() called with: taskTag = [" + taskTag + "], object = [" + object + "], finish = [" + finish + "]", true);
                                   DeviceTaskActivity.this.onTaskChanged(taskTag, object, finish);
                                 }

                                 @Override
                                 public void onTaskError(DeviceSetupTag taskTag, Object object) {
                                   LogcatUtil.d(TAG, "onTaskError() called with: taskTag = [" + taskTag + "], object = [" + object + "]", true);
                                   DeviceTaskActivity.this.onTaskError(taskTag, object);
                                 }

                                 @Override
                                 public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
                                   LogcatUtil.d(TAG, "onTaskTimeout() called with: taskTag = [" + taskTag + "], object = [" + object + "], costTime = [" + costTime + "]", true);
                                   return DeviceTaskActivity.this.onTaskTimeout(taskTag, object, costTime);
                                 }
                               }
      );
    }
    if (typeEnum != null) {
      mTaskManager.setType(typeEnum);
    }
  }

  /**
   * Passes 0, so no timeout is set on the handler.
   */
  protected TimerHandler initTimerHandler() {
    return initTimerHandler(0);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind so the views exist, and initData runs before
    // init so subclasses see the reset statics and default nickname.
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    bindBack();
    initData();
    init();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stopped before being cleared, then nulled so any later doNextTask returns false.
    if (mTaskManager != null) {
      mTaskManager.stopTask();
      mTaskManager.clearTask();
      mTaskManager = null;
    }
    if (mTimerHandler != null) {
      mTimerHandler.stop();
      // Dropping the listener stops the timer from calling handleTimeout or handleValueChanged on
      // this destroyed activity.
      mTimerHandler.setOnTimerChangedListener(null);
    }
    if (mReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
      mReceiver = null;
    }
  }

  @Override
  public void onTaskChanged(DeviceSetupTag taskTag, Object object, boolean finish) {
    LogcatUtil.d(TAG, "onTaskChanged2() called with: taskTag = [" + taskTag + "], object = [" + object + "], finish = [" + finish + "]", false);
  }

  @Override
  public void onTaskError(DeviceSetupTag taskTag, Object object) {
    LogcatUtil.d(TAG, "onTaskError2() called with: taskTag = [" + taskTag + "], object = [" + object + "]", false);
  }

  @Override
  public boolean onTaskTimeout(DeviceSetupTag taskTag, Object object, long costTime) {
    LogcatUtil.d(TAG, "onTaskTimeout2() called with: taskTag = [" + taskTag + "], object = [" + object + "], costTime = [" + costTime + "]", false);
    return false;
  }

  /**
   * Keeps a single TimerHandler whose listener forwards onTimeout to handleTimeout and
   * onValueChanged to handleValueChanged. A timeout of 0 or less keeps the one already set.
   */
  protected TimerHandler initTimerHandler(int timeout) {
    if (mTimerHandler == null) {
      mTimerHandler = new TimerHandler();
      mTimerHandler.setOnTimerChangedListener(new TimerHandler.OnTimerChangedListener() {
        @Override
        public boolean onTimeout(TimerHandler handler) {
          Log.d(TAG, "onTimeout() called with: handler = [" + handler + "]");
          return handleTimeout(handler);
        }

        @Override
        public int onValueChanged(TimerHandler handler, int value) {
          LogcatUtil.d(TAG, "onValueChanged() called with: value = [" + value + "]", true);
          return handleValueChanged(handler, value);
        }
      });
    }
    if (timeout > 0) mTimerHandler.setTimeout(timeout);
    return mTimerHandler;
  }

  /**
   * Hook that fills nothing by default; subclasses set objects, delayTime, skip, bbreak or sync
   * for each tag before doTask reads them.
   */
  protected void getTaskParam(DeviceSetupTag taskTag, TaskExecParam param) {
  }

  /**
   * Code 3004 always shows the generic unknown-error text. Other codes show the BaseInfo
   * description when it is non-empty. The result reports whether a toast was shown.
   */
  protected boolean handleError(int errorCode, BaseInfo BaseInfo) {
    boolean result;
    if (errorCode != 3004) {
      if (BaseInfo != null && !TextUtils.isEmpty(BaseInfo.getError_description())) {
        showToast(BaseInfo.getError_description());
        result = true;
      } else {
        result = false;
      }
    } else {
      showToast(SrcStringManager.SRC_an_unknown_error);
      result = true;
    }
    return result;
  }

  protected boolean handleTimeout(TimerHandler timerHandler) {
    return false;
  }

  protected int handleValueChanged(TimerHandler timerHandler, int value) {
    return 0;
  }

  protected abstract int getLayoutId();

  protected void init() {
  }

  protected void pauseTimer() {
    if (mTimerHandler != null) {
      mTimerHandler.pause();
    }
  }

  /**
   * A delay of 0 posts immediately, a positive delay posts later, and a negative delay is ignored.
   * Nothing happens before initTimerHandler.
   */
  protected void postTimerRunnable(Runnable runnable, long delay) {
    if (mTimerHandler != null) {
      if (delay == 0L) {
        mTimerHandler.post(runnable);
      } else {
        if (delay > 0L) {
          mTimerHandler.postDelayed(runnable, delay);
        }
      }
    }
  }

  protected void startTimer() {
    startTimer(0);
  }

  protected void startTimer(int timeout) {
    if (mTimerHandler != null) {
      mTimerHandler.start(timeout);
    }
  }

  protected void stopTimer() {
    if (mTimerHandler != null) {
      mTimerHandler.stop();
    }
  }

  protected void updateTimerValue(int value) {
    if (mTimerHandler != null) {
      mTimerHandler.setValue(value);
    }
  }

  /**
   * Called by doNextTask when the manager has no next tag.
   */
  protected void onTaskFinish() {
  }
}

/*
 * Applies an intercom start result on the UI thread: a code of 0 marks the call as connected,
 * shows talk controls for the current orientation and turns sound on; any other code reports
 * failure.
 */
package com.app.jagles.sdk.activity;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.helper.display.DisplayFunctionViewHelper;

class IntercomResultRunnable implements Runnable {
    final IntercomResultCallback callback;
    final int resultCode;


    IntercomResultRunnable(IntercomResultCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Once the activity has stopped nothing is done, including the re-enabling at the end.
        if (callback.activity.mIsStop) {
            return;
        }
        // 0 means the intercom was started
        if (resultCode == 0) {
            callback.activity.callResult(true);
            callback.activity.showToast(callback.activity.getSourceString(SrcStringManager.SRC_preview_speak_prompt));
            // In landscape or full display the talk items replace the landscape function list; in
            // portrait the minor panel is hidden and the talk panel shown.
            if (callback.activity.isLandscapeOrFullDisplay()) {
                callback.activity.mFunctionViewHelper.updateAdapterData(callback.activity.mLandFunctionAdapter, callback.activity.mTalkFunctionLandList);
            } else {
                callback.activity.mMinorFunctionPanel.goneOnUI();
                callback.activity.mTalkPanel.showOnUI();
            }
            // Sound is turned on with the intercom and the sound button is drawn pressed to match.
            callback.activity.switchSound(true);
            callback.activity.mFunctionViewHelper.setPressStatus(DisplayFunctionViewHelper.FUNCTION_SOUND,true ,true );
        } else {
            callback.activity.callResult(false);
            callback.activity.showToast(callback.activity.getSourceString(SrcStringManager.SRC_preview_intercom_fail));
        }
        // Runs for both outcomes, so the function item becomes usable again after success or
        // failure.
        callback.functionInfo.setEnabled(true);
        callback.activity.mFunctionViewHelper.notifyRelativeAdapter(callback.functionInfo);
    }
}

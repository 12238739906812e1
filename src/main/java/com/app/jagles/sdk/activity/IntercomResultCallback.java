/*
 * Receives the talk helper's start result, possibly off the UI thread, and posts an
 * IntercomResultRunnable carrying the result code, the activity and the triggering function item
 * to the activity's UI thread.
 */
package com.app.jagles.sdk.activity;

import app.sdk.core.helper.talk.TalkHelper;

import com.app.jagles.sdk.pojo.FunctionViewInfo;

class IntercomResultCallback implements TalkHelper.OnTalkResultListener {
    final CommonDisplayActivityV2 activity;
    final FunctionViewInfo functionInfo;

    IntercomResultCallback(CommonDisplayActivityV2 activity, FunctionViewInfo functionInfo) {
        this.activity=activity;
        this.functionInfo = functionInfo;
    }

    @Override
    public void onTalkResult(int resultCode) {
        activity.runOnUiThread(new  IntercomResultRunnable(this,resultCode));
    }
}

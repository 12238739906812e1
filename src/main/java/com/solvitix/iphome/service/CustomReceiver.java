/*
 * Opens the call screen when it receives a screen-on broadcast that carries a NotificationVO
 * extra, copying its device id, type, push type, time and content into the new intent. The
 * system's own screen-on broadcast has no such extra, so only an intent shaped like the one
 * MyBinder.setData sends has an effect; screen-off is ignored.
 */
package com.solvitix.iphome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvitix.iphome.activity.CallMobileActivity;
import com.solvitix.iphome.entity.NotificationVO;

public class CustomReceiver extends BroadcastReceiver
{
    private static final String TAG = CustomReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("android.intent.action.SCREEN_ON"))
        {
            Log.d(TAG, "onReceive: 收到广播 android.intent.action.SCREEN_ON");
            NotificationVO notificationVO = (NotificationVO) intent.getParcelableExtra("notificationVO");
            if(notificationVO != null)
            {
                Intent callIntent = new Intent(context, CallMobileActivity.class);
                callIntent.putExtra("DID", notificationVO.getDid());
                callIntent.putExtra("type", notificationVO.getType());
                callIntent.putExtra("pushType", notificationVO.getPushType());
                callIntent.putExtra("channel", "0");
                callIntent.putExtra("time", notificationVO.getDate());
                callIntent.putExtra("content", notificationVO.getContent());
                callIntent.putExtra("notificationVO", notificationVO);
                // NEW_TASK is required because a receiver's context is not an activity.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }

        }
        else if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
        {

        }
    }
}

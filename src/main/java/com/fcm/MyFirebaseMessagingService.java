package com.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvitix.iphome.activity.CallMobileActivity;
import com.torbemex.ppcs_api.DPS_CONSTANTS;
import com.velleno.pushcore.PushManager;
import com.welteren.core.utils.Base64Util;

import org.json.JSONObject;

import java.util.Map;

/**
 * The service that receives the app's FCM messages (MyApplication names it to PushManager): each message
 * becomes the PUSH_SUCCESS broadcast that CustomService takes, as ZWDPSService makes one of a DPS message;
 * a doorbell call (PushType 01 or 11) also opens the call screen with the message's payload and body.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String[] push = PushManager.parseFCMPush(data.toString());
        Intent intent = new Intent(DPS_CONSTANTS.PUSH_SUCCESS);
        intent.putExtra("content", push[0]);
        intent.putExtra("payload", push[1]);
        intent.putExtra("imgUrl", push[2]);
        intent.putExtra("all", new JSONObject(data).toString());
        sendBroadcast(intent);

        String pushType = pushType(push[1]);
        if ("01".equals(pushType) || "11".equals(pushType)) {
            Intent call = new Intent(this, CallMobileActivity.class);
            call.putExtra("payload", push[1]);
            call.putExtra("body", push[0]);
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(call);
        }
    }

    private static String pushType(String payload) {
        try {
            return new JSONObject(new String(Base64Util.decode(payload.getBytes()))).optString("PushType");
        } catch (Exception e) {
            return "";
        }
    }
}

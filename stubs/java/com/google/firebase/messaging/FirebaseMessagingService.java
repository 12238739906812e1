/*
 * Stand-in for firebase-messaging's FirebaseMessagingService: the served AAR (20.0.1 and later) needs
 * firebase-iid's inner classes, which the build's Firebase stand-in does not have. Play services hands a
 * message for the app's token to the app's service of action com.google.firebase.MESSAGING_EVENT, the
 * message's data as the intent's extras; this service makes a RemoteMessage of it for onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()) && intent.getExtras() != null) {
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

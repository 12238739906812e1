/*
 * Stand-in for Firebase's FirebaseInstanceId, which would get this app instance's push token from
 * Google's servers; they cannot be reached here, so the token is made on the phone: random, made once
 * for the app's process and kept, as the library keeps it. The push server stand-in (stubs/server/push)
 * delivers the messages of a token with AG "FCM" to the phone's Play services.
 */
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized Task<InstanceIdResult> getInstanceId() {
		if (token == null) {
			byte[] bytes = new byte[96];
			new SecureRandom().nextBytes(bytes);
			token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		}
		final String granted = token;
		return Tasks.forResult(new InstanceIdResult() {
			@Override
			public String getToken() {
				return granted;
			}
		});
	}
}

/*
 * Stand-in for Firebase's FirebaseInstanceId, which would fetch a push token from Google's servers;
 * they cannot be reached here, so the token request fails as the library's does without a
 * connection (SERVICE_NOT_AVAILABLE).
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
	}
}

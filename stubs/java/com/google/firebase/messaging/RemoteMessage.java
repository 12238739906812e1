/* Stand-in for firebase-messaging's RemoteMessage (see FirebaseMessagingService): a message's data. */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.util.ArrayMap;

import java.util.Map;

/**
 * Keeps every String extra as data; Firebase's getData leaves out reserved keys such as from and
 * google.-prefixed ones.
 */
public class RemoteMessage {
	private final Map<String, String> data = new ArrayMap<>();

	RemoteMessage(Bundle extras) {
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value instanceof String) data.put(key, (String) value);
		}
	}

	public Map<String, String> getData() {
		return data;
	}
}

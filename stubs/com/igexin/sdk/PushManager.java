/*
 * Stand-in for the Getui push SDK's PushManager (a push service, not rebuilt): initialize does
 * nothing. Push payloads reach the app as the broadcast PushReceiver listens for.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}

/*
 * Replacement for the cheshouye violation-query SDK (com.cheshouye.api.client; not served, its
 * server not reachable), written from the weizhang screens' calls. Its provinces, cities, input
 * rules and violation records come from data.json beside WeizhangClient.
 */
package com.cheshouye.api.client;

import android.app.IntentService;
import android.content.Intent;

public class WeizhangIntentService extends IntentService {
	public WeizhangIntentService() {
		super("WeizhangIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}

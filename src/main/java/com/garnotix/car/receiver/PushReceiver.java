/*
 * Turns push broadcasts into notifications. When the extras carry action 10001, the "payload"
 * bytes are read as a string, parsed by Gson into a PushMessage and handed to showNotice.
 * showNotice posts a notification whose tap opens PushMessageDetailActivity with that message as
 * the "message" extra.
 */
package com.garnotix.car.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.PushMessageDetailActivity;
import com.garnotix.car.entity.PushMessage;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		// getInt returns 0 when "action" is missing, so such broadcasts fall to the default branch
		// and are ignored.
		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// new String(byte[]) decodes with the platform default charset.
					String data = new String(payload);
					Gson gson = new Gson();
					PushMessage pushMessage = gson.fromJson(data, PushMessage.class);
					showNotice(pushMessage);
				}
				break;

			default:
				break;
		}
	}

	private void showNotice(PushMessage pushMessage) {

		NotificationManager manager = (NotificationManager) AppContext.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				AppContext.context);
		builder.setSmallIcon(R.drawable.push); // 必须设置，否则无法显示
		builder.setAutoCancel(true); // 设置为true点击消失
		builder.setContentText(pushMessage.getPm_content());
		builder.setContentTitle(pushMessage.getPm_title());
		Intent intent = new Intent(AppContext.context,
				PushMessageDetailActivity.class);
		intent.putExtra("message", pushMessage);
		// FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent with request code 1, so
		// the tap delivers this message rather than one from an older push.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				AppContext.context, 1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setDefaults(Notification.DEFAULT_ALL); // 使用全部默认提醒方式
		// Every push uses notification id 1, so each new message replaces the one still showing.
		manager.notify(1, builder.build());
	}
}

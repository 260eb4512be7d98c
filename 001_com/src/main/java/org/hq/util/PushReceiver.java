/*
 * Turns a broadcast carrying push text into a system notification that opens the game's main
 * activity when tapped. Only intents with the action org.hq.util.pushAction are handled. The
 * ticker, title, body and id come from the extras, and the id serves both as the PendingIntent
 * request code and as the notification id.
 */
package org.hq.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.hq.config.GameConfig;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if ("org.hq.util.pushAction".equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			String tickerText = extras.getString("tick");
			String contentTitle = extras.getString("title");
			String contentText = extras.getString("content");
			// A missing id defaults to 0, and reusing an id replaces the earlier notification
			// instead of adding a new one.
			int t_id = extras.getInt("id",0);
	        Notification.Builder notification = new Notification.Builder(context);
	        notification.setSmallIcon(GameUtils.getIconInt());
	        notification.setAutoCancel(true);
	        notification.setTicker(tickerText);
	        notification.setWhen(System.currentTimeMillis());
	        notification.setDefaults(Notification.DEFAULT_ALL);
			Intent myIntent = new Intent(context, GameConfig.appClass);
			try {
				PendingIntent contentIntent = PendingIntent.getActivity(context, t_id, myIntent, 0);
				notification.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent);
				notificationManager.notify(t_id, notification.build());
			} catch (Exception e) {
				// Failures are only logged, and only when they carry a message.
				if(e.getMessage()!=null)
					Log.e("pushReceiver",e.getMessage());
			}
		}
	}
}

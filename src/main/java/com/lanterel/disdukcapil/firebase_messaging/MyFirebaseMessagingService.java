/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored through Session. Each
 * data message becomes a local notification, built by NotificationUtils, that opens Home when
 * tapped.
 */
package com.lanterel.disdukcapil.firebase_messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.utils.Session;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private NotificationUtils notificationUtils;
	private Session session;

	@Override
	public void onNewToken(@NonNull String token) {
		super.onNewToken(token);
		Log.e("NEW_TOKEN", "token refreshed");
		// A new Session is made on each refresh, and this is the only place the field is assigned.
		session = new Session(this);
		session.setFirebaseToken(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage){
		super.onMessageReceived(remoteMessage);
		Log.d("MESSAGE_RECEIVED", remoteMessage.getData().toString());

		try {
			Map<String,String> push = remoteMessage.getData();

			// getString throws JSONException for a missing key, so a message without
			// "message_title" or "message_body" is only logged and shows no notification.
			JSONObject jsonObject = new JSONObject( push );
			String title = jsonObject.getString( "message_title" );
			String message = jsonObject.getString( "message_body" );
			Intent intent = new Intent(getApplicationContext(), Home.class);

			showNotificationMessage(getApplicationContext(), title, message, intent);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	private void showNotificationMessage(Context context, String title, String message, Intent intent) {
		notificationUtils = new NotificationUtils(context);
		notificationUtils.showNotificationMessage(title, message, intent);
	}
}

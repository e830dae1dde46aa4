/*
 * Forwards Firebase Cloud Messaging callbacks to the app's SDK managers. Each incoming message
 * goes first to the push SDK manager, then its id and data map go to the OmniSdk manager. Each
 * refreshed token goes to the push SDK, to AppsFlyer and to OmniSdk as the AIHelp push token.
 */
package com.obrezo.game;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wellevex.nosdk.OmniSdkApiManager;
import com.wellevex.push.OmniPushSdkManager;

public class FcmService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage message) {
		super.onMessageReceived(message);
		OmniPushSdkManager.INSTANCE.handleOnMessageReceived(this, message);
		OmniSdkApiManager.getInstance().handleFcmMessageReceived(message.getMessageId(), message.getData());
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		OmniPushSdkManager.INSTANCE.handleOnNewToken(this, token);
		// 上报token用于卸载应用统计
		AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
		OmniSdkApiManager.getInstance().setAIHelpPushToken(token);
	}
}

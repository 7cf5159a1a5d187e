package com.brineria.gameworks_payment_java;

import android.app.Activity;

/** Made by the game with its current Activity, which the channel takes from it. */
public class ChannelStoreManager {

	private final Activity currentActivity;

	public ChannelStoreManager(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}

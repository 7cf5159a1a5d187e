/*
 * Contract for a store channel. The game creates it, calls Initalize with its store manager,
 * reaches payment through getPaymentController and logs in. It also forwards the application,
 * activity lifecycle, new intents and key events to it.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * A game center channel: the game creates one, hands it its store manager and forwards its
 * lifecycle, login and key events to it.
 */
public abstract class BaseGameCenterChannel {

	/**
	 * First call on a channel. In the vivo tests, getCurrentActivity and getStoreManager answer
	 * from the manager given here.
	 */
	public abstract void Initalize(ChannelStoreManager pStore);

	public abstract Activity getCurrentActivity();

	public abstract void SetEnvironment();

	public abstract BasePaymentController getPaymentController();

	public abstract void login(ILoginCallback callback);

	public abstract ChannelStoreManager getStoreManager();

	public abstract void onApplicationCreate(Application application);

	public abstract void onCreate(Activity pActivity, Bundle savedInstanceState);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();

	public abstract void onNewIntent(Intent intent);

	public abstract void openHPLink(String hpUrl);

	/**
	 * Returns whether the channel consumed the key; the vivo channel consumes back and leaves
	 * other keys to the game.
	 */
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract String getChannelName();

	public abstract String getChannelVersion();

	public abstract boolean isSandboxEnabled();
}

/*
 * Base of a channel's payment flow. It keeps the channel that created it, and subclasses supply
 * initialisation with the game's IPaymentCallback, purchases, restore, price lookup and Send
 * methods for reporting purchase results.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;

/** A channel's payment controller; it keeps the channel that made it. */
public abstract class BasePaymentController {

	/**
	 * Fixed at construction; getGameCenter lets subclasses reach the channel.
	 */
	private final BaseGameCenterChannel gameCenter;

	public BasePaymentController(BaseGameCenterChannel channel) {
		gameCenter = channel;
	}

	public BaseGameCenterChannel getGameCenter() {
		return gameCenter;
	}

	public abstract void Initalize(IPaymentCallback callback);

	public abstract Activity getActivity();

	public abstract void SetEnvironment();

	public abstract void Login(ILoginCallback pLoginCallback);

	/**
	 * quantity is passed as text. isDupable is true for repeatable items such as coins_100 and
	 * false for remove_ads in the example game.
	 */
	public abstract void PurchaseItem(String productId, String productInfo, String quantity, boolean isDupable);

	public abstract void RestorePurchase();

	public abstract void WxpayActivityonCreate(Activity pActivity, Intent intent);

	public abstract void WxpayActivityonNewIntent(Intent intent);

	public abstract void WxpayActivityonReq();

	public abstract void WxpayActivityononResp();

	public abstract String getCurrentPurchaseID();

	public abstract String GetFakeDeviceCRC();

	public abstract void SendProcessPurchase(String productId, String paystatus, String receipt);

	public abstract void SendPurchaseFailed(String productId, String reason);

	public abstract void SendRestore(String jsonString);

	public abstract void GetPriceTable();
}

/*
 * Payment events a controller reports to the game, each as one string; in the vivo channel these
 * are comma-joined fields or JSON.
 */
package com.brineria.gameworks_payment_java;

public interface IPaymentCallback {
	void OnProcessPurchaseCallback(String result);

	void OnPurchaseFailedCallback(String result);

	void OnRestoreCallback(String result);

	void OnRequestPurchaseCallback(String result);

	void OnPriceGetCallback(String result);
}

/*
 * Login outcome the channel reports, each with a result string.
 */
package com.brineria.gameworks_payment_java;

public interface ILoginCallback {
	void onComplete(String result);

	void onFailed(String result);
}

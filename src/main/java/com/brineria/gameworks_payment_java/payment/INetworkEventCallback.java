/*
 * Result of a network request, handed over as a key-value map on success and failure alike.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {
	void OnSuccess(Map<String, String> resultMap);

	void OnFail(Map<String, String> resultMap);
}

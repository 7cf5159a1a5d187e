/*
 * Handles login and purchase reporting for the vivo channel and forwards each result to the game
 * as a string. Initalize stores the game's IPaymentCallback once per process. Each Send method
 * then passes comma-joined or JSON strings to that callback, or logs an error when none is set.
 * Login registers a vivo account listener that turns login, logout and cancel events into JSON
 * results and a role report. PurchaseItem reports the product straight back as processed, with no
 * SDK payment call. The price and non-consumable lookups fail locally with "{}", so GetPriceTable
 * and RestorePurchase hand "{}" to the game.
 */
package com.brineria.channel_vivo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController
{
	private Activity currentActivity;
    private IPaymentCallback mGameCallback;
    /**
     * Last product passed to PurchaseItem, returned by getCurrentPurchaseID.
     */
    private String mCurrentPurchaseID = "";
    /**
     * Set by SendRequestPurchase and read back through getCurrentTradeNo.
     */
    private String mCurrentTradeNo = "";
    /**
     * uid of the current vivo account; it is empty after a logout or a cancelled login.
     */
    private String runtimeOpenid = "";
    /**
     * Static, so the guard in Initalize holds across every PaymentController instance in the
     * process.
     */
    private static boolean isInit = false;


    public PaymentController(BaseGameCenterChannel channel) {
        super(channel);
    }

    @Override
    public void Initalize(IPaymentCallback callback)
    {
        // Don't init again.
        if(isInit) return;
        // Only the first call in the process stores the callback and activity; any later call,
        // even on a new controller instance, returns without storing anything.
        isInit = true;
        mGameCallback = callback;
        currentActivity = getActivity();
    }


    public boolean isIAPAvailable()
    {
        return true;
    }

	/**
	 * Reads the activity from the owning channel on each call rather than using the copy cached in
	 * Initalize.
	 */
	@Override
	public Activity getActivity() {
		return getGameCenter().getCurrentActivity();
	}

	@Override
	public void SetEnvironment() {
		GLog.Log("ChannelSDK_vivo::PaymentController->SetEnvironment()");
	}

	/**
	 * Registers the account listener first and then starts the vivo login; results reach
	 * pLoginCallback only through that listener.
	 */
	@Override
	public void Login(final ILoginCallback pLoginCallback) {
		GLog.Log("Login VIVO GameCenter");


		VivoUnionSDK.registerAccountCallback(getActivity(), new VivoAccountCallback() {

			@Override
			public void onVivoAccountLogin(String username, String uid, String authToken) {
				// 登陆成功，返回uid、username、token
				// 		uid:用户的唯一标识
				// 		username:用户账号
				// 		token: 用户凭证

				if (pLoginCallback != null)
				{
					// The success result carries ret "0" plus username, userid and token, and
					// Utility.CreateJson serializes it before onComplete is called.
					Map<String, String> result = new HashMap<String, String>();
					result.put("msg", "login complete");
					result.put("username", username);
					result.put("userid", uid);
					result.put("token", authToken);
					result.put("ret", "0");
					String jsonStr = Utility.CreateJson(result);
					pLoginCallback.onComplete(jsonStr);
				}

				// vivo report role info
				runtimeOpenid = uid;

				// Role info is built from the device CRC and fixed strings rather than game
				// account data, and it is reported after every successful login.
				VivoRoleInfo loginInfo = new VivoRoleInfo(GWCoreUtils.getDeviceCRC(getActivity()), "1", GWCoreUtils.getDeviceCRC(getActivity()), "vivo", "vivo");
				VivoUnionSDK.reportRoleInfo(loginInfo);

			}

			@Override
			public void onVivoAccountLogout(int code) {
				// 注销成功，重置登录状态
				runtimeOpenid = "";
			}

			@Override
			public void onVivoAccountLoginCancel() {
				runtimeOpenid = "";

				// 账号登陆取消
				if (pLoginCallback != null) {
					// The cancel result carries ret "-1" and goes to onFailed rather than
					// onComplete.
					Map<String, String> result = new HashMap<String, String>();
					result.put("msg", "login cancel");
					result.put("ret", "-1");
					pLoginCallback.onFailed(Utility.CreateJson(result));
				}
			}
		});


		VivoUnionSDK.login(getActivity());


	}

	@Override
	public void PurchaseItem(String productId, String productInfo, String quantity, boolean isDupable) {
        // Only productId is used here. It is recorded and reported back at once with status "9000"
        // and an empty receipt, which SendProcessPurchase turns into "sku1,9000,," for product
        // sku1.
        mCurrentPurchaseID = productId;
        SendProcessPurchase(productId,"9000","");
	}

	@Override
	public void RestorePurchase() {
        // Restore Logic
        RequestNonConsumablesTable(new INetworkEventCallback() {

            @Override
            public void OnSuccess(Map<String, String> resultMap) {
                String jsonResult = resultMap.get("result");
                SendRestore(jsonResult);
            }

            // RequestNonConsumablesTable calls OnFail synchronously, so a restore in this class
            // always reports "{}" to the game.
            @Override
            public void OnFail(Map<String, String> resultMap) {
                SendRestore("{}");
            }
        });
	}


    public void dispose()
    {
        // Nothing need to clean.
    }
    
    @Override
    public void WxpayActivityonCreate(Activity pActivity, Intent intent) {
    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {
    }
    
    @Override
    public void WxpayActivityonReq() {
    }
    
    @Override
    public void WxpayActivityononResp() {
    }




	public static String[] permissionsREAD = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", };

	/////////////////////////////////////////////////////////////////////////
	// Get Functions
	/////////////////////////////////////////////////////////////////////////



    @Override
    public String getCurrentPurchaseID()
    {
        return mCurrentPurchaseID;
    }


    @Override
    public String GetFakeDeviceCRC()
    {
        return Utility.GetFakeDeviceCRC(getActivity());
    }

    /////////////////////////////////////////////////////////////////////////
    // Convenience Methods
    /////////////////////////////////////////////////////////////////////////

    public String getCurrentTradeNo()
    {
        return mCurrentTradeNo;
    }

    public void setCurrentTradeNo(String tradeNo)
    {
        mCurrentTradeNo = tradeNo;
    }

    /////////////////////////////////////////////////////////////////////////
    // Data Callback Methods
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void SendProcessPurchase(String productId, String paystatus, String receipt)
    {
        // Joins four fields with commas, the last one always empty. For example, productId "sku1",
        // paystatus "9000" and receipt "" give "sku1,9000,,".
        String listVerifyJson = productId+","+paystatus+","+receipt+","+"";
        if(TextUtils.isEmpty(listVerifyJson))
        {
            listVerifyJson = "";
        }
        if(mGameCallback != null )
        {
            mGameCallback.OnProcessPurchaseCallback(listVerifyJson);
        }
        else
        {
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnProcessPurchaseCallback");
        }
    }

    @Override
    public void SendPurchaseFailed(String productId, String reason)
    {
        // Format is productId,reason; for example, "sku1" and "cancel" give "sku1,cancel".
        String jsonString = productId+","+reason;
        if(TextUtils.isEmpty(jsonString))
        {
            jsonString = "";
        }
        if(mGameCallback != null)
        {
            mGameCallback.OnPurchaseFailedCallback(jsonString);
        }
        else
        {
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnPurchaseFailedCallback");
        }
    }

    @Override
    public void SendRestore(String jsonString)
    {
        if(mGameCallback !=null)
        {
            mGameCallback.OnRestoreCallback(jsonString);
        }
        else
        {
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnRestoreCallback");
        }
    }

    public void SendRequestPurchase(String tradeNo,String skuCode,String skuType,String paraJson)
    {
        // The trade number is stored before the callback runs, so getCurrentTradeNo already
        // returns it while the game handles OnRequestPurchaseCallback.
        setCurrentTradeNo(tradeNo);
        // For example, T1, sku1, type and {} give "T1,sku1,type,{}".
        String listJson = tradeNo+","+skuCode +","+skuType +","+paraJson;

        if(TextUtils.isEmpty(listJson)) {
            listJson = "";
        }

        if(mGameCallback != null)
        {
            mGameCallback.OnRequestPurchaseCallback(listJson);
        }
        else
        {
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnRequestPurchaseCallback");
        }
    }

    /**
     * Cached price table JSON, where "{}" means not loaded. A table that really is "{}" is
     * therefore requested again on every call.
     */
    String _cachedpriceTable = "{}";
    @Override
    public void GetPriceTable()
    {
        if(_cachedpriceTable.equals("{}"))
        {
            RequestPriceTable(new INetworkEventCallback() {

                @Override
                public void OnSuccess(Map<String, String> resultMap) {
                    String jsonResult = resultMap.get("result");
                    // Only a successful response is cached. A failure reports "{}" and leaves the
                    // cache unloaded, so the next call requests the table again.
                    _cachedpriceTable = jsonResult;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);
                }

                @Override
                public void OnFail(Map<String, String> resultMap) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        }
        else
        {
            // A loaded cache is returned directly, without any request.
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }
    }


	/**
	 * Makes no network request: it calls OnFail at once with result "{}", so GetPriceTable always
	 * reports "{}" and never fills the cache.
	 */
	protected void RequestPriceTable(final INetworkEventCallback callback)
	{


        callback.OnFail(new HashMap<String,String>()
        {
            {
                put("result", "{}");
            }
        });
	}

    /**
     * Fails locally in the same way as RequestPriceTable, calling OnFail at once with result "{}".
     */
    protected void RequestNonConsumablesTable(final INetworkEventCallback callback)
    {


        callback.OnFail(new HashMap<String,String>()
        {
            {
                put("result", "{}");
            }
        });
    }



}

/*
 * Connects the game to the vivo union SDK as a game-center channel. Initalize stores the activity
 * and store manager from the ChannelStoreManager, logs a wrong package suffix or missing manifest
 * metadata, then starts the SDK with the manifest app_id. Login and payment go through one lazily
 * created PaymentController, which reads the activity back from this channel. The back key is
 * consumed: once the SDK is initialized it shows the SDK exit prompt, and before that it quits at
 * once. Most lifecycle hooks are left empty.
 */
package com.brineria.channel_vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class ChannelSDK_vivo extends BaseGameCenterChannel {

	private Activity currentActivity;
	private PaymentController mPaymentController;
	private ChannelStoreManager parentStoreManager;
	/**
	 * Set only after initSdk returns; doSdkQuit uses it to choose between the vivo exit prompt and
	 * an immediate quit.
	 */
	private boolean isInitialized = false;

	public ChannelSDK_vivo(){}


	@Override
	public void Initalize(ChannelStoreManager pStore) {

		// The activity must be stored before checkChannelAddon and getAppId run, since both read
		// it through currentActivity.
		currentActivity = pStore.getCurrentActivity();
		parentStoreManager = pStore;

		// check game config
		checkChannelAddon();

		//初始化SDK
		VivoUnionSDK.initSdk(currentActivity.getApplication(), getAppId(), false);
		// Marked only after initSdk, so a back press before this point quits directly instead of
		// calling VivoUnionSDK.exit.
		isInitialized = true;
	}



	/**
	 * Checks are advisory: each problem is only logged, and initialization continues either way. A
	 * package named game.vivo passes the suffix test, while game.main logs an error.
	 */
	private void checkChannelAddon()
	{
		// check application id
		if(!currentActivity.getApplicationInfo().packageName.endsWith(".vivo"))
		{
			GLog.LogError("[渠道接入检查]  VIVO 联运SDK应用包名错误, 未以.vivo结尾");
		}


		// vivo sdk init id check
		String app_id = "";
		String cp_id = "";
		String app_key = "";
		// If a lookup throws, the values not yet read stay empty strings and are reported as
		// missing by the checks below.
		try
		{
			app_id = Utility.GetManifestInfo(currentActivity, "app_id", "");
			cp_id = Utility.GetManifestInfo(currentActivity, "cp_id", "");
			app_key = Utility.GetManifestInfo(currentActivity, "app_key", "");

		}
		catch (Exception e)
		{
			// do nothing
		}

		if(TextUtils.isEmpty(app_id)) {
			GLog.LogError("[渠道接入检查] VIVO 联运SDK 集成错误，没有把app_id添加到 metadata中");
		}

		if(TextUtils.isEmpty(cp_id)) {
			GLog.LogError("[渠道接入检查] VIVO 联运SDK 集成错误，没有把cp_id添加到 metadata中");
		}

		if(TextUtils.isEmpty(app_key)) {
			GLog.LogError("[渠道接入检查] VIVO 联运SDK 集成错误，没有把app_key添加到 metadata中");
		}



	}


	/**
	 * Returns the app_id metadata, or "0" when it is absent or empty, so initSdk always receives a
	 * non-empty string.
	 */
	private String getAppId()
	{
		if (currentActivity == null)
			GLog.LogError("[Error]ChannelSDK_vivo->getAppKey() currentActivity is null");
		String value = Utility.GetManifestInfo(currentActivity, "app_id");
		if (TextUtils.isEmpty(value))
		{
			GLog.LogError("[渠道接入检查] VIVO 联运SDK 集成错误，没有把app_id添加到 metadata中");
			return "0";
		}
		return value;
	}

	/**
	 * Same lookup for app_key, with the same "0" fallback when the metadata is empty.
	 */
	private String getAppKey()
	{
		if (currentActivity == null)
			GLog.LogError("[Error]ChannelSDK_vivo->getAppSecret() currentActivity is null");
		String value = Utility.GetManifestInfo(currentActivity, "app_key");
		if (TextUtils.isEmpty(value))
		{
			GLog.LogError("[渠道接入检查] VIVO 联运SDK 集成错误，没有把app_key添加到 metadata中");
			return "0";
		}
		return value;

	}






	/**
	 * Requires Initalize to have run, since currentActivity is null before it.
	 */
	public Intent getIntent() 
	{
		return getCurrentActivity().getIntent();
	}
	
	public Activity getCurrentActivity() 
	{
		return this.currentActivity;
	}

	@Override
	public void SetEnvironment() {
	}

	@Override
	public BasePaymentController getPaymentController() {

		// Created on first use and reused afterwards, so login and payment calls share one
		// controller and its purchase state.
		if(mPaymentController == null)
		{
			mPaymentController = new PaymentController(this);
		}

		return mPaymentController;
	}

	@Override
	public void login(ILoginCallback callback)
	{
		getPaymentController().Login(callback);
	}

	@Override
	public ChannelStoreManager getStoreManager() {
		return this.parentStoreManager;
	}

	@Override
	public void onApplicationCreate(Application application) {
		// Do Nothing
	}

	@Override
	public void onCreate(Activity pActivity, Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void openHPLink(String hpUrl) {

	}


	/**
	 * Returning true consumes the back key so the host does not handle it; other keys return false
	 * and pass through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			doSdkQuit();
			return  true;
		}
		return false;
	}

	private void doSdkQuit()
	{
		if(!isInitialized){
			GLog.LogError("vivo SDK 尚未初始化");
			GWApkUtils.execApplicationQuit();
			return;
		}

		
		// The SDK shows its own exit prompt; only onExitConfirm quits the app, and cancel leaves
		// the game running.
		VivoUnionSDK.exit(currentActivity, new VivoExitCallback(){

			@Override
			public void onExitConfirm() {
				GLog.LogWarning("vivo SDK 游戏关闭");
				GWApkUtils.execApplicationQuit();
			}

			@Override
			public void onExitCancel() {
				// 取消退出
			}	
		});
	}

    @Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }

	@Override
	public boolean isSandboxEnabled()
	{
		return false;
	}
}

/*
 * Connects the game's activity to the YSDK channel SDK through one lazily created instance that
 * holds the registered ISDKListener and passes login, logout, pay and back-press results on to it.
 * userAgreed is meant to run first: it stores the activity, initializes YSDK and then calls the
 * listener's Login. On a successful login, loginVerify reports the open id, the access token and a
 * pipe-joined verify string to the listener. getUserMsg reads YSDK's stored login record rather
 * than a callback result. The Activity lifecycle hooks are empty.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogOut;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogin;
import com.ixlerex.tzchannellibrary.channelsdk.SDKPay;
import com.ixlerex.tzchannellibrary.channelsdk.YSDKAntiAddictHelper;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;

public class IXLEREX{
	private static final String TAG = IXLEREX.class.getName();
	private ISDKListener listener;
	private Activity activity;
	private static IXLEREX instance;
	private String APP_ID;
	private String Cp_ID;

	/**
	 * The instance is built on the first call and returned on every later call, so all callers
	 * share the same listener and activity.
	 */
	public static IXLEREX getInstance() {
		if (instance == null) {
			instance = new IXLEREX();
		}
		return instance;
	}

	public void setListener(ISDKListener listener) {
		this.listener = listener;
	}

	public String getAPP_ID() {
		return APP_ID;
	}

	/**
	 * This getter returns Cp_ID, and getAPP_ID returns APP_ID. No method in this class assigns
	 * either field, so both getters return null.
	 */
	public String getAPP_KEY() {
		return Cp_ID;
	}
	
	public void sdkInit(Application v) {

	}
	/**
	 * Activity中的onCreate方法实现
	 */
	public void onCreate(Activity v) {

	}
	/**
	 * Activity中的onStart方法实现
	 */
	public void onStart(Activity v) {
		
	}
	/**
	 * Activity中的onRestart方法实现
	 */
	public void onRestart(Activity v) {
		
	}
	/**
	 * Activity中的onResume方法实现
	 */
	public void onResume(Activity v) {
		
	}
	/**
	 * Activity中的onPause方法实现
	 */
	public void onPause(Activity v) {
		
	}
	/**
	 * Activity中的onStop方法实现
	 */
	public void onStop(Activity v) {
		
	}
	/**
	 * Activity中的onDestroy方法实现
	 */
	public void onDestroy(Activity v) {
		
	}
	
	/**
	 * 登陆方法
	 * @param v
	 */
	public void Login(Activity v){
		SDKLogin.sdkLogin(v, new IYsdkLoginCallback() {
			@Override
			public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController loginController) {
				Log.d(TAG, "onYsdkLoginSuccess");
				// loginVerify confirms the login to the YSDK controller before the listener is
				// told of the success.
				loginVerify(ret,loginController);
			}

			@Override
			public boolean onYsdkLoginFail(UserLoginRet ret)
			{
				Log.d(TAG, "onYsdkLoginFail");
				// A failure is only logged. The listener's LoginFail is never called from here, so
				// the game gets no failure callback.
				return false;
			}

			@Override
			public void onYsdkLoginKickOut(UserLoginRet ret)
			{
				Log.d(TAG, "onYsdkLoginKickOut");
				// A kick-out runs the same path as a manual logout: YSDK logs out first, then the
				// listener's LogOut is called.
				LogOut();
			}

			@Override
			public void onYsdkLoginUiClose(UserLoginRet ret)
			{
				Log.d(TAG, "onYsdkLoginUiClose");
			}

			@Override
			public void onAntiAddictionLoginLimit(AntiAddictRet ret)
			{
				Log.d(TAG,"onAntiAddictionLoginLimit");
			}

			@Override
			public void onAntiAddictionTimeLimit(AntiAddictRet ret)
			{
				Log.d(TAG,"onAntiAddictionTimeLimit");
			}
		});
	}
	/**
	 * 注销方法
	 */
	public void LogOut(){
		YSDKApi.logout();
		if (listener != null){
			listener.LogOut();
		}
	}

	/**
	 * 支付方法
	 * @param v
	 * @param payInfo
	 */
	public void pay(Activity v,String payInfo){
		SDKPay.pay(v, payInfo, new IPayListener() {
			@Override
			public void PaySuccess(String msg) {
				if (listener != null) {
					listener.PaySuccess(msg);
				}
			}
			@Override
			public void PayFail(String msg) {
				if (listener != null) {
					// The SDK's failure message is dropped. The listener always receives an empty
					// message and code 1005.
					listener.PayFail("", 1005);
				}
			}

			@Override
			public void PayCancel(String msg) {
				if (listener != null) {
					listener.PayCancel();
				}
			}

			@Override
			public void CallCarrierPay(String msg) {
				if (listener != null) {
					listener.CallCarrierPay();
				}
			}
		});
	}
	/**
	 * 用户同意后初始化YSDK
	 */
	public void userAgreed(Activity v){
		Log.d(TAG, "userAgreed");
		activity = v;
		// The main activity's class name is passed to YSDK before init runs.
		YSDKApi.setMainActivity(v.getClass().getName());
		YSDKApi.init();
		YSDKAntiAddictHelper.setAntiAddictListener(v);
		if(listener != null){
			// The listener's Login is called only after YSDK has been initialized, so a
			// Login(Activity) call made from this callback finds YSDK ready.
			listener.Login();
		}
	}
	/**
	 * 将平台登录相关信息作为参数拼接到url上
	 */
	public static String getUserMsg(String url){
		//获取登陆的相关信息
		UserLoginRet userLoginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(userLoginRet);
		int platform = userLoginRet.platform;
		String openId = userLoginRet.open_id;
		String pf = userLoginRet.pf;
		String pfKey = userLoginRet.pf_key;
		String accessToken = userLoginRet.getAccessToken();
		String payToken = userLoginRet.getPayToken();
		int flag = userLoginRet.flag;
		String platForm = "";
		// Platform 1 maps to "qq". Any other value, including the value in an empty record, maps
		// to "wx".
		if(platform == 1){
			platForm = "qq";
		}else{
			platForm = "wx";
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("platform1", platForm);
		builder.appendQueryParameter("paytoken1", payToken);
		builder.appendQueryParameter("flag1", String.valueOf(flag));
		builder.appendQueryParameter("pf1", pf);
		builder.appendQueryParameter("accesstoken1", accessToken);
		builder.appendQueryParameter("openid1", openId);
		builder.appendQueryParameter("pfkey1", pfKey);
		return builder.toString();
	}
	private void loginVerify(UserLoginRet loginRet, IYsdkLoginController loginController){
		int platform = loginRet.platform;
		String openId = loginRet.open_id;
		String pf = loginRet.pf;
		String pfKey = loginRet.pf_key;
		String accessToken = loginRet.getAccessToken();
		String platForm = "";
		if(platform == 1){
			platForm = "qq";
		}else{
			platForm = "wx";
		}
		// With platform 1, pay token "T", flag 0, pf "P" and pf key "K", the result is
		// "qq|T|0|P|K". This string is passed to LoginSuccess as its third argument.
		String verifyUrl = platForm +"|"+loginRet.getPayToken()+"|"+loginRet.flag+"|"+pf+"|"+pfKey;
		loginController.onGameLoginSuccess();
		if(listener != null){
			listener.LoginSuccess(openId,accessToken,verifyUrl);
		}
	}

	public boolean goodsLssue(String mmcId){

		// listener is not checked for null here, so a call made before setListener throws
		// NullPointerException. Only mmcId comes from the caller; the first argument is a fixed
		// string and the price is empty. The method always returns true.
		listener.goodsLssue("xiaomi",mmcId,"");
		return true;

	}

	public void goodMiss(String mmcId){

	}

	public void roleUpgrade(Activity activity, String info){

	}

	public void reportUserData(Activity activity, String info){

	}


	public void onBackPressed(Activity v) {
		// The back press is handed to the logout flow. exit reaches the listener only when
		// LogOutListener fires, and in SDKBaseActivity exit then closes the activity.
		SDKLogOut.ucSdkLogout(v, new ILogOutListener() {
			@Override
			public void LogOutListener() {
				if(listener != null){
					listener.exit();
				}
			}
		});
	}
}

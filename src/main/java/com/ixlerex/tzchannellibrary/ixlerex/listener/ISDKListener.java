package com.ixlerex.tzchannellibrary.ixlerex.listener;

/**
 * Callbacks from IXLEREX to the game. The third LoginSuccess argument carries the pipe-joined verify
 * string.
 */
public interface ISDKListener {
	// 登录成功
	void LoginSuccess(String cpsid,String sid,String vt);
	// 登录失败
	void LoginFail(String msg, int code);
	// 支付成功
	void PaySuccess(String msg);
	// 支付失败
	void PayFail(String msg, int code);
	// 退出上层
	void exit();
	// 取消退出上层
	void exitanCancel();

    void goodsLssue(String orderSerial,String goodNo, String price);

	void PayCancel();

	void CallCarrierPay();
	
	void LogOut();

    void Login();

	void ReLoginSuccess(String sid, String vt);

}

package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;

/**
 * Base activity for games. It forwards lifecycle calls to the IXLEREX singleton and receives its
 * callbacks. The empty callback bodies are meant to be overridden by subclasses.
 */
public class SDKBaseActivity extends Activity implements ISDKListener {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity becomes the listener after IXLEREX.onCreate. Each new instance replaces the
        // previously registered listener.
        IXLEREX.getInstance().onCreate(this);
        IXLEREX.getInstance().setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IXLEREX.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IXLEREX.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IXLEREX.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IXLEREX.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IXLEREX.getInstance().onRestart(this);
    }

    /**
     * Super is not called, so back never closes the activity directly. Closing happens only when
     * IXLEREX's logout callback reaches exit().
     */
    @Override
    public void onBackPressed()
    {
        IXLEREX.getInstance().onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        // IXLEREX is notified before super.onDestroy runs the framework teardown.
        IXLEREX.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void LoginSuccess(String uid, String token, String ext) {

    }

    @Override
    public void LoginFail(String msg, int code) {

    }

    @Override
    public void PaySuccess(String msg) {

    }

    @Override
    public void PayFail(String msg, int code) {

    }

    /**
     * This calls super.onBackPressed to skip the override above, which would otherwise start the
     * logout flow again.
     */
    @Override
    public void exit() {
        super.onBackPressed();
    }

    @Override
    public void exitanCancel() {

    }

    @Override
    public void goodsLssue(String orderSerial,String goodNo, String price) {

    }

    @Override
    public void PayCancel() {

    }

    @Override
    public void CallCarrierPay() {

    }

    @Override
    public void ReLoginSuccess(String uid, String token) {

    }

    @Override
    public void LogOut() {

    }

    @Override
    public void Login() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to YSDK so it gets replies from activities it started.
        YSDKApi.onActivityResult(requestCode, resultCode, intent);
    }
}

/*
 * Registers the YSDK anti-addiction listeners and turns each instruction the SDK sends into a
 * prompt on the given Activity. Login-limit and time-limit notices with a ret.ret of 0 both go to
 * executeInstruction. It picks by ret.type: an in-page WebView popup (3), a dialog that logs the
 * user out (2), or a dialog that only informs (1). A static flag allows one prompt at a time; it
 * is set when a prompt opens and cleared only by that prompt's button. Each prompt that is shown
 * is reported back through YSDKApi.reportAntiAddictExecute with the current time.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.channel.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

public class YSDKAntiAddictHelper {
    // 当前是否正在执行防沉迷指令
    private static boolean mAntiAddictExecuteState;


    /**
     * Every later prompt is built on the mActivity captured here, so call this with the Activity
     * meant to host the prompts.
     */
    public static void setAntiAddictListener(final Activity mActivity){
        // 登录防沉迷回调
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Notices with a non-zero ret.ret are dropped with no prompt and no report.
                if(ret.ret == 0) {
                    YSDKAntiAddictHelper.executeInstruction(mActivity, ret);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                if(ret.ret == 0) {
                    YSDKAntiAddictHelper.executeInstruction(mActivity,ret);
                }
            }
        });
        // 实名注册窗口关闭回调
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                Log.w("YSDKAntiAddictHelper", "关闭窗口");
            }
        });

    }

    /**
     * ret.modal is read once and captured for the WebView popup's close button. The dialog types
     * ignore it.
     */
    private static void executeInstruction(Activity activity, final AntiAddictRet ret){
        final int modal = ret.modal;  // 0：默认值。 1：立即下线模式。
        switch (ret.type){
            case 3:
                // 游戏使用页内嵌的一个webView提示
                if(!mAntiAddictExecuteState){
                    mAntiAddictExecuteState = true;

                    View popupView = View.inflate(activity, R.layout.pop_window_web_layout, null);
                    WebView webView = popupView.findViewById(R.id.pop_window_webview);

                    webView.getSettings().setJavaScriptEnabled(true);
                    // 页面中的链接在webview中打开
                    webView.setWebViewClient(new WebViewClient());
                    //加载内容
                    webView.loadUrl(ret.url);

                    // The popup is a fixed 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(popupView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    Button closeButton = popupView.findViewById(R.id.pop_window_close);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only modal 1 forces a logout. With modal 0 the popup simply closes.
                            if(modal == 1){
                                // 强制下线用户
                                IXLEREX.getInstance().LogOut();
                            }
                            popupWindow.dismiss();
                            // The flag is cleared after dismissal so that the next instruction can
                            // open a new prompt.
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                    // The report is sent as soon as the prompt is shown, not when the user closes
                    // it. The dialog cases below do the same.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2:
                // 弹窗提示
                if(!mAntiAddictExecuteState){
                    mAntiAddictExecuteState = true;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    // In type 2 this button always logs the user out, whatever ret.modal holds.
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // 强制下线用户
                            IXLEREX.getInstance().LogOut();
                            changeExecuteState(false);
                        }
                    });
                    // Because the dialog is not cancelable, the back key and outside taps cannot
                    // close it. The button is the only path that clears the flag.
                    builder.setCancelable(false);
                    builder.show();

                    YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                }
                break;
            case 1:
                if(!mAntiAddictExecuteState){
                    mAntiAddictExecuteState = true;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            // Type 1 only clears the flag, and the user stays logged in.
                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // Unknown types show nothing, leave the flag as it is and send no report.
            default:
                break;
        }
    }

    private static void changeExecuteState(boolean state){
        mAntiAddictExecuteState = state;
    }
}

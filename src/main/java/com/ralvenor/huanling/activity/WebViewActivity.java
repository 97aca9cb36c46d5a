/*
 * Hosts the H5 game in the shared bridge web view, with a second web view and splash, error and
 * progress overlays. When Login is invoked, it waits 1200 ms and starts the IXLEREX login, unless
 * the change button was pressed. LoginSuccess gets the notch height, then builds the game URL from
 * the user id, token and ext and loads it. Page messages reach DataListener as JSON with a type
 * and param and are routed to IXLEREX pay, role reporting or the clipboard. Pay failure and cancel
 * results go back to the page through ChannelSDK.payResponse. Paid order ids are appended to the
 * "ORDER" preference before the order info is uploaded.
 */
package com.ralvenor.huanling.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.ralvenor.huanling.R;
import com.ralvenor.huanling.application.Constants;
import com.ralvenor.huanling.application.MyApplication;
import com.ralvenor.huanling.http.HttpRequestFactory;
import com.ralvenor.huanling.utils.ISBangs;
import com.ralvenor.huanling.utils.Preferences;
import com.ralvenor.huanling.utils.SystemUtil;
import com.ralvenor.huanling.utils.ToastUtils;
import com.ralvenor.tzlibrary.View.IMyBridgeWebViewListener;
import com.ralvenor.tzlibrary.View.IMyWebViewListener;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ralvenor.tzlibrary.View.MyWebView;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements IMyBridgeWebViewListener, IMyWebViewListener {
    private LinearLayout errorShow;
    private static final String TAG = WebViewActivity.class.getCanonicalName();

    private LinearLayout progressLayout;
    private FrameLayout webSplash;
    private MyWebView payWebview;
    private Button changeBtn;

    /**
     * Set by the change button, and nothing here sets it back to false. From then on, every
     * pending or later delayed login skips the SDK call.
     */
    private boolean isChange = false;

    @Override
    public void initViews() {
        MyApplication.curContext = this;
        webSplash = findViewById(R.id.web_splash);
        payWebview = findViewById(R.id.pay_webview);
        myWebview = findViewById(R.id.webview);
        errorShow = findViewById(R.id.web_error_ll);
        // INVISIBLE rather than GONE, so the error overlay keeps its layout space while hidden.
        errorShow.setVisibility(View.INVISIBLE);
        progressLayout = findViewById(R.id.progress_layout);
        changeBtn = findViewById(R.id.change_btn);
        myWebview.setiMyBridgeWebViewListener(this);
        payWebview.setListener(this);
        payWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.web_error_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the web view's error flag before reloading. The splash stays up until
                // loadFinish hides it again.
                myWebview.setErrorStatus(false);
                webSplash.setVisibility(View.VISIBLE);
                errorShow.setVisibility(View.INVISIBLE);
                myWebview.reload();
            }
        });
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "initViews changeBtn");
                // Set before LogOut so that a delayed login still waiting in Login does nothing.
                // The LogOut override below shows the splash and starts a fresh login.
                isChange = true;
                IXLEREX.getInstance().LogOut();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, which has already run initViews, so the views the listener
        // needs exist.
        keyboardListener();
        ImgValues.readAssetsTxt(this);
    }

    @Override
    public void Login() {
        super.Login();
        // The no-argument Handler posts to the calling thread's looper. If the change button is
        // pressed before the 1200 ms run out, no login starts from here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "initViews ready to login");
                if (!isChange) {
                    Log.d(TAG, "initViews start login");
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }
                    IXLEREX.getInstance().Login(WebViewActivity.this);
                }
            }
        }, 1200);

    }

    @Override
    public void LoginSuccess(final String uid, final String token, final String ext) {
        HttpRequestFactory.upDataOrderInfo();
        Logger.i(ext);
        // Loading waits for the notch height, because loadWebUrl puts notch_height into the URL.
        ISBangs.nochHeight(this, new ISBangs.INochHeightListener() {
            @Override
            public void Height(int height) {
                notch_height = height;
                loadWebUrl(uid, token, ext);
            }
        });
    }

    @Override
    public void ReLoginSuccess(final String uid, final String token) {
        //清除webview缓存
        WebStorage.getInstance().deleteAllData();
        // Replaces the web view client with one that clears history after every history update, so
        // back navigation finds no earlier pages. ext is sent empty on relogin.
        myWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                view.clearHistory();
            }
        });
        loadWebUrl(uid, token, "");
    }

    @Override
    public void LogOut() {
        webSplash.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        IXLEREX.getInstance().Login(this);
    }

    @Override
    public void LoginFail(String msg, int code) {
        super.LoginFail(msg, code);
    }

    @Override
    public void PaySuccess(String orderID) {
        setOrderData(orderID);
        HttpRequestFactory.upDataOrderInfo();
    }

    private void setOrderData(String orderID) {
        // Ids are joined with a leading space. For example, "" becomes " A1", then " A1 B2" after
        // a second payment B2.
        String cacheObInfo = Preferences.getPrefer().getString("ORDER", "");
        cacheObInfo = cacheObInfo + " " + orderID;
        Preferences.getPrefer().putString("ORDER", cacheObInfo);

    }

    @Override
    public void PayFail(String msg, int code) {
        // Sends {"code":..,"mgs":..}. JSONObject.quote turns the JSON text into an escaped
        // JavaScript string literal, so the page receives it as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("mgs", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myWebview.loadUrl("javascript:ChannelSDK.payResponse(" + JSONObject.quote(jsonObject.toString()) + ")");
        Logger.i(msg + "    " + code);
    }

    @Override
    public void PayCancel() {
        // Cancel always reports code 1004. Here the JSON text is put inside single quotes, not
        // passed through quote.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1004);
            jsonObject.put("mgs", "cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        myWebview.loadUrl("javascript:ChannelSDK.payResponse('" + jsonObject + "')");
        Logger.i("取消");
    }

    @Override
    public void loadErrorListener(String url) {
        errorShow.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish(String url) {
        Log.d(TAG, "loadFinish url: " + url);
        webSplash.setVisibility(View.GONE);
    }


    @Override
    public void DataListener(String data) {
        Logger.i("H5---->" + data);
        try {
            // param is read twice: as text for actionCopy and as an object for the other types. If
            // param is an object, optString returns its JSON text. Unknown types are ignored, and
            // malformed JSON is only logged.
            JSONObject jsonData = new JSONObject(data);
            String type = jsonData.optString("type", "");
            String param = jsonData.optString("param", "");
            JSONObject object = jsonData.optJSONObject("param");

            if ("actionPayFun".equals(type)) {
                // actionPayFun expects param.url.pay_param, which is passed to the SDK unchanged.
                JSONObject urlParam = object.optJSONObject("url");
                String urlData = urlParam.optString("pay_param");
                IXLEREX.getInstance().pay(this, urlData);
            } else if ("reportRoleInfo".equals(type)) {
                IXLEREX.getInstance().reportUserData(this, object.toString());
            } else if ("roleUpgrade".equals(type)) {
                IXLEREX.getInstance().roleUpgrade(this, object.toString());
            } else if ("actionCopy".equals(type)) {
                // 复制角色名
                saveDataToClip(param);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void saveDataToClip(String roleName) {
        ClipboardManager myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        myClipboard.setPrimaryClip(ClipData.newPlainText("Label", roleName));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because myWebview is static, this also nulls it for onStart and onStop of any other
        // instance.
        destroyWebView();
    }

    /**
     * 加载url
     */
    private void loadWebUrl(String openID, String authSessionId, String ext) {
        String url = Constants.WEB_GAME_URL;
        // Parameters are appended in a fixed order. uuid and uid both carry openID, and
        // bottom_height is always "0".
        Uri.Builder buf = Uri.parse(url).buildUpon();
        buf.appendQueryParameter("platform", "android");
        buf.appendQueryParameter("app_id", Constants.APP_ID);
        buf.appendQueryParameter("channel_id", Constants.CHANNEL_ID);
        buf.appendQueryParameter("notch_height", String.valueOf(notch_height));
        buf.appendQueryParameter("bottom_height", "0");
        buf.appendQueryParameter("token", authSessionId);
        buf.appendQueryParameter("uuid", openID);
        buf.appendQueryParameter("uid", openID);
        buf.appendQueryParameter("ext", ext);
        buf.appendQueryParameter("phone_model", SystemUtil.getSystemModel());
        buf.appendQueryParameter("sys_ver", SystemUtil.getSystemVersion());

        String cpuName = SystemUtil.getCpuName();
        if (TextUtils.isEmpty(cpuName)) {
            buf.appendQueryParameter("cpu_name", "");
        } else {
            // Spaces are removed from the CPU name, so "ARM Cortex A53" becomes "ARMCortexA53". An
            // empty or null name is sent as an empty value.
            buf.appendQueryParameter("cpu_name", cpuName.replaceAll(" ", ""));
        }

        String auth_url = buf.toString();
        Logger.i("loadWebUrl--" + url);
        // The splash stays up until loadFinish reports that the page has loaded.
        webSplash.setVisibility(View.VISIBLE);
        if (myWebview != null) {
            myWebview.loadUrl(auth_url);
        }

    }

    @Override
    public void LogListener(String data) {
        Logger.i("H5调用-->" + data);
    }

    @Override
    public void ToastListener(String data) {
        ToastUtils.show(data);
    }

    /**
     * The empty body skips the default handling, so the back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {

    }

    public void destroyWebView() {
        if (myWebview != null) {
            // Loading about:blank stops the current page. pauseTimers pauses timers for every
            // WebView in the process, not just this one.
            myWebview.clearHistory();  //退出时刻删除历史纪录
            myWebview.clearCache(true);
            myWebview.loadUrl("about:blank"); //加载一个空白页
            myWebview.freeMemory();
            myWebview.pauseTimers();
            myWebview = null;
        }
    }
}

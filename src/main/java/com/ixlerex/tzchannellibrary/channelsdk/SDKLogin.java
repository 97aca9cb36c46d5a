/*
 * Builds a YSDK login configuration and opens the login UI on the given Activity. A map of
 * agreement titles to addresses goes into the config's privacy settings, and the config also sets
 * ePlatform.QQ and ePlatform.WX as platforms, portrait layout, auto-login, the YSDK anti-addiction
 * dialog and the Activity's class name for coupon dialogs. The login result reaches the caller
 * only through its IYsdkLoginCallback.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;

import java.util.HashMap;
import java.util.Map;

public class SDKLogin {

    /**
     * Keys of the privacy map given to configPrivacyInfo, each paired with the URL constant of the
     * same topic below. They must stay distinct, or a later put overwrites an earlier entry.
     */
    private static final String TEXT_SERVICE = "《服务协议》";
    private static final String TEXT_PRIVACY = "《隐私协议》";
    private static final String TEXT_CHILD_PROTECTION = "《儿童隐私保护声明》";
    private static final String TEXT_PERSONAL_COLLECTION = "《个人信息收集清单》";
    private static final String TEXT_THIRD_PARTY_SHARED = "《第三方共享信息清单》";

    private static final String URL_YYB_SERVICE = "https://rule.tencent.com/rule/preview/62049e9c-bd24-4a3c-93e4-9c227d790422";
    private static final String URL_YYB_PRIVACY = "https://privacy.qq.com/document/preview/41461bd464274ce0b5e34181785f5c13";
    private static final String URL_CHILD_PROTECTION = "https://privacy.qq.com/mb/policy/kids-privacypolicy";
    private static final String URL_PERSONAL_COLLECTION = "https://privacy.qq.com/document/preview/391d74934b4f447487bc4fffbc3e5e5e";
    private static final String URL_THIRD_PARTY_SHARED = "https://privacy.qq.com/document/preview/e7e895203601428fadd149e0fae2e148";

    /**
     * Returns as soon as YSDKApi.loginWithUi has been called, so the login outcome arrives later
     * through loginCallback. Each call builds a fresh map and config.
     */
    public static void sdkLogin(Activity activity, IYsdkLoginCallback loginCallback) {
        // HashMap keeps no insertion order, so the SDK may receive the five entries in a different
        // order from the put calls.
        Map<String, String> map = new HashMap<>();
        map.put(TEXT_SERVICE, URL_YYB_SERVICE);
        map.put(TEXT_PRIVACY, URL_YYB_PRIVACY);
        map.put(TEXT_CHILD_PROTECTION, URL_CHILD_PROTECTION);
        map.put(TEXT_PERSONAL_COLLECTION, URL_PERSONAL_COLLECTION);
        map.put(TEXT_THIRD_PARTY_SHARED, URL_THIRD_PARTY_SHARED);

        // getClass().getName() gives the runtime class, so a subclassed Activity passes its own
        // name and not the base class name.
        YsdkLoginConfig config = new YsdkLoginConfig.Builder()
                // 是否只展示手Q和微信手机拉起登录快捷按钮
                .configPhoneLoginPlatform(false)
                // 礼包、优惠券等通过通用Dialog展示的时候，传入对应Activity的ClassName文件名
                .configCouponViewShownInActivityClassName(activity.getClass().getName())
                // 是否自动登录
                .configYsdkAutoLogin(true)
                // 是否跳过YSDK防沉迷
                .configSkipYsdkAntiAddiction(false)
                // 配置是否使用YSDK的防沉迷提示弹框来进行防沉迷提示
                .configYsdkAntiAddictionDialog(true)
                // 自定义部分游戏专属隐私协议
                .configPrivacyInfo(map)
                // 是否显示关闭按钮
                .configShowCloseButton(false)
                // 登录失败时，是否显示错误原因
                .configShowLoginFailToast(true)
                // 设置登陆界面需要展示的方式
                .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
                // 登录界面屏幕方向
                .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.PORTRAIT)
                .create();
        // 登录授权
        YSDKApi.loginWithUi(config, activity, loginCallback);
    }
}

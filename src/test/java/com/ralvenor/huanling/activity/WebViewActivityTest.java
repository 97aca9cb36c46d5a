/*
 * Robolectric tests that drive WebViewActivity through start-up, consent, login, page messages,
 * payment, account switching, load errors, lifecycle and anti-addiction notices. Before building
 * the activity, each test starts a local game server and points HttpRequest's base URL property at
 * it, so the config request from onCreate reaches that server. tearDown resets the property, the
 * paid flag and the server. The helpers work on the main looper: dialog() and login() wait for
 * results from other threads, and pageMessage() sends messages the way the page does, through the
 * bridge URL.
 */
package com.ralvenor.huanling.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixlerex.tzchannellibrary.main.IXLEREX;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;
import com.ralvenor.huanling.R;
import com.ralvenor.huanling.Screen;
import com.ralvenor.huanling.http.HttpRequest;
import com.ralvenor.huanling.utils.Preferences;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as it starts, against the game-server and SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private GameServer server;
    /**
     * Kept so the lifecycle test can pause, stop and restart the same activity.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears any earlier login so each test starts without a logged-in player.
        YSDKApi.logout();
        server = GameServer.start(GameServer.CONFIG);
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.baseUrl());
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Resets the paid flag that one test sets, so later tests again see unpaid orders.
        ReflectionHelpers.setStaticField(YSDKApi.class, "paid", false);
        System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
        server.stop();
    }

    private AlertDialog dialog() throws InterruptedException {
        return (AlertDialog) Screen.waitFor(ShadowAlertDialog::getLatestAlertDialog);
    }

    /**
     * idle() runs what the click posted, such as dismissal or finish(), before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private WebView webView() {
        return activity.findViewById(R.id.webview);
    }

    /** Agrees, waits out the delay before login, picks a platform, and waits for a new page. */
    private Uri agreeAndLogin(int platform) throws InterruptedException {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return login(platform);
    }

    private Uri login(int platform) throws InterruptedException {
        String before = shadowOf(webView()).getLastLoadedUrl();
        // 1200 ms covers the delay before the login chooser appears, and the item index picks the
        // platform.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        // Waits for the web view to load a URL different from the one before, which is the game
        // page built from the login.
        return Uri.parse(Screen.waitFor(() -> {
            String url = shadowOf(webView()).getLastLoadedUrl();
            return url == null || url.equals(before) ? null : url;
        }));
    }

    private static UserLoginRet record() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    private void pageMessage(String type, Object param) throws Exception {
        String data = new JSONObject().put("type", type).put("param", param).toString();
        // The client must claim the URL rather than let the page navigate to it.
        assertTrue(shadowOf(webView()).getWebViewClient()
                .shouldOverrideUrlLoading(webView(), "yy://submitFromWeb/" + Uri.encode(data)));
    }

    private String orders() {
        // Pending order notices are kept under ORDER; trim makes a blank value read as "".
        return Preferences.getPrefer().getString("ORDER", "").trim();
    }

    @Test
    public void startsThroughConsentAndLoginIntoTheGame() throws Exception {
        AlertDialog consent = dialog();
        // The consent text must carry both links from the config answer.
        assertTrue(shadowOf(consent).getMessage().toString().contains("http://sdk.sample-games.example/privacy.html"));
        assertTrue(shadowOf(consent).getMessage().toString().contains("http://sdk.sample-games.example/register.html"));

        Uri game = agreeAndLogin(0);
        UserLoginRet ret = record();
        // Chooser item 0 leaves platform 1 in the login record.
        assertEquals(1, ret.platform);
        assertEquals("http://sdk.sample-games.example/h5/index.html", game.buildUpon().clearQuery().toString());
        assertEquals("android", game.getQueryParameter("platform"));
        assertEquals("178", game.getQueryParameter("app_id"));
        assertEquals("6130", game.getQueryParameter("channel_id"));
        assertEquals("0", game.getQueryParameter("notch_height"));
        assertEquals(ret.getAccessToken(), game.getQueryParameter("token"));
        assertEquals(ret.open_id, game.getQueryParameter("uuid"));
        assertEquals(ret.open_id, game.getQueryParameter("uid"));
        // ext is "qq", the pay token, a 0, pf and pf_key, separated by |.
        assertEquals("qq|" + ret.getPayToken() + "|0|" + ret.pf + "|" + ret.pf_key, game.getQueryParameter("ext"));
        for (String name : new String[] {"phone_model", "sys_ver", "cpu_name"}) {
            assertNotNull(game.getQueryParameter(name));
        }

        View splash = activity.findViewById(R.id.web_splash);
        // The splash stays until the page reports it has finished loading.
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), game.toString());
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void disagreeClosesTheActivity() throws Exception {
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configFailureShowsItsMessageAndGoesOnToLogin() throws Exception {
        // An address expected to refuse the connection, so the config request fails and its
        // message is toasted.
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNotNull(Screen.waitFor(ShadowToast::getTextOfLatestToast));
        // With no consent dialog, login follows directly; chooser item 1 gives "wx" as the first
        // ext field.
        assertEquals("wx", login(1).getQueryParameter("ext").split("\\|")[0]);
    }

    @Test
    public void pageMessagesPayAndCopyAndTheOrderIsDelivered() throws Exception {
        agreeAndLogin(1);
        pageMessage("actionCopy", "role one");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("role one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Points at the local server so that delivery of the order can be checked.
        String notify = server.baseUrl() + "/notify?order=7";
        JSONObject pay = new JSONObject().put("url", new JSONObject().put("pay_param",
                new JSONObject().put("zoneId", "1").put("saveValue", "60").put("notify_url", notify).toString()));
        pageMessage("actionPayFun", pay);
        // Before payment nothing is stored, and the page gets back a result containing code 1004.
        assertEquals("", orders());
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("\"code\":1004"));

        // Makes the next payment count as paid.
        ReflectionHelpers.setStaticField(YSDKApi.class, "paid", true);
        // getUserMsg adds the player's openid1 and platform1 to the notify URL.
        String sent = IXLEREX.getUserMsg(notify);
        assertEquals(record().open_id, Uri.parse(sent).getQueryParameter("openid1"));
        assertEquals("wx", Uri.parse(sent).getQueryParameter("platform1"));
        pageMessage("actionPayFun", pay);
        // A paid order is stored first, then removed once its notice reaches the server.
        assertEquals(notify, orders());
        Screen.waitFor(() -> orders().isEmpty());
    }

    @Test
    public void anOrderNoticeThatFailsIsKept() throws Exception {
        agreeAndLogin(0);
        // An unreachable notify URL keeps the order under ORDER after the failure is logged.
        activity.PaySuccess("http://127.0.0.1:1/notify?order=8");
        Screen.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Failed to connect")));
        assertEquals("http://127.0.0.1:1/notify?order=8", orders());
    }

    @Test
    public void payingLoggedOutLogsOutAndShowsTheLogin() throws Exception {
        agreeAndLogin(0);
        // Marks the page as loaded so the splash is hidden before the logout.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "");
        YSDKApi.logout();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Paying while logged out must show the splash again and a new dialog.
        IXLEREX.getInstance().pay(activity, new JSONObject().put("notify_url", "x").toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_splash).getVisibility());
        assertNotEquals(chooser, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchAccountShowsTheLoginAgainAndReloads() throws Exception {
        Uri first = agreeAndLogin(0);
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), first.toString());
        // The switch-account button clears the login record and brings back the splash until the
        // next login.
        activity.findViewById(R.id.change_btn).performClick();
        assertEquals("", record().open_id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_splash).getVisibility());
        Uri second = login(1);
        assertNotEquals(first.getQueryParameter("uid"), second.getQueryParameter("uid"));

        // ReLoginSuccess loads the game again with the given uid and token.
        activity.ReLoginSuccess("uid3", "token3");
        Uri third = Uri.parse(shadowOf(webView()).getLastLoadedUrl());
        assertEquals("uid3", third.getQueryParameter("uid"));
        assertEquals("token3", third.getQueryParameter("token"));
    }

    @Test
    public void loadErrorShowsTheErrorViewAndRetryReloads() throws Exception {
        View error = activity.findViewById(R.id.web_error_ll);
        // The error view starts INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, error.getVisibility());
        shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "net::ERR_NAME_NOT_RESOLVED", "http://x/index.html");
        assertEquals(View.VISIBLE, error.getVisibility());

        // Tapping the error text hides the error, shows the splash and calls reload exactly once.
        activity.findViewById(R.id.web_error_text).performClick();
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_splash).getVisibility());
        assertEquals(1, shadowOf(webView()).getReloadInvocations());
    }

    @Test
    public void lifeCyclePausesAndResumesThePageAndKeyboardTogglesTheBars() throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Navigation is hidden at start; only that one flag is compared.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        WebView page = webView();
        controller.pause().stop();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        // Stopping the activity saves the resource record file.
        assertTrue(new java.io.File(activity.getFilesDir(), "res_info.properties").exists());
        controller.start();
        assertTrue(shadowOf(page).wasOnResumeCalled());

        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int height = decor.getHeight();
        // Halving the display height and dispatching a layout pass hides half the root, past the
        // quarter threshold, so the keyboard counts as shown: the bars come back and the content
        // shrinks to the frame's bottom.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height / 2);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        assertEquals(height / 2, content.getLayoutParams().height);
        // Restoring the height hides the bars again and gives the content its full height back.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(height, content.getLayoutParams().height);
    }

    @Test
    public void thePayPageLogAndToastReachTheListener() throws Exception {
        // Fetches the object the pay web view exposes to JavaScript as MyWebView and calls its
        // toast and log methods by reflection, as a page would.
        Object page = shadowOf((WebView) activity.findViewById(R.id.pay_webview)).getJavascriptInterface("MyWebView");
        for (String call : new String[] {"toast", "log"}) {
            Method method = page.getClass().getMethod(call, String.class);
            method.setAccessible(true);
            method.invoke(page, "from " + call);
        }
        // Runs whatever those calls posted to the main looper before checking.
        shadowOf(getMainLooper()).idle();
        assertEquals("from toast", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("H5调用-->from log")));
    }

    @Test
    public void antiAddictionInstructionsShowOneAtATimeAndAreReported() throws Exception {
        agreeAndLogin(0);
        // The listener the app handed to YSDKApi is read from a static field so notices can be
        // sent straight to it.
        AntiAddictListener listener = ReflectionHelpers.getStaticField(YSDKApi.class, "antiAddictListener");
        AntiAddictRet notice = new AntiAddictRet();
        notice.type = 1;
        notice.title = "notice";
        listener.onTimeLimitNotify(notice);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("notice", shadowOf(shown).getTitle());
        AntiAddictRet kick = new AntiAddictRet();
        kick.type = 2;
        kick.title = "kick";
        // A second notice is not shown on top of an open one; the first dialog stays the latest.
        listener.onLoginLimitNotify(kick);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Confirming a type 1 notice keeps the player logged in.
        click(shown, AlertDialog.BUTTON_POSITIVE);
        assertFalse(record().open_id.isEmpty());

        listener.onLoginLimitNotify(kick);
        // Confirming a type 2 notice logs the player out.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", record().open_id);

        login(0);
        AntiAddictRet page = new AntiAddictRet();
        page.type = 3;
        page.modal = 1;
        page.url = "http://sdk.sample-games.example/limit.html";
        // A type 3 notice with a url opens it in a popup web view; closing the popup leaves the
        // player logged out.
        listener.onTimeLimitNotify(page);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(page.url, shadowOf((WebView) popup.getContentView().findViewById(R.id.pop_window_webview)).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals("", record().open_id);
        // Four notices were sent, one of them held back, and three anti-addiction lines are
        // expected in the YSDKApi log.
        assertEquals(3, ShadowLog.getLogsForTag("YSDKApi").stream().filter(log -> log.msg.startsWith("anti-addiction")).count());
    }

    @Test
    public void backLogsOutThenExitClosesTheActivity() throws Exception {
        // Uses the SDK base activity on its own, without the consent flow, to check back-press
        // handling.
        SDKBaseActivity base = Robolectric.buildActivity(SDKBaseActivity.class).setup().get();
        IXLEREX.getInstance().Login(base);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(record().open_id.isEmpty());
        // Back must both clear the login record and finish the activity.
        base.onBackPressed();
        assertEquals("", record().open_id);
        assertTrue(base.isFinishing());
    }
}

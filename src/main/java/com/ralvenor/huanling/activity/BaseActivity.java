/*
 * Base screen for the game's web view activities. onCreate clears the window background and keeps
 * the screen on. It then inflates the subclass layout from getLayoutId and calls initViews last,
 * so views exist by then. On Android P and later, when the notch setting reads 0, the window also
 * goes full screen into the short-edge cutout. The static web view has its music stopped in onStop
 * and resumed in onStart, and onResume hides the system bars. keyboardListener shows the bars
 * while the soft keyboard is up and hides them after, resizing the content each time.
 */
package com.ralvenor.huanling.activity;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.ralvenor.huanling.utils.AndroidBug5497Workaround2;
import com.ralvenor.huanling.widget.KeyboardStateObserver;
import com.ralvenor.tzlibrary.View.MyBridgeWebView;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

public abstract class BaseActivity extends DialogBaseActivity {

    public static final int REQUEST_CODE_PERMISSIONS_REQUEST = 99;

    protected int notch_height = 0;


    public abstract int getLayoutId();

    public abstract void initViews();


    public int scrHeight = 0;

    /**
     * Static, so every instance of every subclass shares one view. WebViewActivity assigns it in
     * initViews and nulls it on destroy, so each use here checks for null first.
     */
    protected static MyBridgeWebView myWebview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A missing setting reads as the default 0, so devices without it also take the
            // full-screen, cutout path.
            if (Settings.Secure.getInt(getContentResolver(), "display_notch_status", 0) == 0) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                getWindow().setAttributes(lp);
            }
        }
        // Runs after setContentView so subclasses can look up their views inside initViews.
        initViews();
    }


    @Override
    public void goodsLssue(String orderSerial, String goodNo, String price) {

    }

    @Override
    public void tzPermissions() {
        IXLEREX.getInstance().userAgreed(this);
    }

    @Override
    protected void onStop() {
        if (myWebview != null) {
            myWebview.stopMusic();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        if (myWebview != null) {
            myWebview.resumeMusic();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any failure while hiding the bars is swallowed so that resuming never fails.
            hideBottomUIMenu();
        } catch (Exception e) {
        }
    }

    // 隐藏虚拟按键，并且全屏
    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // With IMMERSIVE_STICKY, a swipe shows the bars only for a while, then they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // Records the decor height at this moment. Before the first layout pass this is still 0.
        scrHeight = decorView.getHeight();
    }

    protected void showMenu() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    protected void keyboardListener() {
        // Each keyboard change first switches the system bars and then asks the resize helper to
        // fit the content to the new visible area.
        KeyboardStateObserver.getKeyboardStateObserver(this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                        showMenu();
                        AndroidBug5497Workaround2.getInstance(BaseActivity.this).possiblyResizeChildOfContent();
                    }


                    @Override
                    public void onKeyboardHide() {
                        hideBottomUIMenu();
                        AndroidBug5497Workaround2.getInstance(BaseActivity.this).possiblyResizeChildOfContent();
                    }
                });
    }

}

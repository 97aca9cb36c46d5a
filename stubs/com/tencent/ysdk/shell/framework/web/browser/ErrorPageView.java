package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for a piece of the channel SDK's shell (the SDK is not served): the error page. It tells that the
 * page failed and reloads it on a tap.
 */
public class ErrorPageView extends TextView {

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final WebView webView, final String url) {
        setText("页面加载失败，点击重试\n" + url);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
            }
        });
    }
}

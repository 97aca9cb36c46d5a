package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/**
 * Stand-in for the channel SDK (sign-in and billing), which is not served: the login screen's config; only the
 * platforms change what the stand-in shows.
 */
public class YsdkLoginConfig {

    public final ePlatform[] platforms;

    private YsdkLoginConfig(ePlatform[] platforms) {
        this.platforms = platforms;
    }

    public enum YsdkLoginUiOrientation {
        PORTRAIT
    }

    public static class Builder {
        private ePlatform[] platforms = {};

        public Builder configPhoneLoginPlatform(boolean phoneLogin) {
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String className) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean dialog) {
            return this;
        }

        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            this.platforms = platforms;
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public YsdkLoginConfig create() {
            return new YsdkLoginConfig(platforms);
        }
    }
}

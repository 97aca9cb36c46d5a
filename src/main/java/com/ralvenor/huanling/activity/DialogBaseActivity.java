/*
 * Base for activities that must get the channel config, and the user's consent when the server
 * requires it, before their own start-up in tzPermissions() runs. The config request is sent from
 * onCreate. Its answer decides between the consent dialog and going straight on. tzPermissions()
 * can be reached from three places: the success branch, the failure branch and the agree button.
 */
package com.ralvenor.huanling.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralvenor.huanling.R;
import com.ralvenor.huanling.http.HttpRequestFactory;
import com.ralvenor.huanling.utils.ToastUtils;
import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;

/**
 * Asks the game server for the channel config at start. When it asks for consent, the user's
 * agreement leads on to tzPermissions() and a refusal closes the activity; otherwise, and after a
 * failure, it goes straight on.
 */
public abstract class DialogBaseActivity extends SDKBaseActivity {

    /**
     * Subclasses put the rest of their start-up here. It runs from a callback or a button click
     * after onCreate has returned, so it must not rely on onCreate still being in progress.
     */
    public abstract void tzPermissions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpRequestFactory.gameConfig(new HttpRequestFactory.IHttpListener() {
            @Override
            public void httpSuccess(int shouquan, String privacy, String register) {
                // Only shouquan 1 asks for consent; every other value skips the dialog.
                if (shouquan == 1) {
                    showAgreement(privacy, register);
                } else {
                    tzPermissions();
                }
            }

            @Override
            public void httpFail(int status, String msg) {
                // The failure is shown but does not block start-up, so a missing config is handled
                // as if no consent were needed.
                ToastUtils.show(msg);
                tzPermissions();
            }
        });
    }

    /**
     * privacy and register fill the first and second format arguments of agreement_message.
     */
    private void showAgreement(String privacy, String register) {
        // Not cancelable, so back or a tap outside can't dismiss it; the user has to pick one of
        // the two buttons.
        new AlertDialog.Builder(this)
                .setTitle(R.string.agreement_title)
                .setMessage(getString(R.string.agreement_message, privacy, register))
                .setCancelable(false)
                .setPositiveButton(R.string.agreement_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tzPermissions();
                    }
                })
                .setNegativeButton(R.string.agreement_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Disagreeing closes the activity without ever calling tzPermissions().
                        finish();
                    }
                })
                .show();
    }
}

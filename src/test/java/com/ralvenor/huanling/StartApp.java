/*
 * Test that launches the app's launcher activity the way the system would, against a locally
 * started game server. It prints what appears: any alert dialog with its title, message and
 * buttons, then the tree of visible views. The base URL property is pointed at the local server
 * before the activity starts, because HttpRequest reads it for each request.
 */
package com.ralvenor.huanling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvenor.huanling.http.HttpRequest;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android would, against the game-server stand-in, and prints what the screen
 * shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(GameServer.CONFIG);
        // Must be set before setup(), since onCreate sends the config request at once.
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity the app declares as its launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        AlertDialog dialog = (AlertDialog) Screen.waitFor(ShadowAlertDialog::getLatestAlertDialog);
        System.out.println("Started " + activity.getClass().getName());
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
            System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        printVisible(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void printVisible(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no name; WebViews also print the last URL they were asked to
        // load.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String url = view instanceof android.webkit.WebView ? " " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + url);
        // Children print two spaces deeper, and a hidden group leaves its whole subtree out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Resizes the activity's content view so its height reaches the bottom of the window's visible
 * frame, which moves up while the keyboard covers part of the screen. Nothing is registered here,
 * so the caller must call possiblyResizeChildOfContent itself, for example on each layout pass.
 */
package com.ralvenor.huanling.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround2 {

    private final View mChildOfContent;

    private AndroidBug5497Workaround2(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
    }

    public static AndroidBug5497Workaround2 getInstance(Activity activity) {
        return new AndroidBug5497Workaround2(activity);
    }

    /**
     * Fits the content to the bottom of the visible frame, above the keyboard while it shows.
     */
    public void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // requestLayout runs only when the height changes, so repeated calls during layout don't
        // set off more layout passes.
        if (params.height != r.bottom) {
            params.height = r.bottom;
            mChildOfContent.requestLayout();
        }
    }
}

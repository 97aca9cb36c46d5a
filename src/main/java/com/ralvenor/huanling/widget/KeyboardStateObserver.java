/*
 * Watches layout passes of the activity's content view and reports the soft keyboard showing or
 * hiding. It does so by comparing the window's visible height with the root view's height. The
 * global layout listener is added in the constructor, so watching starts as soon as the object
 * exists. A listener set later only hears about changes after that point. usableHeightPrevious is
 * the only state carried from one pass to the next.
 */
package com.ralvenor.huanling.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardStateObserver {

    private final View mChildOfContent;
    /**
     * 0 until the first layout pass; the first reading becomes the baseline.
     */
    private int usableHeightPrevious;
    private OnKeyboardVisibilityListener listener;

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyChanged();
            }
        });
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * The first height is only noted; later changes tell the keyboard shows when more than a
     * quarter of the root view is hidden.
     */
    private void possiblyChanged() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        boolean first = usableHeightPrevious == 0;
        usableHeightPrevious = usableHeightNow;
        // With no listener the new height is still recorded, so setting a listener later compares
        // against the latest height.
        if (first || listener == null) {
            return;
        }
        int rootHeight = mChildOfContent.getRootView().getHeight();
        // Example: root 2000 px and visible 1200 px hides 800, which is more than 500, so the
        // keyboard is shown; visible 1900 hides only 100, so it is hidden.
        if (rootHeight - usableHeightNow > rootHeight / 4) {
            listener.onKeyboardShow();
        } else {
            listener.onKeyboardHide();
        }
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}

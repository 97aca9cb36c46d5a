/*
 * Test helper that polls a condition. Before each check it runs the tasks pending on the main
 * looper. It tries up to 500 times, about 10 ms apart, then fails.
 */
package com.ralvenor.huanling;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

/**
 * Runs the main looper while answers from other threads come in.
 */
public class Screen {

    public static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            // null and Boolean.FALSE count as not found yet; any other value ends the wait and is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Checks cond first and returns at once if it holds. Otherwise each round fails with
 * AssertionError once the deadline has passed, or else runs the main looper's queued tasks, where
 * posted callbacks fire, and sleeps 10 ms.
 */
package com.xx.icall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the (paused) main looper until cond holds, for at most timeoutMs. */
public final class Wait {
    public static void until(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

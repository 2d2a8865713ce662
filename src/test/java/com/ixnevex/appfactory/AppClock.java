/*
 * Moves Robolectric's main looper clock and real time forward together in fixed steps. Tasks the
 * app posts with delays become due, and work on other threads gets real time to finish.
 */
package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper the way time passes on a phone: the clock moves on by as much as really
 * passes, so the app's delays (splash time, waits for the server) and the stand-in server's
 * answers come in the order they would.
 */
public final class AppClock {

    /**
     * Granularity of every wait; no pass or until is finer than this.
     */
    static final long STEP_MS = 50;

    private AppClock() {
    }

    /** Lets this much time pass. */
    public static void pass(long ms) {
        // Rounds up to whole steps: pass(120) runs 3 steps, 150 ms; pass(0) runs none.
        for (long passed = 0; passed < ms; passed += STEP_MS) {
            step();
        }
    }

    /** Lets time pass until the condition holds, at most maxMs; returns whether it held. */
    public static boolean until(BooleanSupplier condition, long maxMs) {
        // Checks before each step, so a condition already true costs no time; after maxMs /
        // STEP_MS steps it gives one last check.
        for (long passed = 0; passed < maxMs; passed += STEP_MS) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    static void step() {
        // idleFor moves the looper's clock and runs what falls due; the sleep gives background
        // threads the same time in real life.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so a caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Gives the Robolectric tests small building blocks: a polling wait that drives the main looper,
 * helpers that open screens and capture the intents they start, a content sync, an offline switch
 * and synthetic fling gestures. waitUntil underpins awaitStarted.
 */
package mobile.mytaxapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mobile.mytaxapp.eqplus.client.MainMenu;
import mobile.mytaxapp.taxapp.core.assets.AssetCallback;
import mobile.mytaxapp.taxapp.core.assets.AssetSynchroniser;

/** Helpers shared by the tests: waiting on background work, and installing the packaged content. */
public final class TestApp {
    private TestApp() {
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the looper's virtual clock on by
        // 100 ms; a condition that never holds fails with an AssertionError after about 20 s of
        // real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets work on background threads progress between looper
                // passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the start screen's button and starts the screen it asks for. */
    public static <T extends Activity> T openFromMainMenu(int button, Class<T> screen) {
        MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
        main.findViewById(button).performClick();
        // Uses the intent the click started; getNextStartedActivity also removes it, so a later
        // call sees only newer starts.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent awaitStarted(Activity activity) {
        // peek leaves the intent queued for the next line to take; calling get inside the loop
        // would consume it there.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Copies the packaged content and settings into the asset folder, as a first start does. */
    public static boolean syncContent() {
        // Runs the synchroniser directly, with a callback that ignores progress and never cancels;
        // the result is whatever execute returns.
        return new AssetSynchroniser(RuntimeEnvironment.getApplication()).execute(new AssetCallback() {
            public void onAssetStart(String message, int maxprogress) {
            }

            public void onAssetProgress(int progress) {
            }

            public boolean isCancelled() {
                return false;
            }
        });
    }

    /** Takes the device off the network. */
    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info leaves ConnectivityManager reporting no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Sends a quick right-to-left fling to a view's or an activity's dispatchTouchEvent. */
    public static void flingLeft(Consumer<MotionEvent> target) {
        fling(target, 400, 100);
    }

    /** Sends a quick left-to-right fling to a view's or an activity's dispatchTouchEvent. */
    public static void flingRight(Consumer<MotionEvent> target) {
        fling(target, 100, 400);
    }

    private static void fling(Consumer<MotionEvent> target, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events share one down time: down at fromX, a move halfway 10 ms later and up
        // at toX after 20 ms, all at y 300. For flingLeft that is 400, then 250, then 100, so 300
        // pixels in 20 ms.
        target.accept(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        target.accept(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        target.accept(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}

/*
 * Runs the app from its launcher entry under Robolectric and prints the screen reached after the
 * splash. It finds the launcher activity through the package manager, starts it with the launch
 * intent and waits until it starts another activity. That intent then builds the next screen,
 * whose visible views with ids are printed in a tree walk.
 */
package mobile.mytaxapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (not part of the default test run): plays the launcher, lets Splash finish,
 * follows the activity it starts and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        System.out.println("Launcher activity: " + info.activityInfo.name);

        // The class is loaded by name, so the example follows whatever activity the manifest
        // declares for launch.
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs the main looper until the splash asks for its next activity; the returned intent is
        // taken off the queue.
        Intent next = TestApp.awaitStarted(splash);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views without an id or not visible are not printed, but their children are still walked
        // below.
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                    : view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + idName(view) + text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // getResourceEntryName throws for an id that has no resource entry, so the raw number
            // is shown instead.
            return "#" + view.getId();
        }
    }
}

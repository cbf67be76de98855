/*
 * Follows the real start path: the launcher intent must name Splash, Splash must start MainMenu
 * once it has copied the packaged files and stored the website setting, and MainMenu must show its
 * nine image buttons.
 */
package mobile.mytaxapp.eqplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.taxapp.core.activities.Splash;
import mobile.mytaxapp.taxapp.core.assets.Asset;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSyncsPackagedContentAndOpensMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Waits while Splash's background work runs on the driven main looper; no sync is called
        // here, so the files checked next come from Splash alone.
        Intent next = TestApp.awaitStarted(splash);

        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        File dir = new Asset(app).getFilesDir();
        for (String name : new String[] { "version.xml", "shared.xml", "about.htm", "contacts.xml" })
            assertTrue(name, new File(dir, name).exists());
        // The website setting is stored in the private settings preferences and read with null as
        // the default when it is missing.
        assertEquals("http://localhost:18080/site/index.htm", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("website", null));

        MainMenu menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
        int[] buttons = { R.id.main_ibLogo, R.id.main_ibNews, R.id.main_ibTaxTips, R.id.main_ibTaxTables, R.id.main_ibTaxDates,
                R.id.main_ibCalculators, R.id.main_ibServices, R.id.main_ibAbout, R.id.main_ibTwitter };
        // The instanceof check also fails when an id is not found, since null is no instance.
        for (int id : buttons)
            assertTrue(menu.findViewById(id) instanceof ImageButton);
    }
}

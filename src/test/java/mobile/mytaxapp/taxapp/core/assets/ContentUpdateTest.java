/*
 * Runs the content update against a local ContentServer serving the stub content folder, then
 * checks the files on disk, the settings and the recorded versions. TestApp.syncContent reports
 * true when the sync completed. The server is always stopped in finally so the fixed port is free
 * for the next test. The second test serves a partial folder to show that an incomplete download
 * keeps the old content and version, so the next sync tries again.
 */
package mobile.mytaxapp.taxapp.core.assets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.taxapp.core.ContentLoader;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    @Test
    public void startWithNewerContentOnServerDownloadsDeletesAndRaisesSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This first sync runs before any server starts and gives the baseline, which still
        // includes services.htm.
        TestApp.syncContent();
        File dir = new Asset(app).getFilesDir();
        assertTrue(new File(dir, "services.htm").exists());

        HttpServer server = ContentServer.start(new File("stubs/content"), ContentServer.PORT);
        try {
            assertTrue(TestApp.syncContent());
        } finally {
            server.stop(0);
        }

        assertTrue(new String(Files.readAllBytes(new File(dir, "about.htm").toPath()), "UTF-8").contains("new office"));
        // The logo is compared byte for byte with the stub, so binary files must arrive unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/content/client/logo.png").toPath()),
                Files.readAllBytes(new File(dir, "logo.png").toPath()));
        assertTrue(new File(dir, "tip_dividends.htm").exists());
        // A file the newer listing no longer names is deleted.
        assertFalse(new File(dir, "services.htm").exists());

        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The new version also updates the website setting.
        assertEquals("http://localhost:18080/site/home.htm", settings.getString("website", null));

        ContentLoader loader = new ContentLoader(app);
        assertEquals(2, loader.getLocalData("version.xml", false).getMasterVersion());
        assertEquals(2, loader.getLocalData("shared.xml", true).getMasterVersion());
        VersionInfo[] recorded = new VersionAuditor(app).getVersionInfo();
        // The auditor's records are listed in file-name order, with only shared.xml and
        // version.xml raised to 2.
        assertEquals("[calculators.xml 1, contacts.xml 1, keydates.xml 1, shared.xml 2, version.xml 2]",
                Arrays.toString(Arrays.stream(recorded).map(v -> v.filename + " " + v.version).toArray()));
    }

    @Test
    public void fileThatFailsToDownloadIsFetchedOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.syncContent();
        File about = new File(new Asset(app).getFilesDir(), "about.htm");
        String packaged = new String(Files.readAllBytes(about.toPath()), "UTF-8");
        // The server lists the newer about.htm but does not have it yet.
        File client = new File(Files.createTempDirectory("content").toFile(), "client");
        client.mkdir();
        for (String name : new String[] { "version.xml", "logo.png" })
            Files.copy(new File("stubs/content/client", name).toPath(), new File(client, name).toPath());
        HttpServer server = ContentServer.start(client.getParentFile(), ContentServer.PORT);
        try {
            // The sync fails because about.htm is listed but missing, and version.xml's master
            // version stays at 1, so the update remains pending.
            assertFalse(TestApp.syncContent());
            assertEquals(packaged, new String(Files.readAllBytes(about.toPath()), "UTF-8"));
            assertEquals(1, new ContentLoader(app).getLocalData("version.xml", false).getMasterVersion());

            Files.copy(new File("stubs/content/client/about.htm").toPath(), new File(client, "about.htm").toPath());
            // Once the file is present, the retry succeeds and brings the new about.htm.
            assertTrue(TestApp.syncContent());
        } finally {
            server.stop(0);
        }
        assertTrue(new String(Files.readAllBytes(about.toPath()), "UTF-8").contains("new office"));
    }
}

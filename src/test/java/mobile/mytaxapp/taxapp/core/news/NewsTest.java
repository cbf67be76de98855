/*
 * Tests the news menu and its two feed viewers against a ContentServer that is started before
 * every test and stopped after it. Each viewer reads its feed in the background, so the tests wait
 * until the list has an adapter, or the activity finishes, before building rows with getView.
 * Tapping a feed row starts a viewer with "feedurl" and "feedname" extras, and tapping a message
 * starts the browser on its link. Other tests serve hand-written feeds on the next port up,
 * rewrite version.xml to a single-item menu or change the device language. These cover undated
 * items, direct opening, the offline fallback, external entities and unreadable feeds.
 */
package mobile.mytaxapp.taxapp.core.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.eqplus.client.R;
import mobile.mytaxapp.taxapp.core.activities.FeedViewer;
import mobile.mytaxapp.taxapp.core.activities.ListMenu;
import mobile.mytaxapp.taxapp.core.activities.PurlFeedViewer;
import mobile.mytaxapp.taxapp.core.activities.WebBrowser;
import mobile.mytaxapp.taxapp.core.assets.Asset;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.syncContent();
        // Started after the sync so the feed items the menus list can be fetched from it.
        server = ContentServer.start(new File("stubs/content"), ContentServer.PORT);
    }

    @After
    public void tearDown() {
        // Stopped with no delay so the port is free for the next test's setUp.
        server.stop(0);
    }

    private ListMenu openNews() {
        return TestApp.openFromMainMenu(R.id.main_ibNews, ListMenu.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the row's feed, checks its first message and returns the intent a tap on it starts. */
    private Intent openFeed(ListMenu news, int row, Class<? extends Activity> viewer, String title, String date, String description) {
        ((ListView) news.findViewById(android.R.id.list)).performItemClick(null, row, row);
        // The viewer class in the intent is checked before building it, so choosing the wrong row
        // fails here.
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        Activity feed = Robolectric.buildActivity(viewer, intent).setup().get();
        ListView list = feed.findViewById(android.R.id.list);
        // The adapter is set only once the feed has been read, so rows cannot be built before this
        // wait.
        TestApp.waitUntil(() -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) list.getAdapter();
        // The first item maps back to position 0, showing that getPosition finds items by value.
        assertEquals(0, adapter.getPosition(adapter.getItem(0)));
        assertEquals(title, text(first, R.id.rssitem_title));
        assertEquals(date, text(first, R.id.rssitem_date));
        assertEquals(description, text(first, R.id.rssitem_description));
        list.performItemClick(null, 0, 0);
        return shadowOf(feed).getNextStartedActivity();
    }

    /** Serves a folder on a second port, opens one of its feeds in the viewer and returns the first row. */
    private View firstRowOfServedFeed(Class<? extends Activity> viewer, File folder, String feed) throws Exception {
        // The second port keeps this server apart from the one setUp started.
        HttpServer other = ContentServer.start(folder, ContentServer.PORT + 1);
        try {
            Intent intent = new Intent().putExtra("feedurl", "http://localhost:" + (ContentServer.PORT + 1) + "/" + feed).putExtra("feedname", "News");
            ListView list = Robolectric.buildActivity(viewer, intent).setup().get().findViewById(android.R.id.list);
            TestApp.waitUntil(() -> list.getAdapter() != null);
            // The row is built before finally stops the server, so by then the feed must already
            // be fully read.
            return list.getAdapter().getView(0, null, list);
        } finally {
            other.stop(0);
        }
    }

    @Test
    public void rssItemOpensFeedAndMessageOpensItsLink() {
        ListMenu news = openNews();
        ListView list = news.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Tax news", text(row, R.id.newsitem_title));
        assertEquals("The latest tax news", text(row, R.id.newsitem_description));

        Intent link = openFeed(news, 0, FeedViewer.class, "Budget date announced", "Tue, 01 Dec 2026 09:30",
                "The Chancellor will deliver the Budget in the spring.\n\n");
        assertEquals(WebBrowser.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost:18080/site/budget.htm", link.getStringExtra("site"));
    }

    @Test
    public void purlRssItemOpensFeedAndMessageOpensItsLink() {
        Intent link = openFeed(openNews(), 1, PurlFeedViewer.class, "New mileage rates & allowances", "2026-12-03 10:15:00",
                "Advisory fuel rates for company cars have changed.");
        assertEquals("http://localhost:18080/site/rates.htm", link.getStringExtra("site"));
    }

    /** A new sandbox, so the feed's classes start up under a French device language. */
    @Test
    @Config(qualifiers = "fr-rFR", instrumentedPackages = "mobile.mytaxapp.taxapp.core.news")
    public void rssDatesInEnglishAreReadOnAFrenchDevice() {
        // The address points at the feeds folder on the setUp server's port.
        Intent intent = new Intent().putExtra("feedurl", "http://localhost:18080/feeds/news.rss").putExtra("feedname", "News");
        FeedViewer feed = Robolectric.buildActivity(FeedViewer.class, intent).setup().get();
        ListView list = feed.findViewById(android.R.id.list);
        // The wait also ends if the viewer finishes, so a failed read fails the assertion below
        // instead of leaving the wait to run on.
        TestApp.waitUntil(() -> list.getAdapter() != null || feed.isFinishing());
        assertFalse(feed.isFinishing());
        // The English date must be shown the same way under French device settings.
        assertEquals("Tue, 01 Dec 2026 09:30", text(list.getAdapter().getView(0, null, list), R.id.rssitem_date));
    }

    @Test
    public void purlRssItemWithoutADateIsListed() throws Exception {
        File folder = Files.createTempDirectory("feed").toFile();
        Files.write(new File(folder, "nodate.rdf").toPath(), ("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" "
                + "xmlns=\"http://purl.org/rss/1.0/\"><item><title>Undated</title><link>http://localhost:18080/site/undated.htm</link>"
                + "<description>d</description></item></rdf:RDF>").getBytes("UTF-8"));
        View row = firstRowOfServedFeed(PurlFeedViewer.class, folder, "nodate.rdf");
        assertEquals("Undated", text(row, R.id.rssitem_title));
        // An item with no date is still listed, with an empty date label.
        assertEquals("", text(row, R.id.rssitem_date));
    }

    @Test
    public void singleRssItemOpensAtOnceOrThe404PageOffline() throws Exception {
        // version.xml is replaced by a menu with one action-2 item, so the news menu opens the
        // feed itself instead of listing it.
        try (FileOutputStream out = new FileOutputStream(new File(new Asset(app).getFilesDir(), "version.xml"))) {
            out.write(("<content version=\"1\"><menu id=\"1\"><item action=\"2\"><name>Tax news</name>"
                    + "<file>http://localhost:18080/feeds/news.rss</file></item></menu></content>").getBytes("UTF-8"));
        }
        ListMenu news = openNews();
        assertEquals("http://localhost:18080/feeds/news.rss", shadowOf(news).getNextStartedActivity().getStringExtra("feedurl"));
        // After handing off to the feed, the menu finishes.
        assertTrue(news.isFinishing());

        TestApp.goOffline();
        // Offline, the same single item starts the browser on the 404 page.
        assertTrue(shadowOf(openNews()).getNextStartedActivity().getStringExtra("site").endsWith("/404.htm"));
    }

    @Test
    public void feedDeclaringAnExternalEntityShowsNoLocalFile() throws Exception {
        File folder = Files.createTempDirectory("feed").toFile();
        File local = new File(folder, "local.txt");
        Files.write(local.toPath(), "local file text".getBytes("UTF-8"));
        Files.write(new File(folder, "entity.rss").toPath(), ("<?xml version=\"1.0\"?><!DOCTYPE rss [<!ENTITY local SYSTEM \""
                + local.toURI() + "\">]><rss version=\"2.0\"><channel><item><title>Notice &local;</title>"
                + "<link>http://localhost:18080/site/notice.htm</link><description>d</description>"
                + "<pubDate>Tue, 01 Dec 2026 09:30:00 GMT</pubDate></item></channel></rss>").getBytes("UTF-8"));
        // The entity names a file in the served folder; only "Notice" is expected, so the file's
        // text must not be read into the title.
        assertEquals("Notice", text(firstRowOfServedFeed(FeedViewer.class, folder, "entity.rss"), R.id.rssitem_title));
    }

    @Test
    public void unreadableFeedShowsMessageAndCloses() {
        Intent intent = new Intent().putExtra("feedurl", "http://localhost:18080/feeds/missing.rss").putExtra("feedname", "News");
        FeedViewer feed = Robolectric.buildActivity(FeedViewer.class, intent).setup().get();
        // A feed that cannot be read finishes the viewer, so the wait ends once it is closing, and
        // a toast says why.
        TestApp.waitUntil(feed::isFinishing);
        assertEquals("Unable to read Feed.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks how the embedded browser handles links inside the key dates page. Setup syncs content,
 * opens the first key-dates row from the main menu and builds a WebBrowser from the intent that
 * tap starts. It keeps the page's folder as base so that event links can be formed against it.
 * Links are followed by calling the browser's WebViewClient directly, and their effects are read
 * from Robolectric's shadows: inserted content values, started intents and toasts.
 */
package mobile.mytaxapp.taxapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.eqplus.client.R;
import mobile.mytaxapp.taxapp.core.activities.ListMenu;
import mobile.mytaxapp.taxapp.core.activities.WebBrowser;
import mobile.mytaxapp.taxapp.core.assets.Asset;

@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
    private Application app;
    private WebBrowser browser;
    private WebView view;
    private String base;

    @Before
    public void openKeyDates() {
        app = RuntimeEnvironment.getApplication();
        TestApp.syncContent();
        ListMenu dates = TestApp.openFromMainMenu(R.id.main_ibTaxDates, ListMenu.class);
        ((ListView) dates.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent page = shadowOf(dates).getNextStartedActivity();
        browser = Robolectric.buildActivity(WebBrowser.class, page).setup().get();
        view = browser.findViewById(R.id.webbrowser_wvViewer);
        assertEquals(page.getStringExtra("site"), shadowOf(view).getLastLoadedUrl());
        // Stripping the file name leaves the folder URL, to which each test appends its own event
        // link.
        base = page.getStringExtra("site").replace("keydates.htm", "");
    }

    /**
     * Returns whether the client took over the link; the tests ignore this and check the side
     * effects instead.
     */
    private boolean tap(String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void eventLinkAddsAllDayCalendarEvent() {
        tap(base + "event?id=2");
        assertEquals("Event added to Calendar", ShadowToast.getTextOfLatestToast());
        // Only the first insert statement is read, so the event link is expected to add a single
        // row.
        ContentValues event = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("End of the tax year", event.getAsString("title"));
        assertEquals("Last day of the 2026/27 tax year.", event.getAsString("description"));
        assertEquals("HMRC", event.getAsString("eventLocation"));
        assertEquals(Long.valueOf(1806883200000L), event.getAsLong("dtstart"));
        // The end falls exactly 86400000 ms, one day, after the start, matching the all-day flag
        // checked next.
        assertEquals(Long.valueOf(1806883200000L + 86400000L), event.getAsLong("dtend"));
        assertEquals(Integer.valueOf(1), event.getAsInteger("allDay"));
    }

    @Test
    public void unparseableKeyDateIsNotAdded() throws Exception {
        // Overwriting keydates.xml leaves a single entry whose date cannot be parsed, and id 1
        // then refers to it.
        try (FileOutputStream out = new FileOutputStream(new File(new Asset(app).getFilesDir(), "keydates.xml"))) {
            out.write("<keydates version=\"1\"><keydate><title>Soon</title><date>soon</date></keydate></keydates>".getBytes("UTF-8"));
        }
        tap(base + "event?id=1");
        assertEquals("Unable to add to Calendar", ShadowToast.getTextOfLatestToast());
        // A date that fails to parse leads to no insert at all, only the failure toast.
        assertEquals(0, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void mailAndPhoneLinks() {
        tap("mailto:info@example.co.uk");
        Intent mail = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@example.co.uk", mail.getDataString());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With a GSM phone type the tel link starts a dial intent; with no phone type the same
        // link starts nothing.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        tap("tel:01483000000");
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01483000000", dial.getDataString());

        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        tap("tel:01483000000");
        assertNull(shadowOf(browser).getNextStartedActivity());
    }
}

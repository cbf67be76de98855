/*
 * Checks the client details screen opened from the main menu's about button: its action bar
 * switching pages and highlights, the offline map fallback, and the contact menu adding one
 * contact or all, or adding a lone contact straight away. Each test starts from freshly synced
 * content.
 */
package mobile.mytaxapp.eqplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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
import mobile.mytaxapp.taxapp.core.activities.ContactMenu;
import mobile.mytaxapp.taxapp.core.assets.Asset;

@RunWith(RobolectricTestRunner.class)
public class ClientDetailsTest {
    private Application app;
    private ClientDetails details;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.syncContent();
        details = TestApp.openFromMainMenu(R.id.main_ibAbout, ClientDetails.class);
    }

    /**
     * Returns the URL most recently loaded into the screen's web view, read from its shadow.
     */
    private String loaded() {
        return shadowOf((WebView) details.findViewById(R.id.clientdetails_wvViewer)).getLastLoadedUrl();
    }

    private int background(int id) {
        // Returns the drawable resource a view's background was created from, which tells
        // highlighted buttons from default ones.
        return shadowOf(details.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void actionBarSwitchesBetweenAboutContactAndMap() {
        // The screen opens on the about page, with the add-contact button shown and the first
        // button highlighted.
        assertTrue(loaded().endsWith("/about.htm"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.clientdetails_bAddContact).getVisibility());
        assertEquals(R.drawable.tb_about_highlight, background(R.id.actionbar_button1));

        details.findViewById(R.id.actionbar_button2).performClick();
        assertTrue(loaded().endsWith("/contact.htm"));
        assertEquals(R.drawable.tb_contact_highlight, background(R.id.actionbar_button2));
        assertEquals(R.drawable.tb_about_default, background(R.id.actionbar_button1));
        // Leaving the about page hides the add-contact button and resets the first button's
        // highlight.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.clientdetails_bAddContact).getVisibility());

        details.findViewById(R.id.actionbar_button3).performClick();
        // The map button loads a maps search address instead of a local page.
        assertEquals("http://maps.google.co.uk/maps?q=1+High+Street,+Guildford,+GU1+3AA", loaded());
        assertEquals(R.drawable.tb_location_highlight, background(R.id.actionbar_button3));

        TestApp.goOffline();
        details.findViewById(R.id.actionbar_button3).performClick();
        // With no network the same button falls back to the local 404 page.
        assertTrue(loaded().endsWith("/404.htm"));
    }

    @Test
    public void addContactListsContactsAndAddsOneOrAll() {
        details.findViewById(R.id.clientdetails_bAddContact).performClick();
        ContactMenu menu = Robolectric.buildActivity(ContactMenu.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ListView list = menu.findViewById(android.R.id.list);
        // Builds the third row directly from the adapter so that its two text views can be read.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Add John Brown", ((TextView) row.findViewById(R.id.contactitem_name)).getText().toString());
        assertEquals("020 7000 0000 - London", ((TextView) row.findViewById(R.id.contactitem_details)).getText().toString());

        // Position 1 adds a single contact: a singular toast and seven queued provider operations
        // for the contacts authority.
        list.performItemClick(null, 1, 1);
        assertEquals("Contact added", ShadowToast.getTextOfLatestToast());
        assertEquals(7, shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());

        // Position 0 adds all of them, reported with the plural message.
        list.performItemClick(null, 0, 0);
        assertEquals("Contacts added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleContactIsAddedAtOnce() throws Exception {
        // Overwrites the synced contacts file with a one-contact file before the menu reads it.
        try (FileOutputStream out = new FileOutputStream(new File(new Asset(app).getFilesDir(), "contacts.xml"))) {
            out.write("<contacts><contact><name>Jane Smith</name><phone>01483 000000</phone></contact></contacts>".getBytes("UTF-8"));
        }
        ContactMenu menu = Robolectric.buildActivity(ContactMenu.class).setup().get();
        // With only one contact there is no list to choose from: it is added on start and the
        // activity finishes.
        assertEquals("Contact added", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());
    }
}

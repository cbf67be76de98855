/*
 * Walks from the main menu into list menus, web pages, sub-menus and calculators, checking what
 * each tap starts. Robolectric does not launch started activities itself, so every screen is built
 * by hand from the intent that the previous tap produced. Content is synced before each test so
 * the menus read their items from the synced files, and one test rewrites a synced page to check
 * how the mail body is built. The helpers return the next started intent after a tap, find list
 * rows by their text, and read row labels, loaded URLs and view text.
 */
package mobile.mytaxapp.taxapp.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.eqplus.client.MainMenu;
import mobile.mytaxapp.taxapp.calculators.CalcMenu;
import mobile.mytaxapp.taxapp.core.assets.Asset;
import mobile.mytaxapp.eqplus.client.R;

@RunWith(RobolectricTestRunner.class)
public class MenusAndPagesTest {
    private MainMenu main;

    @Before
    public void setUp() {
        TestApp.syncContent();
        main = Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /**
     * Returns null when the tap starts no activity.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every row whose label matches is clicked, and the next started intent is returned, so a name
     * with no row gives null.
     */
    private Intent clickRow(ListMenu menu, String name) {
        ListView list = menu.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(name))
                list.performItemClick(null, i, i);
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Joins the adapter's items with ", ", relying on each item's toString for its label.
     */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        return sb.toString();
    }

    private static String loaded(Activity browser) {
        return shadowOf((WebView) browser.findViewById(R.id.webbrowser_wvViewer)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void taxTipsListSortedPagesSwipeAndMail() throws Exception {
        ListMenu tips = Robolectric.buildActivity(ListMenu.class, click(main, R.id.main_ibTaxTips)).setup().get();
        assertEquals("Tax Tips", text(tips, R.id.menu_tvTitle));
        // The rows come out in alphabetical order.
        assertEquals("ISAs, Marriage allowance, Pensions", rows((ListView) tips.findViewById(android.R.id.list)));

        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, clickRow(tips, "ISAs")).setup().get();
        assertTrue(loaded(browser).endsWith("/tip_isas.htm"));
        // An empty label means there is no page on that side, so the first tip has none on the
        // left.
        assertEquals("", text(browser, R.id.webbrowser_tvSwipeLeft));
        assertEquals("Marriage allowance >>", text(browser, R.id.webbrowser_tvSwipeRight));

        // A left fling moves to the next tip in list order and updates both swipe labels.
        TestApp.flingLeft(browser.findViewById(R.id.webbrowser_wvViewer)::dispatchTouchEvent);
        assertTrue(loaded(browser).endsWith("/tip_marriage.htm"));
        assertEquals("<< ISAs", text(browser, R.id.webbrowser_tvSwipeLeft));
        assertEquals("Pensions >>", text(browser, R.id.webbrowser_tvSwipeRight));

        assertEquals(View.VISIBLE, browser.findViewById(R.id.webbrowser_bMail).getVisibility());
        // The mail button builds a send intent whose subject is the page title and whose body
        // carries the page text.
        Intent mail = click(browser, R.id.webbrowser_bMail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Marriage allowance", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("A spouse who does not use"));

        // The last page is a page too, and the swipe stops there.
        TestApp.flingLeft(browser.findViewById(R.id.webbrowser_wvViewer)::dispatchTouchEvent);
        assertTrue(loaded(browser).endsWith("/tip_pensions.htm"));
        assertEquals("", text(browser, R.id.webbrowser_tvSwipeRight));
        // On the last page the right label is empty, yet the mail button still works and takes the
        // title as its subject.
        assertEquals("Pensions", click(browser, R.id.webbrowser_bMail).getStringExtra(Intent.EXTRA_SUBJECT));

        // A disclaimer holding a div of its own is mailed whole, and so is what follows it.
        Files.write(new File(new Asset(main).getFilesDir(), "tip_pensions.htm").toPath(), ("<html><head><title>Pensions</title></head><body>"
                + "<div id=\"disclaimer\"><div>Not advice.</div></div><p>Ask us.</p></body></html>").getBytes("UTF-8"));
        // The file was rewritten after the page loaded, so the body is built by reading the file
        // when the button is tapped.
        String body = click(browser, R.id.webbrowser_bMail).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Not advice.") && body.contains("Ask us."));
    }

    @Test
    public void menuItemsOpenSitesSubmenusContactUsAndCalculators() {
        ListMenu news = Robolectric.buildActivity(ListMenu.class, click(main, R.id.main_ibNews)).setup().get();
        ListMenu more = Robolectric.buildActivity(ListMenu.class, clickRow(news, "More")).setup().get();
        assertEquals("Contact us, Tax calculators, Tax office guidance", rows((ListView) more.findViewById(android.R.id.list)));
        Intent site = clickRow(more, "Tax office guidance");
        assertEquals(WebBrowser.class.getName(), site.getComponent().getClassName());
        // Site items open the browser with their address in the "site" extra.
        assertEquals("http://localhost:18080/site/guidance.htm", site.getStringExtra("site"));
        WebBrowser contact = Robolectric.buildActivity(WebBrowser.class, clickRow(more, "Contact us")).setup().get();
        assertTrue(loaded(contact).endsWith("/contact.htm"));
        Intent calculators = clickRow(more, "Tax calculators");
        assertEquals(CalcMenu.class.getName(), calculators.getComponent().getClassName());
        // The calculators item passes this menu's scheme as JSON, compared here with Gson's
        // encoding of more.getScheme().
        assertEquals(new Gson().toJson(more.getScheme()), calculators.getStringExtra("scheme"));

        // An option number with no matching menu shows the load-failure toast and finishes the
        // activity.
        ListMenu missing = Robolectric.buildActivity(ListMenu.class, new Intent().putExtra("option", 9)).setup().get();
        assertEquals("A problem has occured whilst loading your app data, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void logoTwitterServicesAndContactUsOpenTheirPages() {
        Intent logo = click(main, R.id.main_ibLogo);
        assertEquals("http://localhost:18080/site/index.htm", logo.getStringExtra("site"));
        WebBrowser site = Robolectric.buildActivity(WebBrowser.class, logo).setup().get();
        assertEquals("http://localhost:18080/site/index.htm", loaded(site));
        assertEquals("http://localhost:18080/site/twitter.htm", click(main, R.id.main_ibTwitter).getStringExtra("site"));

        WebBrowser services = Robolectric.buildActivity(WebBrowser.class, click(main, R.id.main_ibServices)).setup().get();
        assertTrue(loaded(services).endsWith("/services.htm"));
        // The options menu's contact item also starts the contact page.
        shadowOf(main).clickMenuItem(R.id.menu_contactus);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("site").endsWith("/contact.htm"));

        // Once offline, a site link opens the browser on the local 404 page instead.
        TestApp.goOffline();
        WebBrowser offline = Robolectric.buildActivity(WebBrowser.class, click(main, R.id.main_ibTwitter)).setup().get();
        assertTrue(loaded(offline).endsWith("/404.htm"));
    }
}

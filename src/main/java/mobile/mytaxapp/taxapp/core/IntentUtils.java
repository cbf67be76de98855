/*
 * Builds the Intents that open the app's screens: web pages and local HTML files in WebBrowser,
 * RSS feeds, list menus, contacts, about and the calculators. Every Intent carries the colour
 * Scheme as a Gson JSON string under "scheme", so each receiver must turn it back into a Scheme.
 * Web and file pages share the "site" and "isWeb" extras, and local files get a file URL built
 * from the Asset files directory. Several methods also tag the Intent with an "Analytics" label.
 */
package mobile.mytaxapp.taxapp.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import mobile.mytaxapp.taxapp.core.activities.ContactMenu;
import mobile.mytaxapp.taxapp.core.activities.FeedViewer;
import mobile.mytaxapp.taxapp.core.activities.ListMenu;
import mobile.mytaxapp.taxapp.core.activities.PurlFeedViewer;
import mobile.mytaxapp.taxapp.core.activities.VersionActivity;
import mobile.mytaxapp.taxapp.core.activities.WebBrowser;
import mobile.mytaxapp.taxapp.core.assets.Asset;
import mobile.mytaxapp.taxapp.core.menu.Menu;

public class IntentUtils {

    /**
     * Used as the Intent context and also to open the preferences and build Asset instances.
     */
    private Context context;

	private SharedPreferences settings;

	public IntentUtils(Context ctx) {
		this.context = ctx;

		// The website and social links below come from this "settings" file; an absent key
		// yields an empty URL for WebBrowser.
		settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	public Intent getIntentForLogo(Scheme scheme) {
		// Each social getter reads one key from settings and delegates to getIntentForWebSite, so
		// all of them share its extras and its "External Site" label.
		return getIntentForWebSite(settings.getString("website", ""), scheme);
	}
	
	public Intent getIntentForFacebook(Scheme scheme) {
		return getIntentForWebSite(settings.getString("facebook", ""), scheme);
	}
	
	public Intent getIntentForLinkedIn(Scheme scheme) {
		return getIntentForWebSite(settings.getString("linkedin", ""), scheme);
	}

	public Intent getIntentForTwitter(Scheme scheme) {
		return getIntentForWebSite(settings.getString("twitter", ""), scheme);
	}
	
	public Intent getIntentForWordpress(Scheme scheme) {
		return getIntentForWebSite(settings.getString("wordpress", ""), scheme);
	}
	
	public Intent getIntentForYoutube(Scheme scheme) {
		return getIntentForWebSite(settings.getString("youtube", ""), scheme);
	}
	
	public Intent getIntentForWebSite(String url, Scheme scheme) {
		
		Intent i = new Intent(context, WebBrowser.class);
    	i.putExtra("site", url);
    	// true marks a remote address, as against the local file URLs below, which set it to
    	// false.
    	i.putExtra("isWeb", true);

		// Serialised against the declared Scheme type; the receiver must parse this string back
		// into a Scheme with Gson.
		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));

		i.putExtra("Analytics", "External Site");
		
		return i;
	}

	public Intent getIntentForFile(String filename, Scheme scheme) {
		
		Asset asset = new Asset(context);
		
		File directory = asset.getFilesDir();
		
		Intent i = new Intent(context, WebBrowser.class);
    	// The file must already sit in Asset's files directory; this only forms the path and does
    	// not check that the file exists.
    	i.putExtra("site", "file:///" + directory.getPath() + "/" + filename);
    	i.putExtra("isWeb", false);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		return i;
	}

	public Intent getIntentForFiles(ArrayList<SwipeData> swipeData, int swipePosition, boolean share, Scheme scheme) {
		
		Asset asset = new Asset(context);
		
		File directory = asset.getFilesDir();
		
		// swipePosition must index into swipeData, or ArrayList.get throws
		// IndexOutOfBoundsException.
		SwipeData swipe = swipeData.get(swipePosition);
		
		Intent i = new Intent(context, WebBrowser.class);
    	i.putExtra("site", "file:///" + directory.getPath() + "/" + swipe.getFileName());
    	i.putExtra("isWeb", false);
    	i.putExtra("swipePosition", swipePosition);
    	// The whole list and the start index travel with the Intent, so the viewer gets every
    	// page, not only the one being opened.
    	i.putParcelableArrayListExtra("swipePages", swipeData);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));

		// share is passed on as "sendmail"; what it enables is decided by WebBrowser.
		i.putExtra("sendmail", share);
		
		return i;
	}
	
	public Intent getIntentForRSS(String url, String title, Scheme scheme) {
		
		Intent i = new Intent(context, FeedViewer.class);
        i.putExtra("feedurl", url);
        i.putExtra("feedname", title);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		return i;
	}
	
	public Intent getIntentForPurlRSS(String url, String title, Scheme scheme) {
		
		Intent i = new Intent(context, PurlFeedViewer.class);
        i.putExtra("feedurl", url);
        i.putExtra("feedname", title);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		return i;
	}
	
	public Intent getIntent(Scheme scheme) {
		
		Intent i = new Intent(context, ListMenu.class);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		return i;
	}
	
	public Intent getIntentForMenu(int id, Scheme scheme) {
		
		Intent i = new Intent(context, ListMenu.class);
        // The id goes into "option" and also picks the Analytics label; any id other than the four
        // Menu constants below gets "Other Screen".
        i.putExtra("option", id);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		//Analytics
		switch(id) {
			case Menu.MENU_NEWS:
				i.putExtra("Analytics", "News");
				break;
			case Menu.MENU_TAX_TIPS:
				i.putExtra("Analytics", "Tax Tips");
				break;
			case Menu.MENU_TAX_TABLES:
				i.putExtra("Analytics", "Tax Tables");
				break;
			case Menu.MENU_TAX_CALENDAR:
				i.putExtra("Analytics", "Tax Calendar");
				break;
			default:
				i.putExtra("Analytics", "Other Screen");
				break;
		} 
        
		return i;
	}
	
	public Intent getIntentForCalculators(Scheme scheme) {
		
		Intent i = null;
		// The target activity is named by a string resource and loaded by reflection, so this
		// class needs no compile-time link to the calculators package.
		String className = context.getString(R.string.calculators_classname);
		
		try {
			
			Class<?> classToInvestigate = Class.forName(className);
			i = new Intent(context, classToInvestigate);
			i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return i;
	}
	
	public Intent getIntentForServices(Scheme scheme) {
		
		Asset asset = new Asset(context);
		
		File directory = asset.getFilesDir();
		
		Intent i = new Intent(context, WebBrowser.class);
    	// Like getIntentForContactUs, this points at a fixed file name that must exist in the
    	// Asset files directory.
    	i.putExtra("site", "file:///" + directory.getPath() + "/services.htm");
    	i.putExtra("isWeb", false);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		i.putExtra("Analytics", "Services");
		
		return i;
	}
	
	public Intent getIntentForContacts(Scheme scheme) {
		
		Intent i = new Intent(context, ContactMenu.class);
		
		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));

		i.putExtra("Analytics", "Contacts");
		
		return i;
	}
	
	public Intent getIntentForAbout(Scheme scheme) {
		
		Intent i = new Intent(context, VersionActivity.class);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));

		i.putExtra("Analytics", "About Us");
		
		return i;
	}
	
	public Intent getIntentForContactUs(Scheme scheme) {
		
		Asset asset = new Asset(context);
		
		File directory = asset.getFilesDir();
		
		Intent i = new Intent(context, WebBrowser.class);
    	i.putExtra("site", "file:///" + directory.getPath() + "/contact.htm");
    	i.putExtra("isWeb", false);

		i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
		
		i.putExtra("Analytics", "Contact Us");
		
		return i;
	}
}

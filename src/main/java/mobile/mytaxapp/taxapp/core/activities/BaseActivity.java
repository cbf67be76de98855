/*
 * Base screen for the app's activities: onCreate hides the title bar, opens the private "settings"
 * preferences, and reads a colour scheme and an analytics screen name from the launching intent's
 * extras. The scheme arrives as Gson JSON under "scheme". Without one, SchemeBuilder's default is
 * used, so scheme is set once onCreate returns. onResume hands the scheme to applyScheme, which
 * subclasses override to colour views they built in their own onCreate. The options menu routes to
 * about, contact-us or finish.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;

import mobile.mytaxapp.taxapp.core.IntentUtils;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SchemeBuilder;
import mobile.mytaxapp.taxapp.core.Schemes;
import mobile.mytaxapp.taxapp.core.assets.Asset;

public class BaseActivity extends Activity {
	protected SharedPreferences settings;
	protected Scheme scheme;
	protected IntentUtils intentUtils;
	protected String analytics;
	protected Asset asset;
	
	public Scheme getScheme(){
		return scheme;
	}
	
	/**
	 * Does nothing here; because onResume calls it on every resume, overrides run again each time
	 * the screen returns to the foreground.
	 */
	protected void applyScheme(Scheme scheme){
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater blowUp = getMenuInflater();
		blowUp.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, which
		// subclasses do after this method returns.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		asset = new Asset(this);

		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			scheme = (new Gson()).fromJson(extras.getString("scheme"), Scheme.class);
			analytics = extras.getString("Analytics");
		}

		if (scheme == null) {
			SchemeBuilder sb = new SchemeBuilder(this);
			scheme = sb.getDefaultScheme();
		}

		intentUtils = new IntentUtils(this);

		// Only runs when the launcher passed an "Analytics" extra: the value becomes the tracker's
		// screen name ("&cd") and an app-view hit is sent for it.
		if (analytics != null) {
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.set("&cd", analytics);
			easyTracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyScheme(scheme);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {
		int id = i.getItemId();
		if (id == R.id.menu_about) {
			about();
		} else if (id == R.id.menu_contactus) {
			contactUs();
		} else if (id == R.id.menu_exit) {
			this.finish();
		}
		// Returns false for every item, handled or not.
		return false;
	}

	public void about() {
		SchemeBuilder schemeBuilder = new SchemeBuilder(this);
		// The about screen gets its own scheme from SchemeBuilder, not this screen's.
		Intent i = intentUtils.getIntentForAbout(schemeBuilder
				.get(Schemes.SCHEME_ABOUT));
		startActivity(i);
	}

	public void contactUs() {
		SchemeBuilder schemeBuilder = new SchemeBuilder(this);
		Intent i = intentUtils.getIntentForContactUs(schemeBuilder
				.get(Schemes.SCHEME_CONTACT_US));
		startActivity(i);
	}
	
	protected boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    // No active network gives null, which counts as offline.
	    return ni == null ? false : ni.isConnectedOrConnecting();
	}
	
	@Override
	protected void onDestroy(){	
		super.onDestroy();
	}
}

/*
 * Shows the client's about page, contact page or a map in a WebView, switched by the three-button
 * ActionBarView at the top. onCreate inflates the layout and calls initialise, which binds the
 * views, configures the WebView and loads the about page. Each tab tap comes back through
 * onDispatchClick, which sets the shared url field, moves the highlight, shows or hides the
 * add-contact button and then calls load. Tapping the add-contact button opens the contacts intent
 * for the current scheme.
 */
package mobile.mytaxapp.eqplus.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.WebViewer;
import mobile.mytaxapp.taxapp.core.activities.BaseActivity;

/**
 * An activity that displays some of the client's details.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ClientDetails extends BaseActivity implements ActionBarView.OnDispatchClickListener, View.OnClickListener {
    private ActionBarView actionbar;
    private WebView browser;
    private LinearLayout main;
    private Button addcontact;
    private String directory, url;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientdetails);
        initialise();
    }
    
    /**
     * Initialises all the necessary objects.
     */
    private void initialise() {
        actionbar = (ActionBarView) findViewById(R.id.clientdetails_abvBar);
        browser = (WebView) findViewById(R.id.clientdetails_wvViewer);
        addcontact = (Button) findViewById(R.id.clientdetails_bAddContact);
        main = (LinearLayout) findViewById(R.id.clientdetails_llMain);
        
        // JavaScript, wide viewport, overview mode and DOM storage are enabled so both the local
        // pages and the web map page render with scripts.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.getSettings().setDomStorageEnabled(true);
        // String concatenation turns the files directory into its path text, which the WebViewer
        // and every local file URL below are built from.
        directory = "" + asset.getFilesDir();
        browser.setWebViewClient(new WebViewer(directory));
        url = "file:///" + directory + "/about.htm";
        load();
        // The about tab starts selected, matching the highlight ActionBarView sets in its own
        // constructor, so the add-contact button begins visible.
        showAddButton(true);
        actionbar.setOnDispatchClickListener(this);
        addcontact.setOnClickListener(this);
    }

    protected void applyScheme(Scheme scheme) {
        main.setBackgroundColor(scheme.backcolor);
    }
    
    /**
    * {@inheritDoc}
    */
    public void onDispatchClick(int id) {
        if (id == R.id.actionbar_button1) {
            url = "file:///" + directory + "/about.htm";
            actionbar.setFirstAsSelected();
            showAddButton(true);
        } else if (id == R.id.actionbar_button2) {
            url = "file:///" + directory + "/contact.htm";
            actionbar.setSecondAsSelected();
            showAddButton(false);
        } else if (id == R.id.actionbar_button3) {
            // Without a connection the map cannot load, so a local 404 page is shown instead while
            // the third tab is still highlighted.
            if (isOnline()) {
                url = "http://maps.google.co.uk/maps?q=" + settings.getString("mapstring", "");
            } else {
                url = "file:///" + directory + "/404.htm";
            }
            actionbar.setThirdAsSelected();
            showAddButton(false);
        }
        // An id matching none of the three buttons leaves url as it was, so the current page is
        // loaded again.
        if (url != null) {
            load();
        }
    }
    
    /**
     * Loads a URL into the built in WebView browser, catches any exceptions and prints the stack trace.
     */
    private void load() {
        try {
            browser.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the add contact button.
     *
     * @param set Whether it is to be set or not. True makes the button show and false makes it hide.
     */
    private void showAddButton(boolean set) {
        // INVISIBLE, unlike GONE, keeps the hidden views' layout space reserved.
        if (set) {
            addcontact.setVisibility(View.VISIBLE);
            main.setVisibility(View.VISIBLE);
        } else {
            addcontact.setVisibility(View.INVISIBLE);
            main.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onClick(View v) {
        // The clicked view is not checked, so any click routed here opens the contacts intent
        // built from the activity's scheme.
        Intent i = intentUtils.getIntentForContacts(scheme);
        startActivity(i);
    }
} // ClientDetails

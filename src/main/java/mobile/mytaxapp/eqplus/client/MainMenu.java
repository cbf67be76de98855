/*
 * Acts as the app's home screen, a set of nine image buttons that each open another screen.
 * initialise makes this activity the click listener for every button, and onClick maps the clicked
 * id to an Intent built for a freshly made default Scheme. Most targets come from intentUtils; the
 * about button instead opens ClientDetails directly, passing the scheme as JSON. A click that
 * produces no Intent shows a short error toast instead of navigating.
 */
package mobile.mytaxapp.eqplus.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SchemeBuilder;
import mobile.mytaxapp.taxapp.core.activities.BaseActivity;
import mobile.mytaxapp.taxapp.core.menu.Menu;

public class MainMenu extends BaseActivity implements View.OnClickListener {
    private ImageButton logo, news, taxtips, taxtables, taxdates, calculators, slot1, slot2, twitter;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initialise();
    }
    
    /**
     * Initialises all the necessary objects and views.
     */
    private void initialise() {
        logo = (ImageButton) findViewById(R.id.main_ibLogo);
        news = (ImageButton) findViewById(R.id.main_ibNews);
        taxtips = (ImageButton) findViewById(R.id.main_ibTaxTips);
        taxtables = (ImageButton) findViewById(R.id.main_ibTaxTables);
        taxdates = (ImageButton) findViewById(R.id.main_ibTaxDates);
        calculators = (ImageButton) findViewById(R.id.main_ibCalculators);
        slot1 = (ImageButton) findViewById(R.id.main_ibServices);
        slot2 = (ImageButton) findViewById(R.id.main_ibAbout);
        twitter = (ImageButton) findViewById(R.id.main_ibTwitter);
    
        logo.setOnClickListener(this);
        news.setOnClickListener(this);
        taxtips.setOnClickListener(this);
        taxtables.setOnClickListener(this);
        taxdates.setOnClickListener(this);
        calculators.setOnClickListener(this);
        slot1.setOnClickListener(this);
        slot2.setOnClickListener(this);
        twitter.setOnClickListener(this);
    }

    /**
    * {@inheritDoc}
    */
    public void onClick(View v) {
        // A new default Scheme is built on every click rather than kept in a field.
        SchemeBuilder schemeBuilder = new SchemeBuilder(this);
        Scheme scheme = schemeBuilder.getDefaultScheme();
        Intent i = null;
        switch (v.getId()) {
            case R.id.main_ibLogo:
                i = intentUtils.getIntentForLogo(scheme);
                break;
            case R.id.main_ibCalculators:
                i = intentUtils.getIntentForCalculators(scheme);
                break;
            case R.id.main_ibTaxTables:
                i = intentUtils.getIntentForMenu(Menu.MENU_TAX_TABLES, scheme);
                break;
            case R.id.main_ibTaxTips:
                i = intentUtils.getIntentForMenu(Menu.MENU_TAX_TIPS, scheme);
                break;
            case R.id.main_ibTaxDates:
                i = intentUtils.getIntentForMenu(Menu.MENU_TAX_CALENDAR, scheme);
                break;
            case R.id.main_ibNews:
                i = intentUtils.getIntentForMenu(Menu.MENU_NEWS, scheme);
                break;
            case R.id.main_ibServices:
                i = intentUtils.getIntentForServices(scheme);
                break;
            // ClientDetails is started directly; the scheme travels as a Gson JSON string under
            // the "scheme" extra, so reading it back needs the same Scheme class.
            case R.id.main_ibAbout:
                i = new Intent(this, ClientDetails.class);
                i.putExtra("scheme", new Gson().toJson(scheme, Scheme.class));
                break;
            case R.id.main_ibTwitter:
                i = intentUtils.getIntentForTwitter(scheme);
                break;
        }
        
        // i stays null for an id with no case above, and also if an intentUtils method returns
        // null; either way the user sees the toast instead of a new screen.
        if (i != null) {
            startActivity(i);
        } else {
            Toast.makeText(this, "Oops there appears to be a problem, please try again.", Toast.LENGTH_SHORT).show();
        }
    }
} // MainMenu

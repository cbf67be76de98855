/*
 * Shows one menu of the app, chosen by the integer "option" extra, and turns taps on its rows into
 * navigation. On create it loads the MenuData for that id and sorts the items by name for the
 * tax-tips and tax-tables menus. It then either closes with a toast when there is nothing to show,
 * launches a lone RSS item at once, or binds the items to the ListView. onItemClick switches on
 * each item's action type and builds an intent through intentUtils with the current scheme. The
 * items list held in menuData is shared by the adapter, the click handler and both RSS launchers,
 * so list positions mean the same item everywhere.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.RoundedDrawable;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SchemeBuilder;
import mobile.mytaxapp.taxapp.core.Schemes;
import mobile.mytaxapp.taxapp.core.SwipeData;
import mobile.mytaxapp.taxapp.core.menu.Menu;
import mobile.mytaxapp.taxapp.core.model.content.MenuActionType;
import mobile.mytaxapp.taxapp.core.model.content.MenuData;
import mobile.mytaxapp.taxapp.core.model.content.MenuItemData;
import mobile.mytaxapp.taxapp.core.news.NewsAdapter;

public class ListMenu extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Menu id read from the "option" extra; it drives the sort, the adapter choice and the
	 * fallback title.
	 */
	private int optionId;
	private ListView menu;
	private MenuData menuData;
	private TextView pagetitle;
	private LinearLayout main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu);
		initialise();
	}

	private void initialise() {
		menu = (ListView) findViewById(android.R.id.list);
		menu.setOnItemClickListener(this);

		pagetitle = (TextView) findViewById(R.id.menu_tvTitle);
		main = (LinearLayout) findViewById(R.id.menu_llMain);

		// Requires extras on the intent; Bundle.getInt yields 0 when the "option" key is absent.
		optionId = getIntent().getExtras().getInt("option");

		// May be null, which the check further down treats the same as an empty menu.
		menuData = new Menu(this).GetMenu(optionId);

		// sort if required
		boolean sorted = (optionId == Menu.MENU_TAX_TIPS ||
				optionId == Menu.MENU_TAX_TABLES);

		// Sorts the item list in place before any adapter or click handler reads it, so displayed
		// order, click positions and swipe-page order all follow the sorted order.
		if (sorted && menuData != null) {
			Collections.sort(menuData.getMenuItems(), new Comparator<MenuItemData>() {

				@Override
				public int compare(MenuItemData lhs, MenuItemData rhs) {
					// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
					// 'Z' (90) is below 'a' (97).
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}

		if (menuData == null || menuData.getMenuItems().isEmpty()) {
			Toast.makeText(getBaseContext(), "A problem has occured whilst loading your app data, please try again", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The title must be set before the RSS launch below, because LaunchRss passes the
			// title text on as the feed's page title.
			setTitleBar();

			//GA log
			Log.d("GA Screen Value: ", pagetitle.getText().toString());


			// In this case no adapter is set. LaunchRss(0) also finishes this activity, because
			// the list size is 1.
			if (menuData.getMenuItems().size() == 1 &&
					menuData.getMenuItems().get(0).getAction() == MenuActionType.RSS) {
				//If there is only 1 menu item, launch immediately
				//and finish this activity behind so only the rss
				//feed activity is in the back stack
				LaunchRss(0);
			} else {
				// The news menu uses the news row layout. Every other menu shows plain text rows.
				if (optionId == Menu.MENU_NEWS)
					menu.setAdapter(new NewsAdapter(this, R.layout.newsitem, menuData.getMenuItems()));
				else
					menu.setAdapter(new ArrayAdapter<MenuItemData>(this, android.R.layout.simple_list_item_1, menuData.getMenuItems()));
			}
		}
	}

	/**
	 * Uses the scheme colour for the background, the rounded list backing and the dividers, so
	 * dividers of dividerHeight show as gaps in the list background colour.
	 */
	@Override
	protected void applyScheme(Scheme scheme) {
		main.setBackgroundColor(scheme.backcolor);
		menu.setBackgroundDrawable(new RoundedDrawable(this, scheme.backcolor));
		menu.setDivider(new ColorDrawable(scheme.backcolor));
		menu.setDividerHeight((int) getResources().getDimension(R.dimen.dividerHeight));
	}

	/**
	 * A non-empty title from the menu config wins; otherwise known menu ids map to fixed string
	 * resources and any other id gets the blank string.
	 */
	private void setTitleBar() {
		if (!TextUtils.isEmpty(menuData.getTitle())) {
			//use the titlebar from the menu config if present
			pagetitle.setText(menuData.getTitle());
		} else {
			//set the titlebar from the resources if not present
			switch (optionId) {
			case Menu.MENU_NEWS:
				pagetitle.setText(R.string.menu_title1);
				break;
			case Menu.MENU_TAX_TIPS:
				pagetitle.setText(R.string.menu_title2);
				break;
			case Menu.MENU_TAX_TABLES:
				pagetitle.setText(R.string.menu_title3);
				break;
			case Menu.MENU_TAX_CALENDAR:
				pagetitle.setText(R.string.menu_title4);
				break;
			default:
				pagetitle.setText(R.string.blank);
				break;
			}
		}
	}

	/**
	 * Online, the item's filename is sent to the RSS intent together with the current title.
	 * Offline, the file 404.htm is opened instead, whatever the position.
	 */
	private void LaunchRss(int position) {
		Intent i = null;

		if (isOnline()) {
			MenuItemData menuItem = menuData.getMenuItems().get(position);
			i = intentUtils.getIntentForRSS(
					menuItem.getFilename(),
					pagetitle.getText().toString(), scheme);
		} else {
			i = intentUtils.getIntentForFile("404.htm", scheme);
		}

		startActivity(i);

		//automatically close the menu since there is only a single rss feed
		if (menuData.getMenuItems().size() == 1) {
			finish();
		}
	}

	/**
	 * Same flow as LaunchRss, but builds the intent with getIntentForPurlRSS.
	 */
	private void LaunchPurlRss(int position) {
		Intent i = null;

		if (isOnline()) {
			MenuItemData menuItem = menuData.getMenuItems().get(position);
			i = intentUtils.getIntentForPurlRSS(
					menuItem.getFilename(),
					pagetitle.getText().toString(), scheme);
		} else {
			i = intentUtils.getIntentForFile("404.htm", scheme);
		}

		startActivity(i);

		//automatically close the menu since there is only a single rss feed
		if (menuData.getMenuItems().size() == 1) {
			finish();
		}
	}

	/**
	 * position indexes menuData's list directly, which is valid because both adapters wrap that
	 * same list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long rowId) {
		MenuItemData menuItem = menuData.getMenuItems().get(position);

		Intent i = null;
		switch (menuItem.getAction()) {
		case HTML:
			// A non-file HTML item is opened as a web address.
			if (menuItem.isFile() == false) {
				// This is a website address
				i = intentUtils.getIntentForWebSite(menuItem.getFilename(), scheme);
			} else {
				//Create swipe data
				ArrayList<SwipeData> pages = new ArrayList<SwipeData>();
				// Pages are built from every item in the menu, whatever its action, in list order,
				// so the clicked position matches its page: tapping the third row passes position
				// 2, and pages.get(2) is that row's item.
				for (MenuItemData item : menuData.getMenuItems()) {
					SwipeData sd = new SwipeData();
					sd.setDisplayName(item.getName());
					sd.setFileName(item.getFilename());

					pages.add(sd);
				}

				// Recomputed with the same rule as in initialise, so the file viewer is told
				// whether the pages came from a sorted menu.
				boolean sorted = (optionId == Menu.MENU_TAX_TIPS ||
						optionId == Menu.MENU_TAX_TABLES);
				i = intentUtils.getIntentForFiles(pages, position, sorted, scheme);
			}

			break;
		// The RSS cases return early because their launchers start the activity themselves.
		case RSS:
			LaunchRss(position);
			return;
		case PURLRSS:
			LaunchPurlRss(position);
			return;
		case SUBMENU:
			i = intentUtils.getIntentForMenu(menuItem.getSubmenuId(), scheme);
			i.putExtra("Analytics", "Submenu");
			break;
		case CONTACTUS:
			// Contact Us is styled with its own scheme from SchemeBuilder, not with this menu's
			// scheme.
			i = intentUtils.getIntentForContactUs(new SchemeBuilder(this).get(Schemes.SCHEME_CONTACT_US));
			break;
		case CALCULATORS:
			i = intentUtils.getIntentForCalculators(scheme);
			i.putExtra("Analytics", "Calculators");
			break;
		}

		// i is still null when the action matches no case here or when an HTML intent builder
		// returned null.
		if (i != null) {
			startActivity(i);
		} else {
			Toast.makeText(getBaseContext(), "This item is currently unavailable", Toast.LENGTH_SHORT).show();
		}
	}
}

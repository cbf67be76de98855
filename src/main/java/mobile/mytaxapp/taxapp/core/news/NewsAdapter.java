/*
 * Shows each news entry, held as a menu item, as a row with its name as the title and its
 * description below, reusing recycled row views.
 */
package mobile.mytaxapp.taxapp.core.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.model.content.MenuItemData;

/**
 * List adapter that fills the newsitem layout's title and description views from each menu item.
 */
public class NewsAdapter extends ArrayAdapter<MenuItemData> {
	Context context;
	private List<MenuItemData> items;

	public NewsAdapter(Context c, int textViewResourceId, List<MenuItemData> items) {
		super(c, textViewResourceId, items);
		this.context = c;
		// ArrayAdapter receives this same list and counts rows from it, so the positions passed to
		// getView index into it.
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is refilled rather than inflated again; both text views are always set,
		// so no earlier item's text stays behind.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.newsitem, null);
		}
		MenuItemData item = items.get(position);
		((TextView) v.findViewById(R.id.newsitem_title)).setText(item.getName());
		((TextView) v.findViewById(R.id.newsitem_description)).setText(item.getDescription());
		return v;
	}
}

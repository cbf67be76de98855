/*
 * Renders each contact option as a two-line list row, reusing recycled row views and filling them
 * from the list passed in.
 */
package mobile.mytaxapp.taxapp.core.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobile.mytaxapp.taxapp.core.R;

/**
 * List adapter that fills the contactitem layout's name and details views from each option.
 */
public class ContactAdapter extends ArrayAdapter<ContactOption> {
	Context context;
	private List<ContactOption> items;

	public ContactAdapter(Context c, int textViewResourceId, List<ContactOption> items) {
		super(c, textViewResourceId, items);
		this.context = c;
		// ArrayAdapter receives this same list and counts rows from it, so the positions passed to
		// getView index into it.
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a fresh row is inflated; a recycled row is refilled, since its texts still belong
		// to an earlier option.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.contactitem, null);
		}
		ContactOption option = items.get(position);
		((TextView) v.findViewById(R.id.contactitem_name)).setText(option.title);
		((TextView) v.findViewById(R.id.contactitem_details)).setText(option.desc);
		return v;
	}
}

/*
 * Binds a list of PurlRssMessage items to list rows, filling each row's title, date and
 * description views from one message.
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

public class PurlRssAdapter extends ArrayAdapter<PurlRssMessage> {
	Context context;
	private List<PurlRssMessage> items;

	public PurlRssAdapter(Context c, int textViewResourceId, List<PurlRssMessage> messages) {
		super(c, textViewResourceId, messages);
		this.context = c;
		this.items = messages;
	}

	/**
	 * Reuses the recycled row when the list offers one and inflates the rssitem layout only when
	 * it is null. A null message at the position leaves the row's views untouched.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.rssitem, null);
		}
		PurlRssMessage rss = items.get(position);
		if (rss != null) {
			TextView title = (TextView) v.findViewById(R.id.rssitem_title);
			TextView date = (TextView) v.findViewById(R.id.rssitem_date);
			TextView description = (TextView) v.findViewById(R.id.rssitem_description);

			// Each view is checked on its own, so a layout lacking one of the three ids still
			// shows the other two.
			if (title != null) {
				title.setText(rss.getTitle());
			}
			if (date != null) {
				date.setText(rss.getDate());
			}
			if (description != null) {
				description.setText(rss.getDescription());
			}
		}
		return v;
	}
}

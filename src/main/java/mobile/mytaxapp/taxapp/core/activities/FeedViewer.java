/*
 * Shows an RSS feed whose URL and title arrive as the "feedurl" and "feedname" intent extras.
 * onCreate builds the views, then loadFeed parses the feed on a background thread. Back on the
 * main thread, it either fills the list with the messages or closes the screen with a toast if
 * parsing failed. applyScheme is called from BaseActivity.onResume after onCreate has found the
 * views, and it colours the header, the list frame and the dividers. Tapping an item opens its
 * link through IntentUtils with the current scheme.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.RoundedDrawable;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.news.RssAdapter;
import mobile.mytaxapp.taxapp.core.news.RssMessage;
import mobile.mytaxapp.taxapp.core.news.SaxRssParser;

public class FeedViewer extends BaseActivity implements OnItemClickListener {
	private List<RssMessage> messages;
	private View header;
	private View listContainer;
	private ListView feeds;
	private TextView title;
	private SaxRssParser sax;
	private String feedurl;
	private String feedname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedviewer);

		messages = new ArrayList<RssMessage>();

		Bundle extras = getIntent().getExtras();
		// The launcher must supply these extras.
		feedurl = extras.getString("feedurl");
		feedname = extras.getString("feedname");
		
		initialise();
	}
	
	private void initialise(){
		header = findViewById(R.id.feedviewer_llMain);
		listContainer = findViewById(R.id.feedviewer_llList);
		feeds =	(ListView) findViewById(android.R.id.list);
		feeds.setOnItemClickListener(this);
		
		title = (TextView) findViewById(R.id.feedviewer_tvTitle);
		title.setText(feedname);

		loadFeed();
	}
	
	@Override
	protected void applyScheme(Scheme scheme){
		header.setBackgroundColor(scheme.backcolor);
		listContainer.setBackgroundDrawable(new RoundedDrawable(this, scheme.backcolor));
		feeds.setDivider(new ColorDrawable(scheme.backcolor));
		// setDivider takes the divider height from the drawable, and a ColorDrawable has none, so
		// the height is set afterwards.
		feeds.setDividerHeight((int) getResources().getDimension(R.dimen.dividerHeight));
	}

	private void loadFeed() {
		new AsyncTask<Void, Void, List<RssMessage>>() {

			@Override
			protected List<RssMessage> doInBackground(Void... params) {
				List<RssMessage> messages;

				// Any exception while fetching or parsing becomes a null result, which
				// onPostExecute treats as failure.
				try {
					sax = new SaxRssParser(feedurl);
					messages = sax.parse();
				} catch (Exception e) {
					e.printStackTrace();
					messages = null;
				}
				return messages;
			}

			@Override
			protected void onPostExecute(List<RssMessage> result) {
				if (result != null) {
					// Replaces the field so that onItemClick indexes the same list the adapter
					// shows.
					messages = result;
					feeds.setAdapter(new RssAdapter(FeedViewer.this, R.layout.rssitem, messages));
				} else {
					Toast.makeText(FeedViewer.this, "Unable to read Feed.", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}.execute();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped position indexes messages directly.
		String link = messages.get(position).getLink();
		Intent i = intentUtils.getIntentForWebSite(link, scheme);
		startActivity(i);
	}
}

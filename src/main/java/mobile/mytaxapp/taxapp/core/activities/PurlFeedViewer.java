/*
 * Shows one feed in a list, using the "feedurl" and "feedname" extras. After binding the views, it
 * fetches and parses the feed on an AsyncTask: GetFeed downloads the URL with HttpClient and runs
 * the response through a SAX reader that uses PurlRssParser as its content handler. On the UI
 * thread, the resulting message list replaces the messages field and is bound with PurlRssAdapter;
 * a null result shows a toast and closes the activity. Tapping a row opens that message's link as
 * a web page with the current scheme.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.RoundedDrawable;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.news.PurlRssAdapter;
import mobile.mytaxapp.taxapp.core.news.PurlRssMessage;
import mobile.mytaxapp.taxapp.core.news.PurlRssParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class PurlFeedViewer extends BaseActivity implements AdapterView.OnItemClickListener {

	private String feedurl;
	private ListView feeds;
	private String feedname;
	private TextView title;
	/**
	 * Starts empty and is replaced by the parsed list, so click positions index the same list the
	 * adapter shows.
	 */
	private List<PurlRssMessage> messages;

	private View header;
	private View listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedviewer);

		messages = new ArrayList<PurlRssMessage>();

		Bundle bundle = getIntent().getExtras();
		feedurl = bundle.getString("feedurl");
		feedname = bundle.getString("feedname");

		initialise();
	}

	private void initialise() {
		header = findViewById(R.id.feedviewer_llMain);
		listContainer = findViewById(R.id.feedviewer_llList);
		feeds = (ListView) findViewById(android.R.id.list);
		feeds.setOnItemClickListener(this);
		title = (TextView) findViewById(R.id.feedviewer_tvTitle);
		title.setText(feedname);
		loadFeed();
	}
	@Override
	protected void applyScheme(Scheme scheme) {
		header.setBackgroundColor(scheme.backcolor);
		listContainer.setBackgroundDrawable(new RoundedDrawable(this, scheme.backcolor));
		feeds.setDivider(new ColorDrawable(scheme.backcolor));
		feeds.setDividerHeight((int)getResources().getDimension(R.dimen.dividerHeight));
	}
	/**
	 * GetFeed blocks on the network, so it runs in doInBackground; any exception it throws is
	 * printed and turned into a null result.
	 */
	private void loadFeed() {
		new AsyncTask<Void, Void, List<PurlRssMessage>>() {

			@Override
			protected List<PurlRssMessage> doInBackground(Void... params) {
				List<PurlRssMessage> list = null;

				try {
					list = GetFeed();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return list;
			}

			@Override
			protected void onPostExecute(List<PurlRssMessage> result) {
				// Null arrives both from a thrown exception and from GetFeed's own catch block, so
				// every failure ends in the toast and finish().
				if (result != null) {
					messages = result;
					feeds.setAdapter(new PurlRssAdapter(PurlFeedViewer.this, R.layout.rssitem, messages));
				} else {
					Toast.makeText(PurlFeedViewer.this, "Unable to read Feed.", Toast.LENGTH_LONG).show();
					finish();
				}
			}

		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String link = messages.get(position).getLink();
		Intent i = intentUtils.getIntentForWebSite(link, scheme);
		startActivity(i);
	}

	/**
	 * Blocking call that must stay off the main thread. It returns null unless the URI is valid,
	 * the request succeeds and parsing completes; any exception on the way is caught and printed.
	 */
	public List<PurlRssMessage> GetFeed() {
		List<PurlRssMessage> data = null;
		HttpClient client = new DefaultHttpClient();
		try {
			URI website = new URI(feedurl);
			HttpGet request = new HttpGet();
			request.setURI(website);

			HttpResponse response = client.execute(request);
			InputStream inputStream = response.getEntity().getContent();

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// With namespace awareness on, the handler receives namespace URIs and local names for
			// elements.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Do not resolve external entities; ignored where the parser does not support these features. */
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// feature not supported by this parser
			}
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			PurlRssParser doingWork = new PurlRssParser();
			xr.setContentHandler(doingWork);

			/* Parse the xml-data from our URL. */
			InputSource ins = new InputSource(inputStream);

			// Tells the parser to decode the response bytes as UTF-8.
			ins.setEncoding("utf-8"); 
			xr.parse(ins);

			/* The parser now provides the parsed data to us. */
			data = doingWork.getData();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the connection and the response stream.
			client.getConnectionManager().shutdown();
		}

		// Holds whatever the handler collected, or null if any step threw.
		return data;
	}

}

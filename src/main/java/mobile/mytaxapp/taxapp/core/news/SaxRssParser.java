/*
 * Downloads the feed and walks it with a SAX handler that opens a message at each item start tag
 * and stores it at the item end tag. Between those tags a shared buffer collects element text, and
 * each end tag inside an item copies the trimmed text into the matching field. Messages come back
 * in feed order.
 */
package mobile.mytaxapp.taxapp.core.news;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the RSS feed at a URL into one RssMessage per item, with its title, link, description
 * and publication date. Any failure to fetch or parse the feed is thrown.
 */
public class SaxRssParser implements IFeedParser {
	private final String feedUrl;

	public SaxRssParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	@Override
	public List<RssMessage> parse() {
		final List<RssMessage> messages = new ArrayList<RssMessage>();
		InputStream is = null;
		try {
			is = new URL(feedUrl).openStream();
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(new InputSource(is), new DefaultHandler() {
				private RssMessage message;
				private StringBuilder text = new StringBuilder();

				// Never resolve external entities from the parsed content
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// A namespace-unaware parser leaves localName empty, so the qualified name is
					// used instead; tags are matched ignoring case.
					String tag = TextUtils.isEmpty(localName) ? qName : localName;
					if (tag.equalsIgnoreCase("item"))
						message = new RssMessage();
					// Cleared at every start tag, so the text seen at an end tag is what followed
					// the most recent start tag, which for a leaf element is its own text.
					text.setLength(0);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					String tag = TextUtils.isEmpty(localName) ? qName : localName;
					// Outside an item no message is open, so the channel's own title, link and
					// description are skipped.
					if (message == null)
						return;
					String value = text.toString().trim();
					if (tag.equalsIgnoreCase("title"))
						message.setTitle(value);
					else if (tag.equalsIgnoreCase("link"))
						message.setLink(value);
					else if (tag.equalsIgnoreCase("description"))
						message.setDescription(value);
					else if (tag.equalsIgnoreCase("pubDate"))
						message.setDate(value);
					else if (tag.equalsIgnoreCase("item")) {
						messages.add(message);
						message = null;
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}
			});
		} catch (Exception e) {
			// Wraps network and parse failures so that callers need not declare them; nothing is
			// returned on failure.
			throw new RuntimeException(e);
		} finally {
			try {
				// The stream is closed only if it was opened; a failure on close is printed, not
				// thrown, so it cannot replace the result or an earlier error.
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return messages;
	}
}

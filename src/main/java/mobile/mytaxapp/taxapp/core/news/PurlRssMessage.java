/*
 * Holds one feed item whose title and description have HTML markup stripped. Its date is parsed
 * from an ISO-style timestamp and shown back as "yyyy-MM-dd HH:mm:ss". Messages sort newest first,
 * and equality and hashing both come from the four stored fields.
 */
package mobile.mytaxapp.taxapp.core.news;

import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class PurlRssMessage implements Comparable<PurlRssMessage> {
	static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String title;
	private String description;
	private String link;
	private Date date;
	
	public void setTitle(String t) {
		// Html.fromHtml already decodes entities, so this catches double-encoded ones: "&amp;amp;"
		// decodes to "&amp;", which becomes "&".
		title = stripHtml(t).replace("&amp;", "&");
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String d) {
		description = stripHtml(d).replace("\u00ef\u00bf\u00bc", "");
	}

	public String getDescription() {
		return description;
	}

	public void setLink(String l) {
		link = l;
	}

	public String getLink() {
		return link;
	}

	/**
	 * A message with no date, such as an item without a date element, shows none.
	 */
	public String getDate() {
		return (date == null) ? "" : FORMATTER.format(date);
	}

	public void setDate(String date) {
		// Reshapes an ISO timestamp to fit the pattern, so "2014-03-05T10:20:00+00:00" becomes
		// "2014-03-05 10:20:00". Only the literal "+00:00" offset is removed, and the result is
		// read in the default time zone.
		String s0 = date.replace("T", " ").replace("+00:00", "");
		try {
			this.date = FORMATTER.parse(s0.trim());
		}
		catch (ParseException e) {
			// An unparseable date fails the call with an unchecked exception rather than leaving
			// the date null.
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return title + " " + date;
	}

	@Override
	public int hashCode() {
		return Objects.hash(title, description, link, date);
	}

	@Override
	public boolean equals(Object rss) {
		PurlRssMessage other = (PurlRssMessage) rss;
		
		
		return (other.hashCode() == this.hashCode());
	}

	@Override
	public int compareTo(PurlRssMessage another) {
		if (another == null) return 1;
		// sort descending, most recent first
		return another.date.compareTo(date);
	}
	
	public String stripHtml(String html) {
		return Html.fromHtml(html).toString();
	}
}

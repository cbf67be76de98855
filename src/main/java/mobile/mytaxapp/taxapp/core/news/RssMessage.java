package mobile.mytaxapp.taxapp.core.news;

import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class RssMessage implements Comparable<RssMessage> {
	/**
	 * The pattern has no seconds or zone, e.g. "Wed, 05 Mar 2014 10:20". Day and month names are
	 * read in English, as RSS writes them, whatever the device language.
	 */
	static SimpleDateFormat FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH);

	private String title;
	private String description;
	private String link;
	private Date date;
	
	public void setTitle(String t) {
		title = t;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String d) {
		// U+FFFC is the object replacement character that Html.fromHtml leaves where an image
		// stood.
		description = stripHtml(d).replace("\uFFFC", "");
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

	public String getDate() {
		// An item without a date shows none.
		return (date == null) ? "" : FORMATTER.format(date);
	}

	public void setDate(String date) {
		// Appends zeros until the text ends in "00": "... 10:20 GMT" gains "00", while "... +0100"
		// is unchanged. Parsing then ignores everything after the minutes.
		while (!date.endsWith("00"))
			date += "0";
		try {
			this.date = FORMATTER.parse(date.trim());
		}
		catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public String toString() {
		return title + " " + FORMATTER.format(date);
	}

	@Override
	public int hashCode() {
		return Objects.hash(title, description, link, date);
	}

	@Override
	public boolean equals(Object rss) {
		RssMessage other = (RssMessage) rss;
		
		
		return (other.hashCode() == this.hashCode());
	}

	@Override
	public int compareTo(RssMessage another) {
		if (another == null) return 1;
		// sort descending, most recent first
		return another.date.compareTo(date);
	}
	
	public String stripHtml(String html)
	{
		return Html.fromHtml(html).toString();
	}
	
}

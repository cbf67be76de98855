/*
 * Collects PurlRssMessage objects from a feed as a SAX handler. An item start creates a message,
 * and the title, link, description and date elements inside it capture their text into one shared
 * buffer. The end of each element hands that text to the matching setter. A finished item is
 * appended to the list that getData returns.
 */
package mobile.mytaxapp.taxapp.core.news;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PurlRssParser extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	PurlRssMessage msg;
	
	Boolean inItem = false;
	Boolean inDate = false;
	Boolean inDescription = false;
	Boolean inLink = false;
	Boolean inTitle = false;

	StringBuffer tempValue = new StringBuffer();

	List<PurlRssMessage> data = new ArrayList<PurlRssMessage>();

	public PurlRssParser() {
		super();
	}
	
	// ===========================================================
	// SAX DefaultHandler
	// ===========================================================
	
	@Override
	public void startElement(String uri, String tag, String qName,
			Attributes attributes) throws SAXException {
		// Matching uses the local-name argument. A title or link outside an item, such as the
		// channel's own, is ignored because inItem is still false.
		if (tag.equals("item"))	{
			inItem=true;
			msg = new PurlRssMessage();
		}
		if (tag.equals("title") && inItem)
		{
			inTitle=true;
			// Clearing the buffer at each field start keeps the previous field's text out of this
			// one. characters may deliver one value in several chunks, which are appended together
			// until the end tag.
			tempValue.setLength(0);
		}
		if (tag.equals("link") && inItem)
		{
			inLink=true;
			tempValue.setLength(0);
		}
		if (tag.equals("description") && inItem)
		{
			inDescription=true;
			tempValue.setLength(0);
		}
		if (tag.equals("date") && inItem)
		{
			inDate=true;
			tempValue.setLength(0);
		}
	}
	
	@Override
	public void endElement(String uri, String tag, String qName)
			throws SAXException {
		if (tag.equals("title") && inItem)
		{ 
			inTitle=false;
			msg.setTitle(tempValue.toString());
		}
		if (tag.equals("link") && inItem)
		{
			inLink=false;
			msg.setLink(tempValue.toString());
		}
		if (tag.equals("date") && inItem)
		{ 
			inDate=false;
			// A date that setDate cannot parse throws an unchecked exception out of the parse run.
			msg.setDate(tempValue.toString());
		}
		if (tag.equals("description") && inItem)
		{ 
			inDescription=false;
			msg.setDescription(tempValue.toString());
		}
		if (tag.equals("item"))
		{
			data.add(msg);
			inItem=false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inTitle || inLink || inDate || inDescription && inItem)
		{
			tempValue.append(ch, start, length);
		}
	}
	
	// ===========================================================
	// Public Methods
	// ===========================================================

	public List<PurlRssMessage> getData() {
		return data;
	}
}

/*
 * Parses a key-dates XML document into a list of KeyDateData. The root element's version is
 * remembered and stamped on each keydate as it opens. Title, description, location and date text
 * is gathered in a shared buffer and set on the current keydate when each element closes. Each
 * keydate is appended to the list when it closes, and getData returns that list after parsing.
 */
package mobile.mytaxapp.taxapp.core.handler;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.model.KeyDateData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Custom XML Handler for parsing a list of key dates
 */
public class XMLKeyDateHandler extends DefaultHandler {
	
	
	Boolean inDate = false;
	Boolean inLocation = false;
	Boolean inDescription = false;
	Boolean inTitle = false;
	
	StringBuffer tempValue = new StringBuffer();
	
	/**
	 * Keydates copy this value when they open, so it must be set on the root element before them.
	 */
	int masterVersion = 0; 
	
	KeyDateData content;
	
	List<KeyDateData> data;
	
	public XMLKeyDateHandler(){
		this.data = new ArrayList<KeyDateData>();
	}
	
	@Override
	public void startElement(String uri, String tag,
		    String qName, Attributes attributes) throws SAXException {
	
		if (TextUtils.isEmpty(tag)) {
			tag=qName;
		}
		
		
		if (tag.equals("keydates")) {
			// parseInt throws on a missing or non-numeric version attribute.
			masterVersion = Integer.parseInt(attributes.getValue("version"));
		}
		
		if (tag.equals("keydate")) {

			this.content = new KeyDateData();
			this.content.setMasterVersion(masterVersion);
		}
		
		
		if (tag.equals("title")) {
			this.inTitle = true;
			tempValue.setLength(0);
		}
		
		if (tag.equals("description")) {
			this.inDescription = true;
			tempValue.setLength(0);
		}
		
		if (tag.equals("location")) {
			this.inLocation = true;
			tempValue.setLength(0);
		}
		
		if (tag.equals("date")) {
			this.inDate = true;
			tempValue.setLength(0);
		}
		
		
		
	}
	
	
	@Override
	public void endElement(String uri, String tag, String qName) throws SAXException {
		
		if (TextUtils.isEmpty(tag)) {
			tag=qName;
		}
		
		if (tag.equals("keydate")){
			// Adds the object its child elements filled; content is replaced only when the next
			// keydate opens.
			this.data.add(content);
			
		}
		
		if (tag.equals("title")){
			this.inTitle = false;

			content.setTitle(tempValue.toString());
			
		}
		
		if (tag.equals("description")){
			this.inDescription = false;
			content.setDescription(tempValue.toString());
		}
		
		if (tag.equals("location")){
			this.inLocation = false;
			content.setLocation(tempValue.toString());
		}
		
		if (tag.equals("date")){
			this.inDate = false;
			// The date is kept as raw text, with no parsing.
			content.setDate(tempValue.toString());
		}
		
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
	  		throws SAXException {
		if (this.inTitle || this.inLocation || this.inDate || this.inDescription){
			this.tempValue.append(ch, start, length);
		}
	}
	
	public List<KeyDateData> getData(){
		return this.data;
	}
}

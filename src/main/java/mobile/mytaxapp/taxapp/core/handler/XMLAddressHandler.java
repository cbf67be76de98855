/*
 * A SAX handler that builds a list of AddressData, one for each contact element. The start of a
 * contact creates a new object, and its end appends that object to the list. For each known field
 * element, start sets that field's flag and clears the shared buffer. characters appends text only
 * while a flag is set, and the field's end tag stores the buffered text in the matching setter.
 * Element names are matched case-sensitively.
 */
package mobile.mytaxapp.taxapp.core.handler;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.model.AddressData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLAddressHandler extends DefaultHandler {

	/**
	 * The contact currently being filled; each field end tag writes into it.
	 */
	AddressData content;
	/**
	 * Each flag is true only between its element's start and end, and any set flag lets characters
	 * be collected.
	 */
	Boolean inName = false;
	Boolean inCompany = false;
	Boolean inPhone = false;
	Boolean inFax = false;
	Boolean inEmail = false;
	Boolean inStreet = false;
	Boolean inCity = false;
	Boolean inCountry = false;
	Boolean inPostcode = false;
	
	/**
	 * Text may arrive in several characters calls, so it is gathered here until the field's end
	 * tag.
	 */
	StringBuffer tempValue = new StringBuffer();
	List<AddressData> data = new ArrayList<AddressData>();
	
	@Override
	public void startElement(String uri, String name, String qName,Attributes attributes) throws SAXException {
		
		// Without namespace processing the local name can be empty, so the qualified name is used
		// instead.
		if(TextUtils.isEmpty(name))
			name = qName;
		
		// A new object is created for each contact, so fields are never carried over from the
		// previous one.
		if(name.equals("contact")){
			content = new AddressData();
		}
		if (name.equals("name")) {
			inName = true;
			// Clearing the buffer at the start drops any text collected before this field.
			tempValue.setLength(0);
        }
		if (name.equals("company")) {
			inCompany = true;
			tempValue.setLength(0);
        }
		if (name.equals("phone")) {
			inPhone = true;
			tempValue.setLength(0);
        }
		if (name.equals("fax")) {
			inFax = true;
			tempValue.setLength(0);
        }
		if (name.equals("email")) {
			inEmail = true;
			tempValue.setLength(0);
        }
		if (name.equals("street")) {
			inStreet = true;
			tempValue.setLength(0);
        }
		if (name.equals("city")) {
			inCity = true;
			tempValue.setLength(0);
        }
		if (name.equals("country")) {
			inCountry = true;
			tempValue.setLength(0);
        }
		if (name.equals("postcode")) {
			inPostcode = true;
			tempValue.setLength(0);
        }
		
	}
	
	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {
		
		if(TextUtils.isEmpty(name))
			name = qName;
		
		if(name.equals("contact")){
			// The object is added only when its contact element closes.
			data.add(content);
		}
		if (name.equals("name")) {
			inName = false;
			// Only name, company, street and city have "&amp;" turned into "&". The other fields
			// are stored verbatim.
			content.setName(tempValue.toString().replace("&amp;", "&"));
        }
		if (name.equals("company")) {
			inCompany = false;
			content.setCompany(tempValue.toString().replace("&amp;", "&"));
		}
		if (name.equals("phone")) {
			inPhone = false;
			// Phone, fax, email, country and postcode are stored untrimmed, with any surrounding
			// whitespace inside the element.
			content.setPhone(tempValue.toString());
		}
		if (name.equals("fax")) {
			inFax = false;
			content.setFax(tempValue.toString());
		}
		if (name.equals("email")) {
			inEmail = false;
			content.setEmail(tempValue.toString());
		}
		if (name.equals("street")) {
			inStreet = false;
			content.setStreet(tempValue.toString().replace("&amp;", "&"));
		}
		if (name.equals("city")) {
			inCity = false;
			content.setCity(tempValue.toString().replace("&amp;", "&"));
		}
		if (name.equals("country")) {
			inCountry = false;
			content.setCountry(tempValue.toString());
		}
		if (name.equals("postcode")) {
			inPostcode = false;
			content.setPostcode(tempValue.toString());
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text outside the nine field elements, such as whitespace between tags, is ignored.
		if (inName || inCompany || inPhone || inFax || inEmail || inStreet || inCity || inCountry || inPostcode) {
			tempValue.append(ch, start, length);
        }
	}
	
	/**
	 * Returns the handler's own list rather than a copy, so it reflects every contact parsed so
	 * far.
	 */
	public List<AddressData> getData(){
		return data;
	}
}

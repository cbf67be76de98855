/*
 * A SAX handler that converts an HTML-like document into simplified HTML plus a title, stored in
 * an EmailData. The title element's text becomes the title. Listed text elements and a div with id
 * "disclaimer" are rewritten into a small set of tags, and all other markup is dropped. domlevel
 * counts how deeply the open tracked elements are nested. Text from inner elements is buffered in
 * elementData and written into the outer element once that element closes. getData closes the body
 * and returns the result.
 */
package mobile.mytaxapp.taxapp.core.handler;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.model.EmailData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HtmlConversionHandler extends DefaultHandler {

	/**
	 * Starts at -1 so that text outside any tracked element is ignored; 0 means one tracked
	 * element is open.
	 */
	int domlevel = -1;
	/**
	 * Collects the text of the innermost open tracked element; it is flushed whenever a child
	 * starts or an element ends.
	 */
	StringBuffer tempValue = new StringBuffer();
	StringBuilder data = new StringBuilder();
	EmailData result = new EmailData();
	/**
	 * Holds the id of the current top-level div; it is set to "" after the disclaimer ends so the
	 * next div's id is read again.
	 */
	String divAttr;
	// Divs open inside the disclaimer, so that only the disclaimer's own end closes it.
	int nestedDivs = 0;
	/**
	 * Rendered fragments waiting for their outermost element to close, in document order.
	 */
	List<String> elementData = new ArrayList<String>();
	
	public HtmlConversionHandler(){
		data.append("<html><head></head><body>");
	}
	
	@Override
	public void startElement(String uri, String name, String qName,Attributes attributes) throws SAXException {
		
		// Without namespace processing the local name can be empty, so the qualified name is used.
		if(TextUtils.isEmpty(name))
			name = qName;
		
		if(name.equalsIgnoreCase("title")){
			domlevel++;
		}
		
		// A div inside the disclaimer is only counted; a new top-level div takes its id from the
		// attributes.
		if(name.equalsIgnoreCase("div")){
			if(divAttr!=null && divAttr.equalsIgnoreCase("disclaimer"))
				nestedDivs++;
			else
				divAttr = attributes.getValue("id");
			if(nestedDivs==0 && divAttr!=null && divAttr.equalsIgnoreCase("disclaimer")){
				// Text already gathered for the enclosing element is flushed before the nested one
				// starts, so it stays ahead of the child's text.
				if(domlevel>=0 && tempValue.length()>0){
					elementData.add(tempValue.toString());
					tempValue.setLength(0);
				}
				domlevel++;
			}
		}
		
		// Each element on this list raises domlevel here and lowers it again in setAppendableData
		// when it ends.
		if(name.equalsIgnoreCase("span")
				|| name.equalsIgnoreCase("p")
				|| name.equalsIgnoreCase("h1")
				|| name.equalsIgnoreCase("h2")
				|| name.equalsIgnoreCase("h3")
				|| name.equalsIgnoreCase("h4")
				|| name.equalsIgnoreCase("h5") 
				|| name.equalsIgnoreCase("td")
				|| name.equalsIgnoreCase("li")
				|| name.equalsIgnoreCase("strong")
				|| name.equalsIgnoreCase("b")
				|| name.equalsIgnoreCase("i")
				){
			if(domlevel>=0 && tempValue.length()>0){
				elementData.add(tempValue.toString());
				tempValue.setLength(0);
			}
			domlevel++;
		}
		
		// Only a lowercase "br" matches, and it is written straight to the output even while inner
		// text is still buffered.
		if(name.equals("br")){
			data.append("<br>");
		}
		
		
	}
	
	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {
		
		if(TextUtils.isEmpty(name))
			name = qName;
		
		// Resets domlevel to -1, so text between elements outside the title is no longer
		// collected.
		if(name.equalsIgnoreCase("title")){
			if(tempValue.length()!=0){
				result.setTitle(tempValue.toString().trim());
				tempValue.setLength(0);
			}
			domlevel--;
		}
		
		if(name.equalsIgnoreCase("div")){
			if(nestedDivs>0)
				nestedDivs--;
			else if(divAttr!=null && divAttr.equalsIgnoreCase("disclaimer")){
				// Once the disclaimer closes, divAttr is reset so later divs are read as top-level
				// again.
				setAppendableData("<div>","</div>");
				divAttr = "";
			}
		}
		
		// A span is rendered as an h1 heading.
		if(name.equalsIgnoreCase("span")){			
			setAppendableData("<h1>","</h1>");
		}
		
		if(name.equalsIgnoreCase("p")){
			
			setAppendableData("<p>","</p>");
		}
		
		if(name.equalsIgnoreCase("h1")){
			setAppendableData("<h1>","</h1>");
		}
		
		if(name.equalsIgnoreCase("h2")){
			setAppendableData("<h2>","</h2>");
		}
		
		if(name.equalsIgnoreCase("h3")){
			setAppendableData("<h3>","</h3>");
		}
		
		if(name.equalsIgnoreCase("h4")){
			setAppendableData("<h4>","</h4>");
		}
		
		if(name.equalsIgnoreCase("h5")){
			setAppendableData("<h5>","</h5>");
		}
		
		if(name.equalsIgnoreCase("td")){
			setAppendableData("<p>","</p>");
		}
		
		// List items become a dash prefix followed by a line break instead of li tags.
		if(name.equalsIgnoreCase("li")){
			setAppendableData("- ","<br>");
		}
		
		if(name.equalsIgnoreCase("strong")){
			setAppendableData("<b>","</b>");
		}
		
		if(name.equalsIgnoreCase("b")){
			setAppendableData("<b>","</b>");
		}
		
		if(name.equalsIgnoreCase("i")){
			setAppendableData("<i>","</i>");
		}
		
	}

	/**
	 * For example, parsing <p>Hello <b>world</b>!</p> gives: the start of b flushes "Hello "
	 * (domlevel 0 to 1); the end of b queues "<b>world</b>" (1 to 0); the end of p, at level 0,
	 * writes "<p>Hello <b>world</b>!</p>".
	 */
	private void setAppendableData(String stag, String etag){
		// Above level 0 the element is nested, so its wrapped, trimmed text is queued rather than
		// written.
		if(domlevel>0){
			String text = tempValue.toString().trim();
			elementData.add(stag+text+etag);
		}
		else{
			data.append(stag);
			if(!elementData.isEmpty()){
				for(int i=0;i<elementData.size();i++){
					data.append(elementData.get(i));
				}
				elementData.clear();
				// The element's own trailing text goes after its queued children.
				data.append(tempValue.toString().trim());
			}
			else
				data.append(tempValue.toString().trim());
			data.append(etag);
		}
		
		tempValue.setLength(0);
		domlevel--;
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text arriving while no tracked element is open is discarded.
		if(domlevel>-1)
			tempValue.append(ch, start, length);		
		
	}
	
	/**
	 * Appends the closing tags to the shared builder each time it is called, so it belongs after
	 * parsing has finished.
	 */
	public EmailData getData(){
		data.append("</body></html>");
		// Only the "&amp;" entity is turned back into "&"; other entities are left as they are.
		result.setBody(data.toString().replace("&amp;", "&"));
		return result;
	}
}

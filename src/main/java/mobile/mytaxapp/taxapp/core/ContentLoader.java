/*
 * Reads app content from XML files and turns it into model objects with SAX. Each getter opens a
 * file through Asset, builds a new parser, attaches a handler for that kind of content, parses as
 * UTF-8 and returns what the handler collected. getLocalData and getRemoteData differ only in
 * where the stream comes from, and both hand it to callSaxParser. Failures are printed and end in
 * a null result instead of an exception.
 */
package mobile.mytaxapp.taxapp.core;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import mobile.mytaxapp.taxapp.core.assets.Asset;
import mobile.mytaxapp.taxapp.core.handler.HtmlConversionHandler;
import mobile.mytaxapp.taxapp.core.handler.XMLAddressHandler;
import mobile.mytaxapp.taxapp.core.handler.XMLCalcHandler;
import mobile.mytaxapp.taxapp.core.handler.XMLContentHandler;
import mobile.mytaxapp.taxapp.core.handler.XMLKeyDateHandler;
import mobile.mytaxapp.taxapp.core.model.AddressData;
import mobile.mytaxapp.taxapp.core.model.CalcData;
import mobile.mytaxapp.taxapp.core.model.EmailData;
import mobile.mytaxapp.taxapp.core.model.KeyDateData;
import mobile.mytaxapp.taxapp.core.model.content.ContentData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ContentLoader {

	/**
	 * Built from the same context in the constructor; every local file read goes through it.
	 */
	private Asset asset;

    private Context context;

	public ContentLoader (Context ctx) {
		this.context = ctx;
		this.asset = new Asset(context);
	}
	
	public List<AddressData> getAddresses() {
		
		List<AddressData> data = null;
		
		try {
			InputStream is = null;
			// The file name comes from a string resource. If the open fails, is stays null, the
			// later parse fails inside the outer try, and the method returns null.
			try { is = asset.openFileInput(context.getString(R.string.contactsfile));
			} catch (FileNotFoundException e) { e.printStackTrace(); }
		         
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			XMLAddressHandler doingWork = new XMLAddressHandler();
			xr.setContentHandler(doingWork);
            InputSource ins = new InputSource(is);
            // Tells the parser to decode the byte stream as UTF-8.
            ins.setEncoding("utf-8");
			xr.parse(ins);
		     
			// Only reached after a full parse, so a partial result from a failed parse is never
			// returned.
			data = doingWork.getData();		
		
		} catch(Exception e) { e.printStackTrace(); }
		
		return data;
	}
	
	public List<KeyDateData> getKeyDates() {
		
		List<KeyDateData> data = null;
		
		try {
			InputStream is = null;
			try {is = asset.openFileInput(context.getString(R.string.keydatesfile));
			} catch (FileNotFoundException e) { e.printStackTrace();	}
			
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			XMLKeyDateHandler doingWork = new XMLKeyDateHandler();
			xr.setContentHandler(doingWork);
            InputSource ins = new InputSource(is);
            ins.setEncoding("utf-8");
			xr.parse(ins);
			data = doingWork.getData();
		
		} catch(Exception e) { e.printStackTrace(); }
		
		return data;
	}
	
	public List<CalcData> getCalcData(int calculator) {
		
		List<CalcData> data = null;
		
		try {
			InputStream is = null;
			try {is = asset.openFileInput(context.getString(R.string.calculatorfile));
			} catch (FileNotFoundException e) { e.printStackTrace(); }
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The calculator number is handed to the handler; which entries it keeps is decided
			// there.
			XMLCalcHandler doingWork = new XMLCalcHandler(calculator);
			xr.setContentHandler(doingWork);
            InputSource ins = new InputSource(is);
            ins.setEncoding("utf-8");
			xr.parse(ins);		
			data = doingWork.getData();
			
		}  catch(Exception e) { e.printStackTrace();	}
		
		return data;
	}
		
	/**
	 * Unlike the other getters, the file path is given by the caller instead of a string resource.
	 */
	public EmailData getEmailData(String filePath) {
		
		EmailData data = null;
		
		try { 
			InputStream is = asset.openFileInput(filePath);
				    
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			HtmlConversionHandler doingWork = new HtmlConversionHandler();
			xr.setContentHandler(doingWork);
            InputSource ins = new InputSource(is);
            ins.setEncoding("utf-8");
			xr.parse(ins);
			
			data = doingWork.getData();
		
		} catch (FileNotFoundException e) { e.printStackTrace(); }
		catch(Exception e) { e.printStackTrace(); }
		
		return data;
	}
	
	public ContentData getLocalData(String versionFile, boolean isShared) {

		InputStream is = null;

		// A missing file is only printed; callSaxParser then gets a null stream and returns null
		// from its own catch.
		try {  is = asset.openFileInput(versionFile);
		} catch (FileNotFoundException e) { e.printStackTrace();  }
	
		return callSaxParser(is, isShared);	
	}
	
	public ContentData getRemoteData(String versionFile, String urlPath, boolean isShared) {
		HttpClient client = new DefaultHttpClient();
		try {
			// versionFile is appended directly to urlPath with no separator added, so urlPath must
			// already end with one.
			URI website = new URI(urlPath + versionFile);
			HttpGet request = new HttpGet();
			request.setURI(website);
			HttpResponse response = client.execute(request);
			InputStream is = response.getEntity().getContent();
			// Parsing happens inside this return, before the finally block runs; a null stream
			// falls through to the final return null.
			if(is!=null){ return callSaxParser(is, isShared); }
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			// Runs after the parse, and closes the connection and the response stream.
			client.getConnectionManager().shutdown();
		}

		return null;
	}

	/**
	 * Shared by local and remote loading; isShared is passed on to XMLContentHandler unchanged.
	 */
	private ContentData callSaxParser(InputStream is, boolean isShared) {
		ContentData data = null;
		
	    try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Never resolve external entities from the parsed content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Each lookup gets an empty reader, so any referenced external entity expands
					// to no text.
					return new InputSource(new StringReader(""));
				}
			});
			XMLContentHandler doingWork = new XMLContentHandler(isShared);
			xr.setContentHandler(doingWork);
            InputSource ins = new InputSource(is);
            ins.setEncoding("utf-8");
			xr.parse(ins);
			data = doingWork.getData();
	    } catch (Exception e) {	e.printStackTrace(); }
		
		return data;
	}
}

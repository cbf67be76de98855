package mobile.mytaxapp.taxapp.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.Time;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobile.mytaxapp.taxapp.core.model.KeyDateData;

//Web viewer class that implements a web viewer client
public class WebViewer extends WebViewClient {

	//Base url for the app
	String baseUrl;
	
	//Constructor to setup the client directory
	public WebViewer(String directory)
	{
		super();
		baseUrl="file:///" + directory + "/";
		
	}
	
	
	//Handle key date event, mail and phone links; load any other url in the view
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		//Check if a key date event link was selected
		if (url.startsWith(baseUrl + "event?id="))
		{
		
			//get key dates data to determine what was selected
			List<KeyDateData> data= new ContentLoader(view.getContext()).getKeyDates();
			
			//Only do something if there is data
			if (!data.isEmpty())
			{
				
				//Determine what was selected
				int index=GetIndex(url);
						
				//Calendar events content URI
				String calUriString = "content://com.android.calendar/events";
	
				//Values to go into the appointment
				ContentValues values = new ContentValues();
				values.put( "calendar_id", 1);
				Date dEvent=null;
				
				//Parse the date
				SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
				// Parsed as UTC midnight so the all-day start lands on the stated day in any
				// device zone.
				fromUser.setTimeZone(TimeZone.getTimeZone("UTC"));		
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				
				try {
			    	dEvent = fromUser.parse(data.get(index).getDate());
			    	c.setTime(dEvent);
					// The end is the next UTC midnight, so "05/04/2014" spans 05/04 00:00 to 06/04
					// 00:00 as one all-day event, even on a daylight-saving change day.
					c.add(Calendar.DATE, 1);
			    	
				} catch (ParseException e) {
					e.printStackTrace();
			    	
			    }
			    
				//Check what date the event was
				if (dEvent==null){
					Toast.makeText(view.getContext(), "Unable to add to Calendar", Toast.LENGTH_LONG).show();
					
				}else {
					//Record the event details for the appointment
					values.put( "title", data.get(index).getTitle());
					values.put( "description", data.get(index).getDescription());
					values.put( "eventLocation", data.get(index).getLocation());
					values.put( "dtstart", dEvent.getTime());
					values.put( "dtend", c.getTime().getTime());
					values.put( "allDay", 1); 
					values.put( "eventStatus", 1); 
					values.put("hasAlarm", 1);  
					values.put( "eventTimezone", Time.getCurrentTimezone());  
					
					//Get the URI
					Uri u = null;			 
					
					try {
						// The success toast appears only when insert returns a URI.
						u = view.getContext().getContentResolver().insert(Uri.parse(calUriString), values);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						Toast.makeText(view.getContext(), "Unable to proceed", Toast.LENGTH_LONG).show();
					}			  
					
					//if everything went fine so far display a popup to say that the details have been added to the calendar
					if (u!=null)
					{ 		
				  	
				  		Toast.makeText(view.getContext(), "Event added to Calendar", Toast.LENGTH_LONG).show();;
				  	
					}
				}
			}
			else {			
				Toast.makeText(view.getContext(), "Unable to add to Calendar", Toast.LENGTH_LONG).show();;
				
			}
			
		}
		else if (url.startsWith("mailto:")) {
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
				view.getContext().startActivity(mailIntent);
		}
		else if (url.startsWith("tel:")) {
			//Get the Android Telephony Manager
			TelephonyManager telephonyManager = (TelephonyManager) view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			//Only dial if the device has a phone radio
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
			{
				//open the dialer with the number
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
           
			}
		}
		else
		{
			//Load any other url in the web view
			view.loadUrl(url);
			
		}
	    // Returning true for every URL means the WebView never loads it itself; other links are
	    // reloaded explicitly above.
	    return true;
	}
	
	//Some error can occur so deal with these if they happen
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Host lookup, connect and missing file errors all show the local 404.htm from the base
        // directory.
        switch (errorCode) {
            case ERROR_HOST_LOOKUP: {
                view.loadUrl(baseUrl + "404.htm");
                break;
            }
            case ERROR_CONNECT: {
                view.loadUrl(baseUrl + "404.htm");
                break;
            }
            case ERROR_FILE_NOT_FOUND: {
                view.loadUrl(baseUrl + "404.htm");
                break;
            }
        }
    }
	
	//Get the index of a url
	private int GetIndex(String url)
	{
		//When an event is selected it returns a url similar to this file:///android_asset/www/event?id=1
		//What we need to do is get the next bit as that is the id
		url=url.substring(baseUrl.length() + 9, url.length());
		
		//Convert to int. This will be the index for the key date added to the calendar
		return Integer.parseInt(url)-1;
	}
	
}

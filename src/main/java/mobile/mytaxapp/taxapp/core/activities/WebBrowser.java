/*
 * Shows one page in a WebView, either a web address or a local file from the asset directory, and
 * lets the user swipe between a list of local pages passed in the intent. onCreate reads the
 * extras in initialise, hooks swipe detection only when more than one page is given, then loads
 * the first address through loadUrl. Swipes move swipePosition, refresh the footer labels in
 * SetSwipeMenu and load the neighbouring file. The mail button looks up email data for the page at
 * swipePosition and hands it to a mail app.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SwipeData;
import mobile.mytaxapp.taxapp.core.WebViewer;
import mobile.mytaxapp.taxapp.core.model.EmailData;

/**
 * Provides a web browser for content whether that be online or off.
 *
 */
@SuppressLint("SetJavaScriptEnabled") 
public class WebBrowser extends BaseActivity implements View.OnClickListener
{
	private WebView browser;
	private LinearLayout main;
	private LinearLayout sub;
	private TextView description;
	private String desc;
	private String url;
	private String directory;
	private Boolean sendMail;
	private Button mail;
	private Boolean isWeb;
	/**
	 * Local pages the swipe gestures move through; null when the intent carries no "swipePages"
	 * list, which turns off swiping and leaves the footer labels untouched.
	 */
	private ArrayList<SwipeData> pages;
	/**
	 * Index into pages of the page on screen; read from the intent and kept between 0 and
	 * pages.size()-1 by the swipe handlers.
	 */
	private int swipePosition;
	private GestureDetector gd;
	private View.OnTouchListener gl;
	private View footer;
	private TextView right;
	private TextView left;
	
	private Animation leftAnim;
	private Animation rightAnim;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; this feature
        // backs the setProgress calls in loadUrl.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.webbrowser);
        initialise();
        
    	//Prepare for swiping
        if (pages !=null)
        	SetDetection();
    	
        //Load the HTML file.
        directory = "" + asset.getFilesDir();
        // directory is set before this call because loadUrl builds the offline 404 path and the
        // WebViewer from it.
        loadUrl(url);
    }
    
    //Capture swipe gestures.
    private void SetDetection()
    {
    	if (pages !=null && pages.size()>1)
    	{
	    	gd = new GestureDetector(this, new SwipeGestureDetector());
	    	gl = new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Every event is fed to the detector so it sees the down, move and up that
					// make up a fling.
					return gd.onTouchEvent(event);
				}
			};
			browser.setOnTouchListener(gl);
    	}
    }
    
    private void onRightSwipe()
	{
		// A right swipe shows the previous page and does nothing at position 0. Example: with
		// three pages at position 2 it loads page 1 and slides the view right.
		if (swipePosition > 0)
		{
			swipePosition--;
			SetSwipeMenu();					
			loadUrl("file:///" + directory + "/" + pages.get(swipePosition).getFileName());
			browser.startAnimation(rightAnim);
		}
	}
	private void onLeftSwipe()
	{
		// A left swipe shows the next page and stops at the last index.
		if (swipePosition < pages.size()-1)
		{
			swipePosition ++;
			SetSwipeMenu();					
			loadUrl("file:///" + directory + "/" + pages.get(swipePosition).getFileName());
			browser.startAnimation(leftAnim);
		}
	}
    
    private void initialise()
    {
    	description = (TextView) findViewById(R.id.webbrowser_tvDescription);
        mail = (Button) findViewById(R.id.webbrowser_bMail);
        main = (LinearLayout) findViewById(R.id.webbrowser_llMain);
        footer = findViewById(R.id.webbrowser_llSwipeMenu);
        sub = (LinearLayout) findViewById(R.id.webbrowser_llDescription);
        left = (TextView) findViewById(R.id.webbrowser_tvSwipeLeft);
        right = (TextView) findViewById(R.id.webbrowser_tvSwipeRight);
        
        main.setBackgroundResource(R.color.scheme);
        
        //Load parameters.
        Bundle b = getIntent().getExtras();
        url = b.getString("site");
        // getBoolean gives false when the extra is missing, so a bundle without "isWeb" is treated
        // as local content.
        isWeb = b.getBoolean("isWeb");
        sendMail = b.getBoolean("sendmail");
       	desc = b.getString("description");
       	swipePosition = b.getInt("swipePosition");
       	pages = b.getParcelableArrayList("swipePages");
        
        //Show or hide controls where necessary.
       	if (desc != null)
       		description.setText(desc);
       	else
       	{
       		description.setVisibility(View.GONE);
       		sub.setVisibility(View.GONE);
       	}
       	
       	mail.setOnClickListener(this);
       	if (sendMail)
       		mail.setVisibility(View.VISIBLE);
        
    	browser = (WebView)findViewById(R.id.webbrowser_wvViewer);
    	browser.getSettings().setJavaScriptEnabled(true);
    	browser.getSettings().setLoadWithOverviewMode(true);
    	browser.getSettings().setUseWideViewPort(true);
    	browser.getSettings().setDomStorageEnabled(true);
    	
    	leftAnim = AnimationUtils.loadAnimation(this, R.anim.slideleft);
    	rightAnim = AnimationUtils.loadAnimation(this, R.anim.slideright);
    	
    	// Runs here because pages and swipePosition have already been read from the bundle.
    	SetSwipeMenu();    	
    }
    
    @Override
	protected void applyScheme(Scheme scheme)
	{
		main.setBackgroundColor(scheme.backcolor);
		footer.setBackgroundColor(scheme.backcolor);
	}
    
    private void SetSwipeMenu()
    {
    	if (pages != null)
    	{
	    	// Example: three pages at position 1 take the last branch, so left reads the swipeleft
	    	// text plus page 0's name and right reads page 2's name plus the swiperight text; a
	    	// single page leaves both labels empty.
	    	if (swipePosition == 0)
	    	{
	    		left.setText("");
	    		if (pages.size() > 1)
	    			right.setText(pages.get(swipePosition + 1).getDisplayName() + " " + getResources().getString(R.string.swiperight));
	    		else
	    			right.setText("");
	    	}
	    	else if (swipePosition == pages.size() - 1)
    		{
	    		left.setText(getResources().getString(R.string.swipeleft)+ " " +pages.get(swipePosition-1).getDisplayName());
	    		right.setText("");
    		}
    		else
    		{
    			left.setText(getResources().getString(R.string.swipeleft) + " " +pages.get(swipePosition-1).getDisplayName());
	    		right.setText(pages.get(swipePosition + 1).getDisplayName()+ " " + getResources().getString(R.string.swiperight));
    		}
    	}
    }
    
    protected void loadUrl(String webaddress)
    {  	
		boolean networkavailable = isOnline();
		
		// An offline web request is swapped for the local 404.htm in the asset directory.
		if (isWeb && !networkavailable)
			webaddress = "file:///" + directory + "/404.htm";
		
		if (isWeb && networkavailable)
	    {		
			browser.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress)
				{
					WebBrowser.this.setTitle("Loading...");
					// WebView reports 0 to 100 while the window progress bar runs 0 to 10000,
					// hence the factor of 100.
					WebBrowser.this.setProgress(progress * 100);
					if(progress == 100)
					{
						WebBrowser.this.setTitle(R.string.app_name);
					}
				}
			});
       
		}

		// A new WebViewer bound to the asset directory is set on every load, for web and local
		// pages alike.
		browser.setWebViewClient(new WebViewer(directory));
        
		try {
			browser.loadUrl(webaddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onClick(View v)
	{
		ContentLoader c = new ContentLoader(this);
		EmailData result = c.getEmailData(pages.get(swipePosition).getFileName());
		
		// A null result is reported as a bad file format, and a result without a body as unable to
		// send.
		if (result != null)
		{
			if (result.getBody() == null)
				Toast.makeText(this, "Unable to send.", Toast.LENGTH_SHORT).show();				
			else
			{				
				// ACTION_SENDTO with a bare mailto: URI limits the choice to email apps and leaves
				// the recipient to the user.
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, result.getTitle());
				// Html.fromHtml turns the stored HTML body into styled text for the message.
				mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(result.getBody()));				
				startActivity(mailIntent);
			}				
		}
		else
			Toast.makeText(this, "Unable to send. Bad file format.", Toast.LENGTH_SHORT).show();				
	}
	
	/**
	 * Gesture detection
	 */
	private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * A fling must stay within 200 pixels vertically and move more than 50 pixels horizontally
		 * at over 200 pixels per second.
		 */
		private static final int SWIPE_MAX_OFF_PATH = 200;
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	    {
	        try
	        {
	            float diffAbs = Math.abs(e1.getY() - e2.getY());
	            // diff is positive when the finger moves left. Example: from x 300 to x 200 gives
	            // diff 100, which passes the 50 minimum and, if fast enough, counts as a left
	            // swipe to the next page.
	            float diff = e1.getX() - e2.getX();
	
	            if (diffAbs > SWIPE_MAX_OFF_PATH)
	                return false;
	
	            // Left swipe
	            if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
	            {
	                onLeftSwipe();
	            }
	            // Right swipe
	            else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
	            {
	                onRightSwipe();
	            }
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	        // false is returned in every case, so the fling is never reported as consumed.
	        return false;
	    }
	}
	
}

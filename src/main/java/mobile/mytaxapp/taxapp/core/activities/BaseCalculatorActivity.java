/*
 * Base for calculator screens that form an ordered chain the user moves through by horizontal
 * swipes. The chain is the calculators list of SwipeData, and swipePosition is this screen's index
 * in it; both, along with mainLayout and the left and right labels, are filled outside this class.
 * SetSwipeMenu labels the neighbouring calculators, and SetDetection installs a gesture detector
 * only when the chain has more than one entry. A qualifying fling calls onLeftSwipe or
 * onRightSwipe. These start the neighbour activity by class name and pass it the list, the new
 * index, the direction and the scheme as JSON, the same extra that BaseActivity.onCreate reads
 * back.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SwipeData;
import mobile.mytaxapp.taxapp.core.model.CalcData;

public class BaseCalculatorActivity extends BaseActivity implements OnTouchListener {
	protected TextView right;
	protected TextView left;
	protected LinearLayout mainLayout;
	protected Animation leftAnim;
	protected Animation rightAnim;
	protected ArrayList<SwipeData> calculators;
	protected int swipePosition;
	protected List<CalcData> calcdata = null;
	protected GestureDetector gd;
	protected OnTouchListener gl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftAnim = AnimationUtils.loadAnimation(this,R.anim.slideleft);
		rightAnim = AnimationUtils.loadAnimation(this, R.anim.slideright);
	}

	/**
	 * A right swipe goes to the previous calculator and does nothing at position 0. This screen
	 * keeps its own position, for when the user comes back to it.
	 */
	protected void onRightSwipe() {
		if (swipePosition > 0) {
			int position = swipePosition - 1;
			try {
				// getFileName must hold a fully qualified class name; if the lookup or the start
				// throws, the trace is printed and the screen stays where it is.
				Class<?> ourClass = Class.forName(calculators.get(position).getFileName());
				Intent ourIntent = new Intent(this, ourClass);
				ourIntent.putExtra("swipePosition", position);
				ourIntent.putParcelableArrayListExtra("calculators", calculators);
				ourIntent.putExtra("swipeIsLeft", false);
				// Serialised as JSON so the next screen's BaseActivity.onCreate rebuilds this
				// scheme instead of falling back to the default one.
				ourIntent.putExtra("scheme", (new Gson()).toJson(scheme, Scheme.class));
				startActivity(ourIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void onLeftSwipe() {
		// Moves to the next calculator; nothing happens on the last entry.
		if (swipePosition < calculators.size() - 1) {
			int position = swipePosition + 1;
			try {
				Class<?> ourClass = Class.forName(calculators.get(position).getFileName());
				Intent ourIntent = new Intent(this, ourClass);
				ourIntent.putExtra("swipePosition", position);
				ourIntent.putParcelableArrayListExtra("calculators", calculators);
				// Tells the next screen the move went towards the end of the list; the right swipe
				// sends false.
				ourIntent.putExtra("swipeIsLeft", true);
				ourIntent.putExtra("scheme", (new Gson()).toJson(scheme, Scheme.class));
				startActivity(ourIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void LaunchToast(String msg)
	{
		LayoutInflater inflater = getLayoutInflater();
	    
		View layout = inflater.inflate(R.layout.disclaimer_toast,(ViewGroup) findViewById(R.id.disclaimer_toast_root));
	   	  
		TextView text = (TextView) layout.findViewById(R.id.disclaimer_toast_text);
	    text.setText(msg);
	 
	    Toast toast = new Toast(getApplicationContext()); 

	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
	    toast.show();
	}
	
	protected class SwipeGestureDetector extends SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 50;
		private static final int SWIPE_MAX_OFF_PATH = 200;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				// Vertical drift between the down and up events; more than 200 px rejects the
				// fling as not horizontal.
				float diffAbs = Math.abs(e1.getY() - e2.getY());
				// Positive when the finger moved left. Example: down at x=300 and up at x=220
				// gives 80, above the 50 minimum, so with a horizontal speed over 200 it counts as
				// a left swipe and opens the next calculator.
				float diff = e1.getX() - e2.getX();

				if (diffAbs > SWIPE_MAX_OFF_PATH){
					return false;
				} else {
					if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						onLeftSwipe();
					} else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						onRightSwipe();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns false even after a swipe, so the fling is never reported as consumed.
			return false;
		}

	}
	
	protected enum Calculators {
		COMPANYCAR,
		CORPTAX,
		GPTN,
		GPTNSE,
		SDLT,
		VAT,
		DIVIDEND,
		PENSION,
		INHERITANCE
	}

	protected List<CalcData> GetCalcData(int calculator){
		// A new ContentLoader is made on each call, and the calculator number is passed through
		// unchanged.
		return new ContentLoader(this).getCalcData(calculator);
	}
	
	protected void SetDetection(){
		// No list, or a list of one, leaves gd null, so dispatchTouchEvent skips gesture handling
		// and onTouch is never registered.
		if (calculators != null) {
			if (calculators.size() > 1) {
				gd = new GestureDetector(this, new SwipeGestureDetector());
				mainLayout.setOnTouchListener(this);
			}
		}
	}
			
	protected void SetSwipeMenu() {
		if(calculators != null){
			// Each label names the adjacent entry: the first screen shows only the right hint and
			// the last shows only the left one. At position 0 the code reads entry 1, so the list
			// needs at least two entries there.
			if (swipePosition == 0) {
				left.setText("");
				right.setText(calculators.get(swipePosition + 1)
							.getDisplayName()
							+ " "
							+ getResources()
									.getString(
											R.string.swiperight));
			} else if (swipePosition == calculators.size() - 1) {
				left.setText(getResources().getString(R.string.swipeleft)
							+ " "
							+ calculators.get(
									swipePosition - 1)
									.getDisplayName());
				right.setText("");
			} else {
				left.setText(getResources().getString(R.string.swipeleft)
							+ " "
							+ calculators.get(
									swipePosition - 1)
									.getDisplayName());
				right.setText(calculators.get(swipePosition + 1)
							.getDisplayName()
							+ " "
							+ getResources()
									.getString(
											R.string.swiperight));
			}	
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gd != null) {
		    // Events the detector reports as handled stop here; all others go through normal view
		    // dispatch.
		    if (gd.onTouchEvent(ev)) {
		    	return true;
		    }
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// SetDetection registers this listener only right after creating gd, so gd is set whenever
		// this runs.
		return gd.onTouchEvent(event);
	}
}

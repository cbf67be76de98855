package mobile.mytaxapp.eqplus.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A view designed to inflate an action bar style view.
 */
public class ActionBarView extends LinearLayout implements View.OnClickListener {
	private View vMain;
	private Button bOne, bTwo, bThree;
	private OnDispatchClickListener dispatchListener;
	
	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this view as root attaches the layout to it and returns this view, so the
		// lookups below search the inflated children.
		this.vMain = LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		
		this.bOne = (Button) vMain.findViewById(R.id.actionbar_button1);
		this.bTwo = (Button) vMain.findViewById(R.id.actionbar_button2);
		this.bThree = (Button) vMain.findViewById(R.id.actionbar_button3);
		
		this.bOne.setOnClickListener(this);
		this.bTwo.setOnClickListener(this);
		this.bThree.setOnClickListener(this);
		
		// Starts with the first button highlighted, the same page ClientDetails loads first.
		setFirstAsSelected();
	}

	@Override
	public void onClick(View v) {
		// Forwards only the clicked button's id, so one listener tells the three buttons apart by
		// comparing it with the actionbar_button ids.
		dispatchListener.onDispatchClick(v.getId());
	}
	
	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		this.dispatchListener = listener;
	}
	
	/**
	 * Sets the first item (button) to be the one highlighted at the top.
	 */
	public void setFirstAsSelected() {
		// Each selector sets all three backgrounds, so exactly one button is highlighted whatever
		// the previous state.
		bOne.setBackgroundResource(R.drawable.tb_about_highlight);
		bTwo.setBackgroundResource(R.drawable.tb_contact_default);
		bThree.setBackgroundResource(R.drawable.tb_location_default);
	}
	
	/**
	 * Sets the second item (button) to be the one highlighted at the top.
	 */
	public void setSecondAsSelected() {
		bOne.setBackgroundResource(R.drawable.tb_about_default);
		bTwo.setBackgroundResource(R.drawable.tb_contact_highlight);
		bThree.setBackgroundResource(R.drawable.tb_location_default);
	}
	
	/**
	 * Sets the third item (button) to be the one highlighted at the top.
	 */
	public void setThirdAsSelected() {
		bOne.setBackgroundResource(R.drawable.tb_about_default);
		bTwo.setBackgroundResource(R.drawable.tb_contact_default);
		bThree.setBackgroundResource(R.drawable.tb_location_highlight);
	}

	/**
	 * An interface that allows clients of this class to listen for click events on the buttons.
	 */
	public interface OnDispatchClickListener {
		
		/**
		 * Called when one of the buttons are clicked.
		 *
		 * @param viewId The id of the view that was clicked.
		 */
		public void onDispatchClick(int viewId);
	
	} // ActionBarView.OnDispatchClickListener
	
} // ActionBarView

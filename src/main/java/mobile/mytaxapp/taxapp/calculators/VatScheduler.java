/*
 * Works out and shows VAT payment and return dates for the month picked in a spinner. onCreate
 * wires the views in initialise, and initialise ends with a first call to Calculate; after that,
 * every button click and every spinner selection calls Calculate again. Two flags shared across
 * these calls choose the layout: frequency is true for monthly and false for quarterly, and AAS is
 * true after Yes and false after No. Calculate turns each shown date through adjustDate, which
 * moves the picked date by a signed number of months and returns the last day of that month.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;

public class VatScheduler extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher 
{	
	// UI Decs
    private Button disclaimer;
	private Button AASYes;
	private Button AASNo;
	private Button payFrequencyMonthly;
	private Button payFrequencyQuarterly;
    private Spinner pickDate;
    private TextView balanceDate, returnDate, Date1, Date2, Date3, Date4, Date5, Date6, Date7, Date8, Date9, freqText, returnText, balanceText;
    
    /**
     * Both flags start true in initialise, so the first Calculate shows the Yes-with-monthly
     * layout of nine month-end dates; after that only onClick changes them.
     */
    boolean frequency, AAS;
	private View headerLayout;
	private View footerLayout;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		// A window feature must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
       
		setContentView(R.layout.calcvatscheduler);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Must follow setContentView, since every findViewById in initialise looks up views in
		// that layout.
		initialise();
		SetSwipeMenu();
	}
	
	
	private void initialise()
	{
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_vatscheduler_llSwipeMenu);
		mainLayout = (LinearLayout) findViewById(R.id.calc_vatscheduler_llMainLayout);
		pickDate = (Spinner) findViewById(R.id.calc_vatscheduler_pickdate);
		Date1 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate1);
		Date2 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate2);
		Date3 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate3);
		Date4 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate4);
		Date5 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate5);
		Date6 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate6);
		Date7 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate7);
		Date8 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate8);
		Date9 = (TextView) findViewById(R.id.calc_vatscheduler_tvvatdate9);
		freqText = (TextView) findViewById(R.id.calc_vatscheduler_frequency);
		returnText = (TextView) findViewById(R.id.calc_vatscheduler_tvsubmissiondate);
		returnDate = (TextView) findViewById(R.id.calc_vatscheduler_tvsubmissiondateResult);
		balanceText = (TextView) findViewById(R.id.calc_vatscheduler_tvbalancing);
		balanceDate = (TextView) findViewById(R.id.calc_vatscheduler_tvbalancingResult);
		left = (TextView) findViewById(R.id.calc_vatscheduler_tvSwipeLeft);
		right = (TextView) findViewById(R.id.calc_vatscheduler_tvSwipeRight);
		disclaimer = (Button) findViewById(R.id.calc_vatscheduler_bDisclaimer);
		AASYes = (Button) findViewById(R.id.calc_vatscheduler_bYes);
		AASNo = (Button) findViewById(R.id.calc_vatscheduler_bNo);
		payFrequencyMonthly = (Button) findViewById(R.id.calc_vatscheduler_bMonthly);
		payFrequencyQuarterly = (Button) findViewById(R.id.calc_vatscheduler_bQuarterly);
		
		disclaimer.setOnClickListener(this);
		payFrequencyMonthly.setOnClickListener(this);
		payFrequencyQuarterly.setOnClickListener(this);
		AASYes.setOnClickListener(this);
		AASNo.setOnClickListener(this);
		
		pickDate.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			
		frequency = true;
		AAS = true;
		
		// The launching intent must carry extras, because getExtras is dereferenced at once;
		// swipePosition, calculators and swipeIsLeft are read from it, and swipeIsLeft picks which
		// slide-in animation plays.
		Bundle extras = getIntent().getExtras();
		swipePosition = extras.getInt("swipePosition");
		calculators = extras.getParcelableArrayList("calculators");
		
		if(extras.getBoolean("swipeIsLeft"))
			mainLayout.startAnimation(leftAnim);
		else
			mainLayout.startAnimation(rightAnim);
		
		SetDetection();
		
		// Runs once here so the dates are filled before any input; it needs the spinner to already
		// have a selected item, since Calculate calls toString on it.
		Calculate();
	}
	
	private void Calculate()
	{
		
		// Cleared first so that a view the new layout does not fill keeps no text from an earlier
		// mode.
		Date1.setText("");
		Date2.setText("");
		Date3.setText("");
		Date4.setText("");
		Date5.setText("");
		Date6.setText("");
		Date7.setText("");
		Date8.setText("");
		Date9.setText("");
		
		// The selected text must be in dd/MM/yyyy form, as that is the only pattern adjustDate
		// parses.
		String dateValue = pickDate.getSelectedItem().toString();
				
		// The two branches test AAS separately, but nothing inside them changes it, so exactly one
		// of them runs per call.
		if(AAS == false){
			freqText.setText(R.string.calc_vatscheduler_frequency_text2);
			Date3.setVisibility(View.INVISIBLE);
			Date6.setVisibility(View.INVISIBLE);
			Date7.setVisibility(View.INVISIBLE);
			Date8.setVisibility(View.INVISIBLE);
			Date9.setVisibility(View.INVISIBLE);
			Date4.setVisibility(View.VISIBLE);
			Date5.setVisibility(View.VISIBLE);
			returnDate.setVisibility(View.INVISIBLE);
			returnText.setVisibility(View.INVISIBLE);
			balanceText.setVisibility(View.INVISIBLE);
			balanceDate.setVisibility(View.INVISIBLE);
			
			if(frequency == true){
				// adjustDate returns a two-digit day first, so substring(2) keeps "/MM/yyyy" and
				// the "07" prefix gives the 7th of that month; monthly shows four dates, two to
				// five months after the picked month.
				Date1.setText("07" + adjustDate(dateValue, "+2").substring(2));
				Date2.setText("07" + adjustDate(dateValue, "+3").substring(2));
				Date4.setText("07" + adjustDate(dateValue, "+4").substring(2));
				Date5.setText("07" + adjustDate(dateValue, "+5").substring(2));
			}
			else if(frequency == false){
				// Quarterly steps three months at a time: offsets 5, 8, 11 and 14 fill the four
				// visible slots Date1, Date2, Date4 and Date5, again moved to the 7th.
				Date1.setText("07" + adjustDate(dateValue, "+5").substring(2));
				Date2.setText("07" + adjustDate(dateValue, "+8").substring(2));
				Date4.setText("07" + adjustDate(dateValue, "+11").substring(2));
				Date5.setText("07" + adjustDate(dateValue, "+14").substring(2));
			} 
		}
		if(AAS == true){
			freqText.setText(R.string.calc_vatscheduler_frequency_text);
			returnDate.setVisibility(View.VISIBLE);
			returnText.setVisibility(View.VISIBLE);
			balanceText.setVisibility(View.VISIBLE);
			balanceDate.setVisibility(View.VISIBLE);
			// Return and balancing dates both come out as the last day of the month two after the
			// picked one.
			returnDate.setText(adjustDate(dateValue, "+2"));
			balanceDate.setText(adjustDate(dateValue, "+2"));
			
			if(frequency == false){
			Date4.setVisibility(View.INVISIBLE);
			Date5.setVisibility(View.INVISIBLE);
			Date6.setVisibility(View.INVISIBLE);
			Date7.setVisibility(View.INVISIBLE);
			Date8.setVisibility(View.INVISIBLE);
			Date9.setVisibility(View.INVISIBLE);
			Date3.setVisibility(View.VISIBLE);
			// Quarterly under Yes gives three month-end dates, 8, 5 and 2 months back, which is
			// why Date4 to Date9 are hidden above.
			Date1.setText(adjustDate(dateValue, "-8"));
			Date2.setText(adjustDate(dateValue, "-5"));
			Date3.setText(adjustDate(dateValue, "-2"));
			} else if(frequency == true){
			Date3.setVisibility(View.VISIBLE);
			Date4.setVisibility(View.VISIBLE);
			Date5.setVisibility(View.VISIBLE);
			Date6.setVisibility(View.VISIBLE);
			Date7.setVisibility(View.VISIBLE);
			Date8.setVisibility(View.VISIBLE);
			Date9.setVisibility(View.VISIBLE);
			// Monthly under Yes fills all nine slots, one per month from eight months back up to
			// the picked month itself ("+0").
			Date1.setText(adjustDate(dateValue, "-8"));
			Date2.setText(adjustDate(dateValue, "-7"));
			Date3.setText(adjustDate(dateValue, "-6"));
			Date4.setText(adjustDate(dateValue, "-5"));
			Date5.setText(adjustDate(dateValue, "-4"));
			Date6.setText(adjustDate(dateValue, "-3"));
			Date7.setText(adjustDate(dateValue, "-2"));
			Date8.setText(adjustDate(dateValue, "-1"));
			Date9.setText(adjustDate(dateValue, "+0"));			
			}			
		}
	}
	
	// Returns the last day of the month shifted by the signed month offset
	private String adjustDate(String inputDate, String adjustment){		
		// Parsing uses this pattern, so input in any other layout raises ParseException, which is
		// only printed.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		
		int adjuster = 1;
		// Only the sign is taken from the first character; substring(1) below drops that character
		// whether it is "+" or "-".
		if (adjustment.startsWith("-")) { adjuster = -1; }
		
		Date date = null; 
		try {
			date = format.parse(inputDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Worked example for "-8": adjuster is -1 and substring(1) is "8", so the calendar moves
		// back eight months; the next three steps go one month forward, set day 1 and step back
		// one day, landing on the last day of the shifted month whatever its length.
		cal.add(Calendar.MONTH, (Integer.parseInt(adjustment.substring(1)) * adjuster));
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		
		// For formatting, any count of year letters other than two prints the full year, so the
		// result still starts with a two-digit day followed by "/MM/".
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy", Locale.ENGLISH);
		return sdf.format(cal.getTime());
	}
	
	
	/**
	 * The three TextWatcher callbacks are empty, and nothing in this class registers the activity
	 * as a watcher.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void onClick(View src) {
		// Each choice button recolours itself blue and its partner black, then sets its flag;
		// every branch, the disclaimer toast included, falls through to the shared Calculate
		// below.
		int id = src.getId();
		if (id == R.id.calc_vatscheduler_bDisclaimer) {
			this.LaunchToast(getResources().getString(R.string.disclaimer));
		} else if (id == R.id.calc_vatscheduler_bYes) {
			AASYes.setTextColor(Color.BLUE);
			AASNo.setTextColor(Color.BLACK);
			AAS = true;
		} else if (id == R.id.calc_vatscheduler_bNo) {
			AASYes.setTextColor(Color.BLACK);
			AASNo.setTextColor(Color.BLUE);
			AAS = false;
		} else if (id == R.id.calc_vatscheduler_bMonthly) {
			payFrequencyQuarterly.setTextColor(Color.BLACK);
			payFrequencyMonthly.setTextColor(Color.BLUE);
			frequency = true;
		} else if (id == R.id.calc_vatscheduler_bQuarterly) {
			payFrequencyQuarterly.setTextColor(Color.BLUE);
			payFrequencyMonthly.setTextColor(Color.BLACK);
			frequency = false;
		}
		Calculate();
	}

	private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			// Each spinner selection re-runs Calculate with the newly picked month.
			Calculate();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	}
	
	@Override
	protected void applyScheme(Scheme scheme) {
		// Only the header and footer take the scheme's background colour.
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// finish() here means the screen does not survive being left; coming back requires a new
		// launch with fresh extras.
		finish();
	}	

}

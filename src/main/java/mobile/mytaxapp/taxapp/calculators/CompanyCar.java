/*
 * Company car benefit calculator screen: it reads a car value, an emissions figure and two yes/no
 * choices (diesel, fuel provided), then shows a percentage, car benefit and fuel benefit for two
 * tax years. initiliase binds the views, registers this activity as both click and text listener,
 * and loads the rate rows through the base class. Every click or edit then calls Calculate, which
 * picks rows by the diesel choice and rewrites all six result views. The two Boolean flags are the
 * only state that the button handlers and Calculate share.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;
import mobile.mytaxapp.taxapp.core.model.CalcData;

public class CompanyCar extends BaseCalculatorActivity implements OnClickListener, TextWatcher{
	
	//XML variables
	private View headerLayout;
	private View footerLayout;
	private Button disclaimer;
	private Button dieselY;
	private Button dieselN;
	private Button providedY;
	private Button providedN;
	private EditText value;
	private EditText emissions;
	private TextView taxyear1;
	private TextView taxyear2;
	private TextView percentage1;
	private TextView carBenefit1;
	private TextView fuelBenefit1;
	private TextView percentage2;
	private TextView carBenefit2;
	private TextView fuelBenefit2;
	
	//Local variables
	private Boolean isDiesel = true;
	/**
	 * The screen starts as diesel, so Calculate reads dataset 2 rows until "No" is pressed; fuel
	 * starts as not provided, so both fuel benefits show 0.
	 */
	private Boolean isFuelProvided = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Hide the title bar from the activity
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// The title feature is requested above, before super.onCreate and setContentView, because
		// Android requires window features to be requested before any content is added.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calccompanycar);
		//Prevent the keyboard from showing on load
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// This must run after setContentView, because every findViewById lookup in it needs the
		// inflated layout; SetSwipeMenu runs only after initiliase has set the left and right
		// swipe labels.
		initiliase();
		
		SetSwipeMenu();
	}
	
	// Initiliase the form
	private void initiliase(){
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_companycar_llSwipeMenu);
		
		mainLayout = (LinearLayout)findViewById(R.id.calc_companycar_llMainLayout);
		disclaimer = (Button)findViewById(R.id.calc_companycar_bDisclaimer);
		dieselY = (Button)findViewById(R.id.calc_companycar_bDieselYes);
		dieselN = (Button)findViewById(R.id.calc_companycar_bDieselNo);
		providedY = (Button)findViewById(R.id.calc_companycar_bProvidedYes);
		providedN = (Button)findViewById(R.id.calc_companycar_bProvidedNo);
		value = (EditText)findViewById(R.id.calc_companycar_etValue);
		emissions = (EditText)findViewById(R.id.calc_companycar_etEmissions);
		taxyear1 = (TextView)findViewById(R.id.calc_companycar_tvTaxYear1);
		taxyear2 = (TextView)findViewById(R.id.calc_companycar_tvTaxYear2);
		percentage1 = (TextView)findViewById(R.id.calc_companycar_tvPercentageResult1);
		carBenefit1 = (TextView)findViewById(R.id.calc_companycar_tvCarBenefitResult1);
		fuelBenefit1 = (TextView)findViewById(R.id.calc_companycar_tvFuelBenefitResult1);
		percentage2 = (TextView)findViewById(R.id.calc_companycar_tvPercentageResult2);
		carBenefit2 = (TextView)findViewById(R.id.calc_companycar_tvCarBenefitResult2);
		fuelBenefit2 = (TextView)findViewById(R.id.calc_companycar_tvFuelBenefitResult2);
		left = (TextView)findViewById(R.id.calc_companycar_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_companycar_tvSwipeRight);
		
		dieselY.setOnClickListener(this);
		dieselN.setOnClickListener(this);
		providedY.setOnClickListener(this);
		providedN.setOnClickListener(this);
		disclaimer.setOnClickListener(this);
		// Text changes reach afterTextChanged, so the results update on every keystroke, even
		// while a number is only partly typed.
		value.addTextChangedListener(this);
		emissions.addTextChangedListener(this);
		
		//Get the details passed to the activity
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry swipePosition, calculators and swipeIsLeft; these feed
		// the swipe menu and choose the entry animation.
		swipePosition = bundle.getInt("swipePosition");
		calculators = bundle.getParcelableArrayList("calculators");
		
		//Animate the form
		if (bundle.getBoolean("swipeIsLeft")) mainLayout.startAnimation(leftAnim);
		else mainLayout.startAnimation(rightAnim);
		
		calcdata = GetCalcData(Calculators.COMPANYCAR.ordinal());
		//If calc data is empty. Exit.
		if (calcdata == null || calcdata.isEmpty()){
			// With no rows there is nothing to compute and no year names to read, so the screen
			// closes before the labels below touch the first row.
			LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
			this.finish();
			return;
		}
		
		// The labels for tax years 1 and 2 come from the first row's year names, keyed by year
		// number.
		taxyear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
		taxyear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
		
		SetDetection();
	}
	
	/**
	 * Only the header and the swipe footer take the scheme's background colour.
	 */
	protected void applyScheme(Scheme scheme){
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}
	
	// Destroy this activity on pause
	@Override
	protected void onPause(){
		// Finishing on pause means this activity is never resumed; returning to it always builds a
		// fresh one.
		super.onPause();
		this.finish();
	}

	/**
	 * Each choice button sets its flag, turns itself blue and turns its partner black, while the
	 * disclaimer only shows a toast; every path, the disclaimer included, ends in a recalculation.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.calc_companycar_bDisclaimer){
			LaunchToast(getResources().getString(R.string.disclaimer));
		}else if (id == R.id.calc_companycar_bDieselYes){
			isDiesel = true;
			dieselY.setTextColor(Color.BLUE);
			dieselN.setTextColor(Color.BLACK);
		}else if (id == R.id.calc_companycar_bDieselNo){
			isDiesel = false;
			dieselY.setTextColor(Color.BLACK);
			dieselN.setTextColor(Color.BLUE);
		}else if (id == R.id.calc_companycar_bProvidedYes){
			isFuelProvided = true;
			providedY.setTextColor(Color.BLUE);
			providedN.setTextColor(Color.BLACK);
		}else if (id == R.id.calc_companycar_bProvidedNo){
			isFuelProvided = false;
			providedY.setTextColor(Color.BLACK);
			providedN.setTextColor(Color.BLUE);
		}
		Calculate();
	}
	
	/**
	 * Blank or unparsable fields fall back to 0 through the empty catch blocks, so an empty form
	 * shows zeros instead of failing.
	 */
	private void Calculate(){
		double valn = 0.0;
		try {valn = Double.parseDouble(value.getText().toString());}
		catch(Exception e){};
		
		int emn = 0;
		try {emn = Integer.parseInt(emissions.getText().toString());}
		catch(Exception e){};
		
		double pern1 = 0;
		double pern2 = 0;
		
		int multi1 = 0;
		int multi2 = 0;
		
		// Diesel reads dataset 2 rows and non-diesel reads dataset 1, each matched per tax year. A
		// later matching row overwrites an earlier one, and the multiplier comes from the last row
		// seen for that year, whether or not its band matched.
		if (isDiesel){
			for (CalcData cd : calcdata){
				if (cd.getCalc() == Calculators.COMPANYCAR.ordinal() && cd.getDataset() == 2){
					switch(cd.getTaxYear()){
					case 1:
						multi1 = cd.getMultiplier();
						if (emn >= cd.getMin() && emn <= cd.getMax()) pern1 = cd.getValue();
						// Emissions above the top of the range fall into the band whose max equals
						// maxRange; with maxRange 200 and emn 230, only that top band sets the
						// percentage. If no band matches, the percentage stays 0.
						if (emn > cd.getMaxRange() && cd.getMax() == cd.getMaxRange()) pern1 = cd.getValue();
						break;
					case 2:
						multi2 = cd.getMultiplier();
						if (emn >= cd.getMin() && emn <= cd.getMax()) pern2 = cd.getValue();
						if (emn > cd.getMaxRange() && cd.getMax() == cd.getMaxRange()) pern2 = cd.getValue();
						break;
					}
				}
			}
		}else{
			for (CalcData cd : calcdata){
				if (cd.getCalc() == Calculators.COMPANYCAR.ordinal() && cd.getDataset() == 1){
					switch(cd.getTaxYear()){
					case 1:
						multi1 = cd.getMultiplier();
						if (emn >= cd.getMin() && emn <= cd.getMax()) pern1 = cd.getValue();
						if (emn > cd.getMaxRange() && cd.getMax() == cd.getMaxRange()) pern1 = cd.getValue();
						break;
					case 2:
						multi2 = cd.getMultiplier();	
						if (emn >= cd.getMin() && emn <= cd.getMax()) pern2 = cd.getValue();
						if (emn > cd.getMaxRange() && cd.getMax() == cd.getMaxRange()) pern2 = cd.getValue();
						break;
					}
				}
			}
		}
		
		double fb1 = 0.0;
		double fb2 = 0.0;
		
		// Fuel benefit stays 0 unless fuel is provided; otherwise it is the year's multiplier over
		// 100 times the band percentage.
		if (isFuelProvided){
			fb1 = (multi1 / 100) * pern1;
			fb2 = (multi2 / 100) * pern2;
		}
		
		// All results are rounded to whole numbers; car benefit is value over 100 times the
		// percentage, so 20000 at 25 percent shows 5000.
		percentage1.setText(String.format("%.0f", pern1));
		carBenefit1.setText(String.format("%.0f", (valn / 100) * pern1));
		fuelBenefit1.setText(String.format("%.0f", fb1));
		percentage2.setText(String.format("%.0f", pern2));
		carBenefit2.setText(String.format("%.0f", (valn / 100) * pern2));
		fuelBenefit2.setText(String.format("%.0f", fb2));
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Both year columns are recomputed after each edit of either field.
		Calculate();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}

/*
 * Corporation tax calculator screen: it splits a profit figure into a small-company band, a
 * marginal band and an upper band, then shows the total tax and average rate for two tax years.
 * Once the rate rows load, GetRates sorts them a single time into per-year limit and percentage
 * fields. After that, each edit of the profit or company field calls Calculate once per year,
 * passing that year's fields and result views.
 */
package mobile.mytaxapp.taxapp.calculators;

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

public class CorporationTax extends BaseCalculatorActivity implements OnClickListener, TextWatcher{
	
	//XMl variables
	private View headerLayout;
	private View footerLayout;
	private Button disclaimer;
	private EditText profits;
	private EditText companies;
	private TextView tax1;
	private TextView avg1;
	private TextView tax2;
	private TextView avg2;
	private TextView taxyear1;
	private TextView taxyear2;
	
	//Local Variables
	private double scLimit1;
	/**
	 * GetRates fills these fields: year 1 from rows with tax year 1, year 2 from all other rows.
	 * Any field left unset stays 0, so its band adds no tax.
	 */
	private double scPercent1;
	private double marginalLimit1;
	private double marginalPercent1;
	private double upperPercent1;
	private double scLimit2;
	private double scPercent2;
	private double marginalLimit2;
	private double marginalPercent2;
	private double upperPercent2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Hide the title bar from the activity
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calccorporationtax);
		//Prevent the keyboard from showing on load
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		initiliase();
		
		SetSwipeMenu();
	}
	
	// Initiliase the form
	private void initiliase(){
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_corp_llSwipeMenu);
		
		mainLayout = (LinearLayout)findViewById(R.id.calc_corp_llMainLayout);
		disclaimer = (Button)findViewById(R.id.calc_corp_bDisclaimer);
		profits = (EditText)findViewById(R.id.calc_corp_etProfits);
		companies = (EditText)findViewById(R.id.calc_corp_etCompanies);
		tax1 = (TextView)findViewById(R.id.calc_corp_tvTaxResult1);
		avg1 = (TextView)findViewById(R.id.calc_corp_tvAvgResult1);
		tax2 = (TextView)findViewById(R.id.calc_corp_tvTaxResult2);
		avg2 = (TextView)findViewById(R.id.calc_corp_tvAvgResult2);
		taxyear1 = (TextView)findViewById(R.id.calc_corp_tvTaxYear1);
		taxyear2 = (TextView)findViewById(R.id.calc_corp_tvTaxYear2);
		left = (TextView)findViewById(R.id.calc_corp_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_corp_tvSwipeRight);
		
		disclaimer.setOnClickListener(this);
		profits.addTextChangedListener(this);
		companies.addTextChangedListener(this);
		
		//Get the details passed to the activity
		Bundle bundle = getIntent().getExtras();
		swipePosition = bundle.getInt("swipePosition");
		calculators = bundle.getParcelableArrayList("calculators");
		
		//Animate the form
		if (bundle.getBoolean("swipeIsLeft")) mainLayout.startAnimation(leftAnim);
		else mainLayout.startAnimation(rightAnim);
		
		calcdata = GetCalcData(Calculators.CORPTAX.ordinal());
		//If calc data is empty. Exit.
		if (calcdata == null || calcdata.isEmpty()){
			LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
			this.finish();
			return;
		}
		
		// This must run after the empty check and before any edit, because Calculate reads only
		// these fields and never the rows.
		GetRates();
		
		taxyear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
		taxyear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
		
		SetDetection();
	}
	
	protected void applyScheme(Scheme scheme){
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}

	/**
	 * A row starting at minRange is the small band, and its max is the limit; a row strictly
	 * inside the range is the marginal band; a row ending at maxRange supplies the upper percent.
	 * A row covering the whole range passes both the first and the third test. When several rows
	 * pass one test, the last one wins.
	 */
	private void GetRates(){
		for (CalcData cd : calcdata){
			if (cd.getCalc() == Calculators.CORPTAX.ordinal()){
				if (cd.getTaxYear() == 1){
					if (cd.getMin() == cd.getMinRange()){
						scLimit1 = cd.getMax();
						scPercent1 = cd.getValue();
					}
					if (cd.getMin() > cd.getMinRange() && cd.getMax() < cd.getMaxRange()){
						marginalLimit1 = cd.getMax();
						marginalPercent1 = cd.getValue();
					}
					if (cd.getMaxRange() == cd.getMax()){
						upperPercent1 = cd.getValue();
					}
				}else{
					if (cd.getMin() == cd.getMinRange()){
						scLimit2 = cd.getMax();
						scPercent2 = cd.getValue();
					}
					if (cd.getMin() > cd.getMinRange() && cd.getMax() < cd.getMaxRange()){
						marginalLimit2 = cd.getMax();
						marginalPercent2 = cd.getValue();
					}
					if (cd.getMaxRange() == cd.getMax()){
						upperPercent2 = cd.getValue();
					}
				}
			}
		}
	}
	
	// Destroy this activity on pause
	@Override
	protected void onPause(){
		// Finishing on pause means this screen is rebuilt, never resumed.
		super.onPause();
		this.finish();
	}
	
	/**
	 * The band limits are shared by dividing them by comp. For example, with limit 300000,
	 * marginal limit 1500000, comp 2 and profit 500000: small = 150000, margin = min(600000,
	 * 350000) = 350000, and upper = 0.
	 */
	private void Calculate(TextView tax, TextView avg, double scLimit, double scPercent, double marPercent, double upperPercent, double marLimit){
		double profn = 0.0;
		try{profn = Double.parseDouble(profits.getText().toString());}
		catch(Exception e){};
		
		// The entered number is increased by one, so entering 0 and leaving the field blank both
		// give a divisor of 1.
		int comp = 1;
		try{comp = Integer.parseInt(companies.getText().toString()) + 1;}
		catch(Exception e){};
		
		double small = Math.min(scLimit/comp, profn);
		double smalln = (small / 100) * scPercent;
		
		double margin = Math.min((marLimit - scLimit)/comp, profn - small);
		double marginn = (margin / 100) * marPercent;
		
		// Whatever profit exceeds the two lower bands is taxed at the upper percent.
		double upper = (profn - (small + margin)) / 100;
		double uppern = upper * upperPercent;
		
		double total = smalln + marginn + uppern;
		
		// A zero profit gives 0/0, which is NaN and is shown as 0.00; both results use two
		// decimals.
		double avgTax = (total/profn) * 100;
		if (Double.isNaN(avgTax)) avgTax = 0.0;
		
		tax.setText(String.format("%.2f", total));
		avg.setText(String.format("%.2f", avgTax));
	}
	
	@Override
	public void onClick(View v) {
		// Any click shows the disclaimer, because the disclaimer button is the only view given
		// this listener.
		LaunchToast(getResources().getString(R.string.disclaimer));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both tax years are recomputed after each edit, each with its own rates and result views.
		Calculate(tax1, avg1, scLimit1, scPercent1, marginalPercent1, upperPercent1, marginalLimit1);
		Calculate(tax2, avg2, scLimit2, scPercent2, marginalPercent2, upperPercent2, marginalLimit2);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {	
	}

}

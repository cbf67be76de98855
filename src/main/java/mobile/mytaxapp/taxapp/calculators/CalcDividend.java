/*
 * Works out income tax and dividend tax for two tax years side by side from the salary, other
 * income and net dividends the user types. onCreate sets the content view and calls initialise.
 * initialise binds the views, reads swipe and calculator data from the launching intent, loads the
 * stored calculator data and fills one Rates holder per year through GetRates. Each edit to an
 * input field reaches afterTextChanged, which runs Calculate once per year. Calculate sets the
 * allowance, taxes income by bands and then passes dividends band by band to dividendTaxCalculate,
 * and the activity finishes itself on pause.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;
import mobile.mytaxapp.taxapp.core.model.CalcData;

/**
 * Acts as its own click listener for the disclaimer button and its own text watcher for the three
 * input fields.
 */
public class CalcDividend extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher{		
	
		//views
		private View 			headerLayout, footerLayout;
		private Button 			disclaimer;
		/**
		 * Input fields; any of them may be empty or non-numeric, which Calculate reads as 0.
		 */
		private EditText 		Salary, Other, Dividends;
		/**
		 * Result views; names ending in 1 show the year-1 figures from taxYear1Rates and names
		 * ending in 2 the year-2 figures.
		 */
		private TextView		taxYear1, taxYear2,			
										basicIncome1, basicIncome2, 
										higherIncome1, higherIncome2, 
										additionalIncome1, additionalIncome2, 
										totalIncome1, totalIncome2, 										
										higherDividend1, higherDividend2,
										additionalDividend1, additionalDividend2,
										totalDividend1, totalDividend2;
		
		//data objects
		private Rates taxYear1Rates = new Rates(1), taxYear2Rates = new Rates(2);
		
		protected void onCreate(Bundle savedInstanceState){
			// Android requires window features to be requested before content is added, so this
			// must stay ahead of setContentView.
			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			super.onCreate(savedInstanceState);		
		
			setContentView(R.layout.calcdividend);			
			// Keeps the soft keyboard hidden when the screen opens, so the results stay visible
			// until a field is tapped.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			initialise();
			SetSwipeMenu();
		}
				
		private void initialise(){				
			headerLayout = findViewById(R.id.calc_llHeader);
			footerLayout = findViewById(R.id.calc_dividend_llSwipeMenu);			
			mainLayout = (LinearLayout) findViewById(R.id.calc_dividend_llMainLayout);
			disclaimer = (Button) findViewById(R.id.calc_dividend_bDisclaimer);
			Salary = (EditText) findViewById(R.id.calc_dividend_etSalary);
			Other = (EditText) findViewById(R.id.calc_dividend_etOther);
			Dividends = (EditText) findViewById(R.id.calc_divdend_etDividends);
			taxYear1 = (TextView) findViewById(R.id.calc_dividend_tvTaxYear1);
			taxYear2 = (TextView) findViewById(R.id.calc_dividend_tvTaxYear2);
			basicIncome1 = (TextView) findViewById(R.id.calc_dividend_tvincomebasicResult1);
			basicIncome2 = (TextView) findViewById(R.id.calc_dividend_tvincomebasicResult2);
			higherIncome1 = (TextView) findViewById(R.id.calc_dividend_tvincomehigherResult1);
			higherIncome2 = (TextView) findViewById(R.id.calc_dividend_tvincomehigherResult2);
			additionalIncome1 = (TextView) findViewById(R.id.calc_dividend_tvincomeadditionalResult1);
			additionalIncome2 = (TextView) findViewById(R.id.calc_dividend_tvincomeadditionalResult2);
			totalIncome1 = (TextView) findViewById(R.id.calc_dividend_tvincometotalResult1);
			totalIncome2 = (TextView) findViewById(R.id.calc_dividend_tvincometotalResult2);
			higherDividend1 = (TextView) findViewById(R.id.calc_dividend_tvdividendhigherResult1);
			higherDividend2 = (TextView) findViewById(R.id.calc_dividend_tvdividendhigherResult2);
			additionalDividend1 = (TextView) findViewById(R.id.	calc_dividend_tvdividendadditionalResult1);
			additionalDividend2 = (TextView) findViewById(R.id.	calc_dividend_tvdividendadditionalResult2);
			totalDividend1 = (TextView) findViewById(R.id.calc_dividend_tvdividendtotalResult1);
			totalDividend2 = (TextView) findViewById(R.id.calc_dividend_tvdividendtotalResult2);
			left = (TextView) findViewById(R.id.calc_dividend_tvSwipeLeft);
			right = (TextView) findViewById(R.id.calc_dividend_tvSwipeRight);

			disclaimer.setOnClickListener(this);
			Salary.addTextChangedListener(this);
			Other.addTextChangedListener(this);
			Dividends.addTextChangedListener(this);
			
			// Expects the launching intent to carry swipePosition, calculators and swipeIsLeft;
			// the flag picks which slide-in animation plays.
			Bundle b = this.getIntent().getExtras();
			swipePosition = b.getInt("swipePosition");
			calculators = b.getParcelableArrayList("calculators");				
			
			if(b.getBoolean("swipeIsLeft"))
				mainLayout.startAnimation(leftAnim);
			else
				mainLayout.startAnimation(rightAnim);

			
			// Rates come from records tagged with the GPTN calculator id. Without them the
			// calculator cannot work, so it shows a message and closes, and the return keeps the
			// rate and label code below from touching a null or empty list.
			calcdata = GetCalcData(Calculators.GPTN.ordinal());
			if((calcdata == null)||(calcdata.isEmpty())){
				LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
				this.finish();
				return;
			} 
			
			// Each holder picks up only the records for its own year id, 1 or 2, which is set in
			// its constructor.
			GetRates(taxYear1Rates);
			GetRates(taxYear2Rates);
			
			// Year labels are looked up with keys 1 and 2 on the first record, matching the year
			// ids of the two Rates holders.
			taxYear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
			taxYear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
			
			SetDetection();
		}
		
		/**
		 * Colours the header and the swipe footer with the scheme's background colour.
		 */
		protected void applyScheme(Scheme scheme){					
			headerLayout.setBackgroundColor(scheme.backcolor);		
			footerLayout.setBackgroundColor(scheme.backcolor);		
		}
																		
		/**
		 * Scans every loaded record and keeps those for this calculator and the holder's year; the
		 * dataset id picks the field. Unknown ids are ignored, a later duplicate overwrites an
		 * earlier one, and a missing dataset leaves its field at 0.
		 */
		private void GetRates(Rates rates){
			for(CalcData cd : calcdata){
				if((cd.getCalc() == Calculators.GPTN.ordinal())&&
				   (cd.getTaxYear() == rates.getYear())){
					// dataset ids of the calculator data
					switch(cd.getDataset()){
						// For the three income-tax bands the record's max is the band floor and
						// its value is the rate; the other datasets use only the value.
						case 4: rates.setItLowerFloor(cd.getMax());
							    rates.setItLowerRate(cd.getValue()); break;
						case 5: rates.setItMiddleFloor(cd.getMax());
							    rates.setItMiddleRate(cd.getValue()); break;
						case 6: rates.setItUpperFloor(cd.getMax());
							    rates.setItUpperRate(cd.getValue()); break;
						case 1: rates.setSPA(cd.getValue()); break;
						case 2: rates.setNaiLimit(cd.getValue()); break;
						case 3: rates.setNaiRatio(cd.getValue()); break;
						case 15: rates.setDivLowerRate(cd.getValue()); break;
						case 16: rates.setDivMiddleRate(cd.getValue());break;
						case 17: rates.setDivHigherRate(cd.getValue());break;
					}					
				}				
			}
		}
							
		/**
		 * Finishing on pause means that leaving the screen discards the typed values; the screen
		 * has to be relaunched with its intent extras.
		 */
		protected void onPause(){
			super.onPause();							
			this.finish();
		}
				
		public void onClick(View v){			
			switch (v.getId())
			{
				case R.id.calc_dividend_bDisclaimer: LaunchToast(getResources().getString(R.string.disclaimer)); break;
				default: break;
			}
		}
						
		/**
		 * Recomputes one year's figures from the current field text and writes them into the seven
		 * given views. It reads all three fields every time, so it does not matter which field
		 * triggered it.
		 */
		private void Calculate(Rates rates, TextView basicIncomeResult, TextView higherIncomeResult,
							   TextView additionalIncomeResult, TextView totalIncomeResult, TextView higherDividendResult,
							   TextView additionalDividendResult, TextView totalDividendResult){
			double 	incomeBasic,
					incomeHigher,
					incomeAdditional,
					incomeTotal,
					inputSalary,
					inputOther,
					dividendHigher,
					dividendAdditional,
					dividendTotal,
					inputDividends,
					inputDividendGross,
					allowance,
					taxableIncome;
			
			// parseDouble throws on empty or non-numeric text, so a blank field counts as 0.
			try{
				inputSalary = Double.parseDouble(Salary.getText().toString());
			}catch(Exception e){
				inputSalary = 0;
			}
			
			try{
				inputOther = Double.parseDouble(Other.getText().toString());
			}catch(Exception e){
				inputOther = 0;
			}
			
			// From here on, inputSalary means salary plus other income.
			inputSalary = inputSalary + inputOther;
						
			try{
				inputDividends = Double.parseDouble(Dividends.getText().toString());
			}catch(Exception e){
				inputDividends = 0;
			}
			// Grosses up the net dividend, so 900 typed becomes 1000; the 10% credit on that gross
			// is taken off again inside dividendTaxCalculate.
			inputDividendGross = inputDividends / 0.90;
			
			allowance = rates.getSPA();
			taxableIncome = 0; // stays 0 while income is covered by the allowance
						
			// determine income tax
			//calculate the gross income
			double grossIncome = inputSalary + inputDividendGross;
					
			//calculate the personal allowance
			rates.setNaiUpper((rates.getSPA() / rates.getNaiRatio()) + rates.getNaiLimit());
			
			// NaiUpper, set just above as SPA / NaiRatio + NaiLimit, is the income at which the
			// allowance runs out; with SPA 10000, ratio 0.5 and limit 100000 it is 120000. A ratio
			// of 0 gives Infinity or NaN, and this comparison is then false.
			if (grossIncome > rates.getNaiUpper()){
				taxableIncome = inputSalary; //apply no allowance
				allowance = 0;
			}else {
				//calculate deduction to allowance for income above NAI limit
				allowance = Math.min(rates.getSPA(), rates.getSPA() - ((grossIncome - rates.getNaiLimit()) * rates.getNaiRatio()));
				
				// Below the limit the min keeps the full SPA. Above it the allowance falls by
				// ratio per unit, so gross 110000 in the example gives 10000 - 10000 * 0.5 = 5000.
				// Only salary is reduced here, so taxableIncome turns negative when dividends push
				// gross over the allowance while salary stays below it.
				if (grossIncome > allowance)
					taxableIncome = inputSalary - allowance;
			}			
			//end personal allowance calculations			
			
			// calculate the income tax
			incomeBasic = 0;
			incomeHigher = 0;
			incomeAdditional = 0;
		
			// Bands are tested in turn, and a negative taxableIncome, or one below a positive
			// lower floor, matches none and leaves all three at 0. Income-tax rates are multiplied
			// in directly, whereas dividend rates are divided by 100 in dividendTaxCalculate.
			if(taxableIncome >= rates.getItLowerFloor() && taxableIncome <= rates.getItMiddleFloor())
				incomeBasic = taxableIncome * rates.getItLowerRate();	
			else if(taxableIncome > rates.getItMiddleFloor() && taxableIncome <= rates.getItUpperFloor()){
				// The basic part always covers the band from 0 up to the middle floor. With middle
				// floor 30000, lower rate 0.2, middle rate 0.4 and taxableIncome 40000, this gives
				// 6000 basic and 4000 higher.
				incomeBasic = rates.getItMiddleFloor() * rates.getItLowerRate();
				incomeHigher = (taxableIncome - rates.getItMiddleFloor()) * rates.getItMiddleRate();
			}else if(taxableIncome > rates.getItUpperFloor()){
				incomeBasic = rates.getItMiddleFloor() * rates.getItLowerRate();
				incomeHigher = (rates.getItUpperFloor() - rates.getItMiddleFloor()) * rates.getItMiddleRate();
				incomeAdditional =  (taxableIncome - rates.getItUpperFloor()) * rates.getItUpperRate();				
			}					
			
			// allowance left over for dividends
			allowance = (allowance - inputSalary);
			
			// Only allowance not used by salary and other income shelters dividends; salary above
			// the allowance leaves none.
			if (allowance < 0)
				allowance = 0;
			
			// This can be 0 or negative when the leftover allowance covers all gross dividends,
			// and dividendTaxCalculate then charges nothing in any band.
			inputDividends = inputDividendGross - allowance;
			
			// calculate dividend tax
			double remaining = 0;
			
			// lower dividend rate band, only the remaining band and dividends are carried on
			double[] returnDiv = dividendTaxCalculate(inputDividends, taxableIncome, remaining, rates.getItLowerFloor(), rates.getItMiddleFloor(), rates.getDivLowerRate()); 
			// dividendTaxCalculate reads remaining only when no dividends are left, and then
			// passes it straight back, so the carried value never changes a later band's room.
			remaining = returnDiv[1];
			inputDividends = returnDiv[2];
			
			// middle dividend rate band
			returnDiv = dividendTaxCalculate(inputDividends, taxableIncome, remaining, rates.getItMiddleFloor(), rates.getItUpperFloor(), rates.getDivMiddleRate());
			dividendHigher = returnDiv[0];
			remaining = returnDiv[1];
			inputDividends = returnDiv[2];
			
			// higher dividend rate band
			returnDiv = dividendTaxCalculate(inputDividends, taxableIncome, remaining, rates.getItUpperFloor(), 9999999999.00, rates.getDivHigherRate());
			// The top band uses a very large upper bound, so any dividends still left are taxed
			// here.
			dividendAdditional = returnDiv[0];
			
			// The lower-band figure is not part of the displayed dividend total.
			dividendTotal = dividendHigher + dividendAdditional;
									
			incomeTotal = incomeBasic + incomeHigher + incomeAdditional;
			
			// Each figure is shown rounded to a whole number with no decimals.
			basicIncomeResult.setText(String.format("%.0f", incomeBasic));
			higherIncomeResult.setText(String.format("%.0f", incomeHigher)); 
			additionalIncomeResult.setText(String.format("%.0f", incomeAdditional));
			totalIncomeResult.setText(String.format("%.0f", incomeTotal));
			
			higherDividendResult.setText(String.format("%.0f", dividendHigher));
			additionalDividendResult.setText(String.format("%.0f", dividendAdditional));
			totalDividendResult.setText(String.format("%.0f", dividendTotal));			
		}
		
		// return 0 = dividendTax, 1 = remaining, 2 = inputDividends
		public double[] dividendTaxCalculate(double inputDividends, double inputSalary, double remaining, double band_lower, double band_upper, double rate) {
			
			// Returns {tax minus credit, band room, dividends left}. With no positive dividends it
			// returns {0, the passed remaining, the passed dividends}.
			double tmp_tax = 0,
				   tmp_credit = 0;

			if (inputDividends > 0){
				// Dividends sit on top of taxable income. The band's room starts at whichever is
				// higher of the income and the band floor, so income of 35000 in a 30000 to 150000
				// band leaves 115000.
				if(inputSalary > band_lower) 
					remaining = band_upper - inputSalary;
				else
					remaining = band_upper - band_lower;
				
				// Income at or above the band top leaves no room, and all dividends pass on to the
				// next band.
				if(remaining < 0)
					remaining = 0;
				
				// Dividends that fit are taxed in full here; otherwise only the room is taxed and
				// the rest is returned for the next band. With rate 32.5, room 5000 and dividends
				// 8000, the tax is 1625, the credit 500 and the net 1125, and 3000 is carried on.
				if(inputDividends <= remaining){
					tmp_tax = (inputDividends * rate) / 100;			
					tmp_credit = inputDividends * 0.1;			
					inputDividends = 0;					
				}else{
					tmp_tax = (remaining * rate) / 100;
					tmp_credit = remaining * 0.1;					
					inputDividends = inputDividends - remaining;				
				}				
			}			
			// The net figure goes negative when the band's rate is under 10.
			double[] return_div = {tmp_tax-tmp_credit, remaining, inputDividends};
			return return_div;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both years are recomputed on every edit of any of the three fields; the Editable is
			// not used.
			Calculate(taxYear1Rates,basicIncome1, higherIncome1,additionalIncome1,totalIncome1,higherDividend1,additionalDividend1,totalDividend1);
			Calculate(taxYear2Rates,basicIncome2, higherIncome2,additionalIncome2,totalIncome2,higherDividend2,additionalDividend2,totalDividend2);			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {		
						
		}
		
		/**
		 * Holds one tax year's figures as loaded by GetRates. Every field starts at 0, so anything
		 * not found in the data stays 0 in the sums.
		 */
		private class Rates{

			private int year = 0;		
			/**
			 * NAIUpper is not loaded from data but derived in Calculate on every run.
			 */
			private double SPA = 0,
				   	NAILimit = 0, // NAI withdraw limit
			   		NAIRatio = 0, // NAI withdraw rate
			   		NAIUpper = 0, // NAI no allowance
			   		itLowerFloor = 0, // Lower floor
			   		itMiddleFloor = 0, // Middle Floor
			   		itUpperFloor = 0, // Upper Floor
			   		itLowerRate = 0, // Lower Rate
			   		itMiddleRate = 0, // Middle Rate
			   		itUpperRate = 0, // Upper Rate
			   		divLowerRate = 0, // Dividend Lower Rate
			   		divMiddleRate = 0, // Dividend Middle Rate
			   		divHigherRate = 0;// Dividend Higher Rate			
			
			public double getSPA() {
				return SPA;
			}
			public void setSPA(double sPA) {
				SPA = sPA;
			}
			public double getNaiLimit() {
				return NAILimit;
			}
			public void setNaiLimit(double naiLimit) {
				NAILimit = naiLimit;
			}
			public double getNaiRatio() {
				return NAIRatio;
			}
			public void setNaiRatio(double naiRatio) {
				NAIRatio = naiRatio;
			}
			public double getNaiUpper() {
				return NAIUpper;
			}
			public void setNaiUpper(double naiUpper) {
				NAIUpper = naiUpper;
			}
			public double getItLowerFloor() {
				return itLowerFloor;
			}
			public void setItLowerFloor(double itLowerFloor) {
				this.itLowerFloor = itLowerFloor;
			}
			public double getItMiddleFloor() {
				return itMiddleFloor;
			}
			public void setItMiddleFloor(double itMiddleFloor) {
				this.itMiddleFloor = itMiddleFloor;
			}
			public double getItUpperFloor() {
				return itUpperFloor;
			}
			public void setItUpperFloor(double itUpperFloor) {
				this.itUpperFloor = itUpperFloor;
			}
			public double getItLowerRate() {
				return itLowerRate;
			}
			public void setItLowerRate(double itLowerRate) {
				this.itLowerRate = itLowerRate;
			}
			public double getItMiddleRate() {
				return itMiddleRate;
			}
			public void setItMiddleRate(double itMiddleRate) {
				this.itMiddleRate = itMiddleRate;
			}
			public double getItUpperRate() {
				return itUpperRate;
			}
			public void setItUpperRate(double itUpperRate) {
				this.itUpperRate = itUpperRate;
			}
			public void setDivLowerRate(double divLowerRate) {
				this.divLowerRate = divLowerRate;
			}

			public double getDivLowerRate() {
				return divLowerRate;
			}
			public void setDivMiddleRate(double divMiddleRate) {
				this.divMiddleRate = divMiddleRate;
			}

			public double getDivMiddleRate() {
				return divMiddleRate;
			}

			public void setDivHigherRate(double divHigherRate) {
				this.divHigherRate = divHigherRate;
			}

			public double getDivHigherRate() {
				return divHigherRate;
			}
			public int getYear() {
				return year;
			}
			
			/**
			 * The year id is the only value fixed at construction, and GetRates filters records by
			 * it.
			 */
			public Rates(int yearId){
				year = yearId;
			}
		}
	}

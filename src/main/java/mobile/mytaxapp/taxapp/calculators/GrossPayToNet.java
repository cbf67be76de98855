/*
 * Turns a gross pay figure into income tax, employee National Insurance, student loan and net pay
 * for two tax years side by side, plus employer NI and total employer cost. onCreate binds the
 * views and listeners, reads the navigation extras and this calculator's CalcData rows, and fills
 * one Rates object per year through GetRates. After that, any button click or edit of the salary
 * field reruns Calculate for both years. Calculate reads the text field, converts it to an annual
 * figure according to frequency, and writes two-decimal results for the period chosen by display.
 * Each Rates object keeps its loaded bands for the life of the activity and also holds NI scratch
 * totals that every Calculate resets and refills.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.graphics.Color;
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
 * The activity itself is the click listener for every button and the text watcher for the salary
 * field, so all input funnels into onClick and afterTextChanged.
 */
public class GrossPayToNet extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher {
    // Layout related.
    private View headerLayout;
    private View footerLayout;
    private Button disclaimer;
    private Button year;
    private Button month;
    private Button week;
    private Button yes;
    private Button no;
    private EditText salaryTxt;
    private Button dyear;
    private Button dmonth;
    private Button dweek;

    private TextView salaryYear1Result;
    private TextView itaxYear1Result;
    private TextView niYear1Result;
    private TextView sloanYear1Result;
    private TextView netYear1Result;

    private TextView salaryYear2Result;
    private TextView itaxYear2Result;
    private TextView niYear2Result;
    private TextView sloanYear2Result;
    private TextView netYear2Result;
    
    private TextView empNiResultYear1;
    private TextView empNetYear1;
    
    private TextView empNiResultYear2;
    private TextView empNetYear2;
    
    
    private TextView taxyear1;
    private TextView taxyear2;

    /**
     * Year ids 1 and 2 are matched against CalcData.getTaxYear() in GetRates, so each object only
     * receives its own year's rows.
     */
    private Rates taxYear1Rates = new Rates(1);
    private Rates taxYear2Rates = new Rates(2);

    // Application related.

    Boolean hasLoan = false;
    /**
     * Any value other than 2 or 3 is treated as annual by the switch in Calculate.
     */
    int frequency = 1;// 1= year, 2= month, 3 = week
    /**
     * The numbering runs opposite to frequency; a value outside 1 to 3 would leave the result
     * views untouched.
     */
    int display = 3;// 1= week, 2= month, 3 = year

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Android requires requestFeature before any content is set, so this must precede
	// super.onCreate and setContentView.
	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);

	this.setContentView(R.layout.calcgrosspaytonet);
	// Keeps the soft keyboard hidden when the screen opens until the user taps the salary field.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	initiliase();
	SetSwipeMenu();

    }

    /*
     * Reference the UI components for the calculator.
     */
    private void initiliase() {

	headerLayout = findViewById(R.id.calc_llHeader);

	footerLayout = findViewById(R.id.calc_gptn_llSwipeMenu);

	// mainLayout is an inherited field; it is the view that receives the entry animation below.
	mainLayout = LinearLayout.class
		.cast(findViewById(R.id.calc_gptn_llMainLayout));

	disclaimer = Button.class.cast(findViewById(R.id.calc_gptn_bDisclaimer));

	year = Button.class.cast(findViewById(R.id.calc_gptn_bYear));

	month = Button.class.cast(findViewById(R.id.calc_gptn_bMonth));

	week = Button.class.cast(findViewById(R.id.calc_gptn_bWeek));

	yes = Button.class.cast(findViewById(R.id.calc_gptn_bYes));

	no = Button.class.cast(findViewById(R.id.calc_gptn_bNo));

	salaryTxt = EditText.class.cast(findViewById(R.id.calc_gptn_etSalaryInput));

	dyear = Button.class.cast(findViewById(R.id.calc_gptn_bDisplayYear));

	dmonth = Button.class.cast(findViewById(R.id.calc_gptn_bDisplayMonth));

	dweek = Button.class.cast(findViewById(R.id.calc_gptn_bDisplayWeek));

	salaryYear1Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvSalaryResult1));

	itaxYear1Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvIncomeTaxResult1));

	niYear1Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployeeNIResult1));

	sloanYear1Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvStudentLoanResult1));

	netYear1Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvNetResult1));
	
	salaryYear2Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvSalaryResult2));

	itaxYear2Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvIncomeTaxResult2));

	niYear2Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployeeNIResult2));

	sloanYear2Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvStudentLoanResult2));

	netYear2Result = TextView.class.cast(findViewById(R.id.calc_gptn_tvNetResult2));
	
	taxyear1 = TextView.class.cast(findViewById(R.id.calc_gptn_tvTaxYear1));

	taxyear2 = TextView.class.cast(findViewById(R.id.calc_gptn_tvTaxYear2));
	
	empNiResultYear1= TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployerNIResult1));
	
	empNiResultYear2= TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployerNIResult2));
	
	empNetYear1= TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployerNINet1));
	
	empNetYear2= TextView.class.cast(findViewById(R.id.calc_gptn_tvEmployerNINet2));

	// Used to detect swipes for menu navigation.
	left = TextView.class.cast(findViewById(R.id.calc_gptn_tvSwipeLeft));
	right = TextView.class.cast(findViewById(R.id.calc_gptn_tvSwipeRight));

	// Now set up listeners

	disclaimer.setOnClickListener(this);

	year.setOnClickListener(this);

	month.setOnClickListener(this);

	week.setOnClickListener(this);

	yes.setOnClickListener(this);

	no.setOnClickListener(this);

	dyear.setOnClickListener(this);

	dmonth.setOnClickListener(this);

	dweek.setOnClickListener(this);

	// Registers this activity as watcher so every keystroke triggers afterTextChanged and a full
	// recalculation.
	salaryTxt.addTextChangedListener(this);

	// Get information from the menu activity via swipes.
	// Used for calculator navigation.
	Bundle extras = this.getIntent().getExtras();
	// swipePosition and calculators are inherited fields that hold this calculator's place in the
	// swipe order.
	swipePosition = extras.getInt("swipePosition");
	calculators = extras.getParcelableArrayList("calculators");

	// The swipeIsLeft extra picks which inherited entry animation plays.
	if (extras.getBoolean("swipeIsLeft")) {
	    mainLayout.startAnimation(leftAnim);
	} else {
	    mainLayout.startAnimation(rightAnim);
	}

	// Rows are requested by the GPTN enum ordinal, the same id GetRates filters on.
	calcdata = GetCalcData(Calculators.GPTN.ordinal());	

	// Without data no rates can be loaded, so the activity reports the problem, closes, and
	// returns before GetRates and the year labels run.
	if (calcdata == null || calcdata.isEmpty()) {
	    LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
	    finish();
	    return;
	}

	// Get data from the data object.

	GetRates(taxYear1Rates);
	GetRates(taxYear2Rates);
	    
	// Labels come from the first row's year names, with the second argument supplied as the
	// fallback text for each year.
	taxyear1.setText(calcdata.get(0).getYearnames().get(1,"Year 1"));
	taxyear2.setText(calcdata.get(0).getYearnames().get(2,"Year 2"));
	
	SetDetection();
    }

    @Override
    protected void applyScheme(Scheme scheme) {
	// Only the header and footer take the scheme colour; the result area keeps its layout styling.
	headerLayout.setBackgroundColor(scheme.backcolor);
	footerLayout.setBackgroundColor(scheme.backcolor);
    }

    /**
     * Get calculation rates for the specific year.
     * 
     * @param rates
     */
    private void GetRates(Rates rates) {
	// Scans every row and keeps those for this calculator and this object's year. The dataset
	// number picks the setter; for band rows getMax() is the band floor and getValue() the rate.
	// Datasets with no case, such as 7 and 12, are ignored, a later row with the same dataset
	// overwrites an earlier one, and an absent dataset leaves that field at 0.
	for (CalcData cd : calcdata) {
	    if (cd.getCalc() == Calculators.GPTN.ordinal()
		    && cd.getTaxYear() == rates.getYear()) {

		switch (cd.getDataset()) {
		case 1:
		    rates.setSPA(cd.getValue());
		    break;
		case 2:
		    rates.setNaiLimit(cd.getValue());
		    break;
		case 3:
		    rates.setNaiRatio(cd.getValue());
		    break;
		case 4:
		    rates.setItLowerFloor(cd.getMax());
		    rates.setItLowerRate(cd.getValue());
		    break;
		case 5:
		    rates.setItMiddleFloor(cd.getMax());
		    rates.setItMiddleRate(cd.getValue());
		    break;
		case 6:
		    rates.setItUpperFloor(cd.getMax());
		    rates.setItUpperRate(cd.getValue());
		    break;
		case 8:
		    rates.setNiMiddleFloor(cd.getMax());
		    rates.setNiMiddleRate(cd.getValue());
		    break;
		case 9:
		    rates.setNiUpperFloor(cd.getMax());
		    rates.setNiUpperRate(cd.getValue());
		    break;
		case 10:
		    rates.setSlLimit(cd.getValue());
		    break;
		case 11:
		    rates.setSlRate(cd.getValue());
		    break;
		case 13:
		    rates.setempNiMiddleFloor(cd.getMax());
		    rates.setempNiMiddleRate(cd.getValue());
		    break;
		case 14:
		    rates.setempNiUpperFloor(cd.getMax());
		    rates.setempNiUpperRate(cd.getValue());
		    break;
		}
	    }
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Finishing on pause means leaving the screen discards the entered salary and toggle choices;
	// a new launch starts from the defaults.
	finish();
    }

    @Override
    public void onClick(View v) {
	// Check that the view is a valid component.
	int id = v.getId();
	// Every branch updates one piece of state and colours the chosen button blue and its partners
	// black, so the highlight always mirrors frequency, display or hasLoan.
	if (id == R.id.calc_gptn_bDisclaimer) {
	    LaunchToast(getResources().getString(R.string.disclaimer));
	} else if (id == R.id.calc_gptn_bYear) {
	    frequency = 1;
	    year.setTextColor(Color.BLUE);
	    month.setTextColor(Color.BLACK);
	    week.setTextColor(Color.BLACK);
	} else if (id == R.id.calc_gptn_bMonth) {
	    frequency = 2;
	    year.setTextColor(Color.BLACK);
	    month.setTextColor(Color.BLUE);
	    week.setTextColor(Color.BLACK);
	} else if (id == R.id.calc_gptn_bWeek) {
	    frequency = 3;
	    year.setTextColor(Color.BLACK);
	    month.setTextColor(Color.BLACK);
	    week.setTextColor(Color.BLUE);
	} else if (id == R.id.calc_gptn_bDisplayYear) {
	    display = 3;
	    dyear.setTextColor(Color.BLUE);
	    dmonth.setTextColor(Color.BLACK);
	    dweek.setTextColor(Color.BLACK);
	} else if (id == R.id.calc_gptn_bDisplayMonth) {
	    display = 2;
	    dyear.setTextColor(Color.BLACK);
	    dmonth.setTextColor(Color.BLUE);
	    dweek.setTextColor(Color.BLACK);
	} else if (id == R.id.calc_gptn_bDisplayWeek) {
	    display = 1;
	    dyear.setTextColor(Color.BLACK);
	    dmonth.setTextColor(Color.BLACK);
	    dweek.setTextColor(Color.BLUE);
	} else if (id == R.id.calc_gptn_bYes) {
	    hasLoan = true;
	    yes.setTextColor(Color.BLUE);
	    no.setTextColor(Color.BLACK);
	} else if (id == R.id.calc_gptn_bNo) {
	    hasLoan = false;
	    yes.setTextColor(Color.BLACK);
	    no.setTextColor(Color.BLUE);
	}

	// Runs after every branch, including the disclaimer, so both years are always recomputed with
	// the current settings.
	Calculate(taxYear1Rates, salaryYear1Result, itaxYear1Result,
		sloanYear1Result, niYear1Result, netYear1Result, empNiResultYear1, empNetYear1);
	Calculate(taxYear2Rates, salaryYear2Result, itaxYear2Result,
		sloanYear2Result, niYear2Result, netYear2Result, empNiResultYear2, empNetYear2);

    }

    /**
     * Controller for calculation of data.
     * 
     * @param rates
     * @param salaryResult
     * @param itaxResult
     * @param sloanResult
     * @param niResult
     * @param netResult
     * @param empNiResult
     * @param empNetResult
     */
    private void Calculate(Rates rates, TextView salaryResult, TextView itaxResult,
	    TextView sloanResult, TextView niResult, TextView netResult, TextView empNiResult, TextView empNetResult) {
	// Starting at zero means an empty or unparsable field yields all-zero results rather than an
	// error.
	double gross = 0.00;
	
	try{
	     gross = Double.parseDouble(salaryTxt.getText().toString());
	}catch(Exception x){
	    // Invalid or empty input is treated as zero.
	}
	// salary = gross salary for the year.
	// salYear = gross salary for the years period.
	// salMonth = gross salary for the months period.
	// salWeek = gross salary for the weeks period.

	double taxableincome = 0;
	double incometax = 0;

	double yrDeductable = 0;
	double mnDeductable = 0;
	double wkDeductable = 0;

	// Income Neutrality Ranges

	rates.getSPA();
	// naiUpper is the salary at which the tapered allowance reaches zero: SPA / naiRatio +
	// naiLimit. For example, SPA 10000, ratio 0.5 and limit 100000 give 120000. If no ratio row
	// was loaded, the ratio is 0 and the double division gives Infinity, so the allowance branch
	// below is always taken and the full SPA applies.
	rates.setNaiUpper((rates.getSPA() / rates.getNaiRatio())
		+ rates.getNaiLimit());

	// Rates objects are reused across calls, and the NI branches below only write when pay is
	// above a floor. Without this reset, lowering the salary below the floor would keep showing
	// the previous NI.
	rates.setNiTotal(0.00);
	rates.setNiExtra(0.00);
	rates.setNiWK(0.00);
	rates.setempNiTotal(0.00);
	rates.setempNiExtra(0.00);
	rates.setempNiWK(0.00);

	// Based on user input, work out the yearly wage.

	double salary = 0;

	// Annualises the input: a monthly 2000 becomes 24000 and a weekly 500 becomes 26000.
	switch (frequency) {
	case 2:
	    salary = gross * 12;
	    break;
	case 3:
	    salary = gross * 52;
	    break;
	default:
	    salary = gross;
	    break;
	}
	
	// All three period figures come from the one annual value, so a weekly input of 500 gives
	// 26000 a year and 2166.67 a month.
	double salYear = salary;
	double salMonth = salary/12;
	double salWeek = salary/52;

	// Income Neutrality equation. Accurate figures with no rounding applied.

	if (salary > rates.getNaiUpper()) {
	    taxableincome = salary;
	} 
	else {
	    // The allowance is SPA reduced by naiRatio for every unit above naiLimit. Min caps it at
	    // SPA when salary is below the limit, where the subtraction would raise it. For example,
	    // SPA 10000, limit 100000, ratio 0.5 and salary 110000 give 5000, so 105000 is taxable.
	    double allowance = Math.min(rates.getSPA(), rates.getSPA()
		    - (salary - rates.getNaiLimit()) * rates.getNaiRatio());

	    // When salary does not exceed the allowance, taxable income stays 0 and no tax is due.
	    if (salary > allowance) {
		taxableincome = salary - allowance;
	    }
	}
	
	// Income Tax calculation across the basic, higher and additional bands.
	
	double basic = 0;
	double higher = 0;
	double additional = 0;
	
		    
	    // Taxable income below itLowerFloor matches no branch and pays nothing. Otherwise the
	    // basic slice runs from zero to itMiddleFloor, so the lower floor only gates entry. For
	    // example, a middle floor of 30000, rates of 0.2 and 0.4, and taxable income of 40000 give
	    // 6000 + 4000 = 10000.
	    if (taxableincome >= rates.getItLowerFloor() && taxableincome <= rates.getItMiddleFloor()) {
		basic = taxableincome * rates.getItLowerRate();
	    } else if (taxableincome > rates.getItMiddleFloor() && taxableincome <= rates.getItUpperFloor()) {
		basic = rates.getItMiddleFloor() * rates.getItLowerRate();
		higher = (taxableincome - rates.getItMiddleFloor())
			* rates.getItMiddleRate();
	    } else if (taxableincome > rates.getItUpperFloor()) {
		basic = rates.getItMiddleFloor() * rates.getItLowerRate();
		higher = (rates.getItUpperFloor() - rates.getItMiddleFloor())
			* rates.getItMiddleRate();
		additional = (taxableincome - rates.getItUpperFloor())
			* rates.getItUpperRate();
	    }
	    
	    incometax = basic + higher + additional;
	
	
	    // Employee National Insurance calculation.
	    // Weekly gross is taken from 'salWeek' so the weekly NI amount is consistent across display periods.
	 
	    if (salWeek > rates.getNiMiddleFloor() && salWeek <= rates.getNiUpperFloor()) {
		rates.setNiWK((salWeek - rates.getNiMiddleFloor()) * rates.getNiMiddleRate());
		rates.setNiTotal(rates.getNiWK());
	    } else if (salWeek > rates.getNiUpperFloor()) {
		rates.setNiWK((rates.getNiUpperFloor() - rates.getNiMiddleFloor()) * rates.getNiMiddleRate());
		rates.setNiExtra((salWeek- rates.getNiUpperFloor())	* rates.getNiUpperRate());
		rates.setNiTotal(rates.getNiWK() + rates.getNiExtra());
	    }
	    
	    
	    // ++ Now for the employers ++
	    
	    if (salWeek > rates.getempNiMiddleFloor() && salWeek <= rates.getempNiUpperFloor()) {
		rates.setempNiWK((salWeek - rates.getempNiMiddleFloor()) * rates.getempNiMiddleRate());
		rates.setempNiTotal(rates.getempNiWK());
	    } else if (salWeek > rates.getempNiUpperFloor()) {
		rates.setempNiWK((rates.getempNiUpperFloor() - rates.getempNiMiddleFloor()) * rates.getempNiMiddleRate());
		rates.setempNiExtra((salWeek- rates.getempNiUpperFloor()) * rates.getempNiUpperRate());
		rates.setempNiTotal(rates.getempNiWK() + rates.getempNiExtra());
	    }

	    
	    // Student Loan calculation.
	    
	    if (salary > rates.getSlLimit() && hasLoan){
		double deductableSalary = salary - rates.getSlLimit();
		double deductableAmount = deductableSalary * rates.getSlRate();
		    
		    yrDeductable = deductableAmount;	
		    mnDeductable = yrDeductable/12;
		    wkDeductable = yrDeductable/52;
		    
		  // The loan view is written here rather than in the display switch below. When no loan
		  // applies, the deductible amounts stay 0, so the net figures are unaffected.
		  switch (display){
		   case 1: sloanResult.setText(String.format("%.2f", wkDeductable));
		   break;
		   case 2: sloanResult.setText(String.format("%.2f", mnDeductable));
		   break;
		   case 3: sloanResult.setText(String.format("%.2f", yrDeductable)); 
		   break;  
		  }     
	    }else{
		sloanResult.setText("0.00");
	    }
	    
	    // Each net figure subtracts tax, NI and loan scaled to its own period from the same annual
	    // totals. As a result, the weekly net times 52 equals the annual net.
	    double netYrTotal = salYear - (((rates.getNiTotal() * 52) + incometax + yrDeductable));
	    double netMnTotal = salMonth - ((incometax/12) +(rates.getNiTotal() * 52)/12 + mnDeductable);
	    double netWkTotal = salWeek - ((incometax/52) + rates.getNiTotal() + wkDeductable);

	    // Employer cost is gross plus employer NI scaled to the same period.
	    double empYrTotal = salYear + (rates.getempNiTotal() * 52);
	    double empMnTotal = salMonth + (rates.getempNiTotal() * 52)/12;
	    double empWkTotal = salWeek + (rates.getempNiTotal());
	   
	    // Only the selected period is written, so switching display just rewrites the same views.
	    // The %.2f format follows the default locale's decimal separator.
	    switch (display){
	   case 1: 
		   salaryResult.setText(String.format("%.2f", salWeek));
		   itaxResult.setText(String.format("%.2f", incometax/52));
		   niResult.setText(String.format("%.2f", rates.getNiTotal()));
		   netResult.setText(String.format("%.2f", netWkTotal));
		   
		   empNiResult.setText(String.format("%.2f", rates.getempNiTotal()));
		   empNetResult.setText(String.format("%.2f", empWkTotal));
	   
	   break;
	   case 2: 
		   salaryResult.setText(String.format("%.2f", salMonth));
		   itaxResult.setText(String.format("%.2f", incometax/12));
		   niResult.setText(String.format("%.2f", (rates.getNiTotal()*52)/12));
		   netResult.setText(String.format("%.2f", netMnTotal));
		   
		   empNiResult.setText(String.format("%.2f", (rates.getempNiTotal()*52)/12));
		   empNetResult.setText(String.format("%.2f", empMnTotal));
	   break;
	   case 3: 
		   salaryResult.setText(String.format("%.2f", salYear));
		   itaxResult.setText(String.format("%.2f", incometax));
		   niResult.setText(String.format("%.2f", (rates.getNiTotal() * 52)));
		   netResult.setText(String.format("%.2f", netYrTotal));
		   
		   empNiResult.setText(String.format("%.2f", (rates.getempNiTotal()	* 52)));
		   empNetResult.setText(String.format("%.2f", empYrTotal));
	   break;  
	  } 
    }

    @Override
    public void afterTextChanged(Editable s) {

	// Recomputes both years after every edit, so results follow the field character by character;
	// the other two watcher callbacks do nothing.
	Calculate(taxYear1Rates, salaryYear1Result, itaxYear1Result,
		sloanYear1Result, niYear1Result, netYear1Result, empNiResultYear1, empNetYear1);
	Calculate(taxYear2Rates, salaryYear2Result, itaxYear2Result,
		sloanYear2Result, niYear2Result, netYear2Result, empNiResultYear2, empNetYear2);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Per-year holder. The floors and rates are filled once by GetRates. naiUpper and the ni and
     * empni WK, Extra and Total fields are scratch results that Calculate overwrites on each run
     * and reads back in the same call.
     */
    private class Rates {

	private int year;
	private double SPA;
	private double naiLimit;
	private double naiRatio;
	private double naiUpper;
	private double itLowerFloor;
	private double itMiddleFloor;
	private double itUpperFloor;
	private double itLowerRate;
	private double itMiddleRate;
	private double itUpperRate;
	private double niMiddleFloor;
	private double niUpperFloor;
	private double niWK;
	private double niExtra;
	private double niTotal;
	private double niMiddleRate;
	private double niUpperRate;
	private double slLimit;
	private double slRate;
	private double empniMiddleFloor;
	private double empniUpperFloor;
	private double empniWK;
	private double empniExtra;
	private double empniTotal;
	private double empniMiddleRate;
	private double empniUpperRate;
	

	/**
	 * Every field starts at 0, so a band with no matching data row has a zero floor and rate; only
	 * year comes from the argument.
	 */
	public Rates(int yearId) {
	    super();
	    year = 0;
	    SPA = 0;
	    naiLimit = 0;
	    naiRatio = 0;
	    naiUpper = 0;
	    itLowerFloor = 0;
	    itMiddleFloor = 0;
	    itUpperFloor = 0;
	    itLowerRate = 0;
	    itMiddleRate = 0;
	    itUpperRate = 0;
	    niMiddleFloor = 0;
	    niUpperFloor = 0;
	    niWK = 0;
	    niExtra = 0;
	    niTotal = 0;
	    niMiddleRate = 0;
	    niUpperRate = 0;
	    slLimit = 0;
	    slRate = 0;
	    empniMiddleFloor = 0;
	    empniUpperFloor = 0;
	    empniWK = 0;
	    empniExtra = 0;
	    empniTotal = 0;
	    empniMiddleRate = 0;
	    empniUpperRate = 0;

	    year = yearId;
	}

	public double getSPA() {
	    return SPA;
	}

	public void setSPA(double sPA) {
	    SPA = sPA;
	}

	public double getNaiLimit() {
	    return naiLimit;
	}

	public void setNaiLimit(double naiLimit) {
	    this.naiLimit = naiLimit;
	}

	public double getNaiRatio() {
	    return naiRatio;
	}

	public void setNaiRatio(double naiRatio) {
	    this.naiRatio = naiRatio;
	}

	public double getNaiUpper() {
	    return naiUpper;
	}

	public void setNaiUpper(double naiUpper) {
	    this.naiUpper = naiUpper;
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

	public double getNiMiddleFloor() {
	    return niMiddleFloor;
	}

	public void setNiMiddleFloor(double niMiddleFloor) {
	    this.niMiddleFloor = niMiddleFloor;
	}

	public double getNiUpperFloor() {
	    return niUpperFloor;
	}

	public void setNiUpperFloor(double niUpperFloor) {
	    this.niUpperFloor = niUpperFloor;
	}

	public double getNiWK() {
	    return niWK;
	}

	public void setNiWK(double niWK) {
	    this.niWK = niWK;
	}

	public double getNiExtra() {
	    return niExtra;
	}

	public void setNiExtra(double niExtra) {
	    this.niExtra = niExtra;
	}

	public double getNiTotal() {
	    return niTotal;
	}

	public void setNiTotal(double niTotal) {
	    this.niTotal = niTotal;
	}

	public double getNiMiddleRate() {
	    return niMiddleRate;
	}

	public void setNiMiddleRate(double niMiddleRate) {
	    this.niMiddleRate = niMiddleRate;
	}

	public double getNiUpperRate() {
	    return niUpperRate;
	}

	public void setNiUpperRate(double niUpperRate) {
	    this.niUpperRate = niUpperRate;
	}

	public double getSlLimit() {
	    return slLimit;
	}

	public void setSlLimit(double slLimit) {
	    this.slLimit = slLimit;
	}

	public double getSlRate() {
	    return slRate;
	}

	public void setSlRate(double slRate) {
	    this.slRate = slRate;
	}

	public int getYear() {
	    return year;
	}

	
	public double getempNiMiddleFloor() {
	    return empniMiddleFloor;
	}

	public void setempNiMiddleFloor(double empniMiddleFloor) {
	    this.empniMiddleFloor = empniMiddleFloor;
	}

	public double getempNiUpperFloor() {
	    return empniUpperFloor;
	}

	public void setempNiUpperFloor(double empniUpperFloor) {
	    this.empniUpperFloor = empniUpperFloor;
	}

	public double getempNiWK() {
	    return empniWK;
	}

	public void setempNiWK(double empniWK) {
	    this.empniWK = empniWK;
	}

	public double getempNiExtra() {
	    return empniExtra;
	}

	public void setempNiExtra(double empniExtra) {
	    this.empniExtra = empniExtra;
	}

	public double getempNiTotal() {
	    return empniTotal;
	}

	public void setempNiTotal(double empniTotal) {
	    this.empniTotal = empniTotal;
	}

	public double getempNiMiddleRate() {
	    return empniMiddleRate;
	}

	public void setempNiMiddleRate(double empniMiddleRate) {
	    this.empniMiddleRate = empniMiddleRate;
	}

	public double getempNiUpperRate() {
	    return empniUpperRate;
	}

	public void setempNiUpperRate(double empniUpperRate) {
	    this.empniUpperRate = empniUpperRate;
	}
    }

}

/*
 * Estimates the income tax relief on pension contributions for two tax years side by side. During
 * initialise, GetRates fills the rates for each year from the GPTN calculator data. After that,
 * every edit to salary, dividends, current pension or additional pension reruns Calculate for both
 * years. Calculate parses the inputs, calls incomeTaxCalculate three times (no pension, current
 * pension, current plus additional) and writes the differences between those runs to the result
 * fields. incomeTaxCalculate taxes salary through three bands widened by the pension, and
 * dividends through dividendTaxCalculate, which carries the unused band and leftover dividend from
 * one band to the next.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;
import mobile.mytaxapp.taxapp.core.model.CalcData;

public class CalcPension extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher 
{
	private View headerLayout, footerLayout;
	private TextView payableBefore1, payableBefore2, basicReliefCurrent1, basicReliefCurrent2, higherReliefCurrent1, higherReliefCurrent2, basicReliefAdditional1, basicReliefAdditional2, higherReliefAdditional1, higherReliefAdditional2, totalReliefAdditional1, totalReliefAdditional2;
	private EditText currentPension, Salary, Dividends, additionalPension;
	private TextView taxYear1, taxYear2;

	/**
	 * The year ids 1 and 2 are matched against CalcData.getTaxYear in GetRates and are also the
	 * keys used for the year labels.
	 */
	private Rates taxYear1Rates = new Rates(1); //Personal rates for tax year 1
	private Rates taxYear2Rates = new Rates(2); //Personal rates for tax year 2
		
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{  
        // requestFeature must be called before any content is added, hence before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);   
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calcpension); //Use the input layout
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialise();
        SetSwipeMenu(); 
    }
	
	private void initialise()
    {               
		headerLayout = findViewById(R.id.calc_llHeader); 
		footerLayout = findViewById(R.id.calc_pension_llSwipeMenu);
		mainLayout = (LinearLayout)findViewById(R.id.calc_pension_llMainLayout);
		Salary = (EditText)findViewById(R.id.calc_pension_etSalary);
		Dividends = (EditText)findViewById(R.id.calc_pension_etDividends);
		currentPension = (EditText)findViewById(R.id.calc_pension_etCurrent);
		additionalPension = (EditText)findViewById(R.id.calc_pension_etAdditional);
		taxYear1 = (TextView)findViewById(R.id.calc_pension_tvTaxYear1);
		taxYear2 = (TextView)findViewById(R.id.calc_pension_tvTaxYear2);
		payableBefore1 = (TextView)findViewById(R.id.calc_pension_tvpayablebeforeResult1);
		payableBefore2 = (TextView)findViewById(R.id.calc_pension_tvpayablebeforeResult2);
		basicReliefCurrent1 = (TextView)findViewById(R.id.calc_pension_tvbasicreliefcurrentResult1);
		basicReliefCurrent2 = (TextView)findViewById(R.id.calc_pension_tvbasicreliefcurrentResult2);
		higherReliefCurrent1 = (TextView)findViewById(R.id.calc_pension_tvhigherreliefcurrentResult1);
		higherReliefCurrent2 = (TextView)findViewById(R.id.calc_pension_tvhigherreliefcurrentResult2);
		basicReliefAdditional1 = (TextView)findViewById(R.id.calc_pension_tvbasicreliefadditionalResult1);
		basicReliefAdditional2 = (TextView)findViewById(R.id.calc_pension_tvbasicreliefadditionalResult2);
		higherReliefAdditional1 = (TextView)findViewById(R.id.calc_pension_tvhigherreliefadditionalResult1);
		higherReliefAdditional2 = (TextView)findViewById(R.id.calc_pension_tvhigherreliefadditionalResult2);
		totalReliefAdditional1 = (TextView)findViewById(R.id.calc_pension_tvtotalreliefadditionalResult1);
		totalReliefAdditional2 = (TextView)findViewById(R.id.calc_pension_tvtotalreliefadditionalResult2);
		left = (TextView)findViewById(R.id.calc_pension_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_pension_tvSwipeRight);
		
		//Add listeners
		Salary.addTextChangedListener(this);
		Dividends.addTextChangedListener(this);
		currentPension.addTextChangedListener(this);
		additionalPension.addTextChangedListener(this);
		
        // Expects the extras CalcMenu supplies. swipeIsLeft is not among them, so a launch from
        // the menu gets false and plays the right animation.
        Bundle b = getIntent().getExtras();
        swipePosition = b.getInt("swipePosition");
        calculators = b.getParcelableArrayList("calculators");        
      
        //Set animation according to the swipe direction
        if(b.getBoolean("swipeIsLeft"))
        {
        	mainLayout.startAnimation(leftAnim);
        }
        else
        {
        	mainLayout.startAnimation(rightAnim);
        }
        
        // GetRates filters on the same GPTN ordinal, so both calls must name the same calculator.
        calcdata = GetCalcData((Calculators.GPTN.ordinal())); //Uses the GPTN calculator data
        
        // Without rate data every band would be zero, so the screen closes with a message instead;
        // the return skips the rest of the setup.
        if(calcdata == null||calcdata.isEmpty())
        {
        	LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
        	finish();
        	return;
        }
        
        GetRates(taxYear1Rates);
        GetRates(taxYear2Rates);
        
        // The labels come from the year names of the first CalcData entry, keyed by the same year
        // ids, with "Year 1" and "Year 2" as fallbacks.
        taxYear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
        taxYear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
        
        SetDetection();
    }
	
	@Override
	protected void applyScheme(Scheme scheme) {
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}
	
	@Override
	public void onClick(View v) {}
	
	/**
	 * We need to implement the methods below in order to implement TextWatcher
	 */
	@Override
	public void afterTextChanged(Editable s) 
	{  
		//Calculate on year 1
		Calculate(taxYear1Rates, payableBefore1, basicReliefCurrent1, higherReliefCurrent1, basicReliefAdditional1, higherReliefAdditional1, totalReliefAdditional1);
      
		//Calculate on year 2
		Calculate(taxYear2Rates, payableBefore2, basicReliefCurrent2, higherReliefCurrent2, basicReliefAdditional2, higherReliefAdditional2, totalReliefAdditional2);
	}
	  
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {} //Not used
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {} //Not used
	
	/**
	 * Main method which calculates data based on user input
	 */
	private void Calculate(Rates rates, TextView payableBefore, TextView basicReliefCurrent, TextView higherReliefCurrent, TextView basicReliefAdditional, TextView higherReliefAdditional, TextView totalReliefAdditional)
	{
		double salaryIncome, dividendIncome, currentPensionContribution, additionalPensionContribution;
		salaryIncome = dividendIncome = currentPensionContribution = additionalPensionContribution = 0; //Defaults to zero in case the input does not convert to a double
		
		// An empty or non-numeric field throws NumberFormatException and leaves that input at
		// zero, so partly filled forms still produce results.
		try
		{
			salaryIncome = Double.parseDouble(Salary.getText().toString());
		}
		catch(Exception e)
		{
		}
		
		try
		{
			dividendIncome = Double.parseDouble(Dividends.getText().toString());
		}
		catch(Exception e)
		{
		}
		
		try
		{
			currentPensionContribution = Double.parseDouble(currentPension.getText().toString());
		}
		catch(Exception e)
		{
		}
		
		try
		{
			additionalPensionContribution = Double.parseDouble(additionalPension.getText().toString());
		}
		catch(Exception e)
		{
		}
		
		//Calculate income tax using method with pension contribution set to 0
		double[] noPension = incomeTaxCalculate(rates, salaryIncome, dividendIncome, 0);
		// From here on in this method, currentPension and additionalPension name these result
		// arrays, hiding the EditText fields of the same names.
		double[] currentPension = incomeTaxCalculate(rates, salaryIncome, dividendIncome, currentPensionContribution);
		// The third run uses the cumulative contribution, so comparing it with the current run
		// isolates the effect of the extra amount alone.
		double[] additionalPension = incomeTaxCalculate(rates, salaryIncome, dividendIncome, (currentPensionContribution + additionalPensionContribution));
		
		// Each figure is index 0 (total tax) or index 1 (basic relief) of a run, or a difference
		// between runs, rounded to a whole number by %.0f. Higher relief is the fall in tax caused
		// by the contribution: tax of 9000 with no pension and 8600 with one shows 400.
		payableBefore.setText(String.format("%.0f", noPension[0]));
		basicReliefCurrent.setText(String.format("%.0f", currentPension[1]));
		higherReliefCurrent.setText(String.format("%.0f", noPension[0] - currentPension[0]));
		basicReliefAdditional.setText(String.format("%.0f", additionalPension[1] - currentPension[1]));
		higherReliefAdditional.setText(String.format("%.0f", currentPension[0] - additionalPension[0]));
		// The total for the additional contribution is its basic relief plus the fall in tax it
		// causes.
		totalReliefAdditional.setText(String.format("%.0f", (additionalPension[1] - currentPension[1]) + (currentPension[0] - additionalPension[0])));
	}
		
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Finishing on pause destroys the screen whenever it leaves the foreground instead of
        // keeping it to resume.
        finish();
    }
      
    /**
     * Public method that calculates income tax based on income and pension contribution
     */
	public double[] incomeTaxCalculate(Rates rates, double salaryIncome, double dividendIncome, double pension)
	{
		// Returns {total tax, basic relief}. grossPension raises every band ceiling below, which
		// shifts income into lower bands.
		double basic, higher, additional, basicRelief;
		basic = higher = additional = 0;

		// Contributions are grossed up by the relief factor, so a factor of 0.8 turns 800 paid
		// into 1000. Dividends are grossed up by dividing by 0.9, so 900 received counts as 1000.
		double grossPension = pension / rates.getPensionRelief();
		double grossDividend = dividendIncome / .9;
		double allowance = rates.getSPA();
		double fullIncome = salaryIncome + grossDividend; //Include dividend in the limit

		//Calculate NAI upper
		rates.setNaiUpper((rates.getSPA()/rates.getNaiRatio()) + rates.getNaiLimit());
		// naiUpper is the income at which the tapered allowance reaches zero; SPA 10000, ratio 0.5
		// and limit 100000 give 120000.
		rates.setNaiUpper((rates.getSPA()/rates.getNaiRatio()) + rates.getNaiLimit());
		
		// Above naiUpper plus grossPension no allowance is left. Below it, the allowance falls by
		// naiRatio per unit of income over the limit. With the figures above, an income of 110000
		// gives min(10000, 10000 - 10000 x 0.5) = 5000, and any income under the limit keeps the
		// full SPA through the min.
		if (fullIncome > (rates.getNaiUpper() + grossPension)) 
		{
			allowance = 0;
		}
		else 
		{
			allowance = Math.min(rates.getSPA(), rates.getSPA() - (fullIncome - (rates.getNaiLimit() + grossPension)) * rates.getNaiRatio());
			if(fullIncome > allowance)
			{
				double salaryAfterAllowance = salaryIncome - allowance;
			}
		}

		//Calculate the income tax for the employment income
		double taxableIncome = salaryIncome - allowance;
		// An allowance larger than the salary floors taxable salary at zero; the unused part
		// shelters dividends below.
		if (taxableIncome < 0)
			taxableIncome = 0;

		// Only the first matching branch applies, and each ceiling is raised by grossPension.
		// Income below itLowerFloor matches no branch and pays no salary tax. Income tax rates are
		// used as fractions here, whereas dividend rates are divided by 100 in
		// dividendTaxCalculate.
		if (taxableIncome >= rates.getItLowerFloor() && taxableIncome <= (rates.getItMiddleFloor() + grossPension)) {
			basic = taxableIncome * rates.getItLowerRate();
		} else if (taxableIncome > (rates.getItMiddleFloor() + grossPension) && taxableIncome <= (rates.getItUpperFloor() + grossPension)) {
			basic = ((rates.getItMiddleFloor() + grossPension) * rates.getItLowerRate());
			higher = (taxableIncome - (rates.getItMiddleFloor() + grossPension)) * rates.getItMiddleRate();
		} else if (taxableIncome > (rates.getItUpperFloor() + grossPension)) {
			basic = ((rates.getItMiddleFloor() + grossPension) * rates.getItLowerRate());
			higher = ((rates.getItUpperFloor() + grossPension) - (rates.getItMiddleFloor() + grossPension)) * rates.getItMiddleRate();
			additional = (taxableIncome - (rates.getItUpperFloor() + grossPension)) * rates.getItUpperRate();
		}
		
		//Calculate the dividend income tax
		double dividendAllowance = allowance - salaryIncome;
		if (dividendAllowance < 0) dividendAllowance = 0;

		double taxableDividend = grossDividend - dividendAllowance;
		double remainingBand = 0;

		// The dividend bands are shifted up by the gross pension, like the salary bands above.
		double[] basicReturns = dividendTaxCalculate(taxableDividend, taxableIncome, remainingBand, rates.getItLowerFloor(), rates.getItMiddleFloor() + grossPension, rates.getDivLowerRate());
		// Each call hands its unused band and leftover dividend to the next band. The total takes
		// tax only from the higher and additional calls.
		remainingBand = basicReturns[1];
		taxableDividend = basicReturns[2];
		double[] higherReturns = dividendTaxCalculate(taxableDividend, taxableIncome, remainingBand, rates.getItMiddleFloor() + grossPension, rates.getItUpperFloor() + grossPension, rates.getDivMiddleRate());
		double higherDiv = higherReturns[0]; //Store the tax variable here
		remainingBand = higherReturns[1];
		taxableDividend = higherReturns[2];
		// 9999999999 acts as an open upper limit for the top band.
		double additionalDiv = dividendTaxCalculate(taxableDividend, taxableIncome, remainingBand, rates.getItUpperFloor() + grossPension, 9999999999d, rates.getDivHigherRate())[0]; //only return tax for additional rate
		
		//Total tax
		double total = basic + higher + additional + higherDiv + additionalDiv;
		// Basic relief is the gross contribution taxed at the lower income tax rate.
		basicRelief = (grossPension * rates.getItLowerRate());
		
		//Return value
		double temp[] = {total, basicRelief};
		return temp;
	}
	  
	/**
	 * Holds one tax year's parameters, all zero until GetRates copies the matching CalcData values
	 * in. naiUpper is derived in incomeTaxCalculate rather than loaded.
	 */
	private class Rates
	{
		private int year; //Tax year
		private double SPA, naiLimit, naiRatio, naiUpper; //NAI params
		private double itLowerFloor, itMiddleFloor, itUpperFloor, itLowerRate, itMiddleRate, itUpperRate; //IT params
		private double divLowerRate, divMiddleRate, divHigherRate; //Dividend params
		private double pensionrelief; //Pension param
		
		public Rates(int yearId)
		{
			year = yearId;
			
			SPA = naiLimit = naiRatio = naiUpper = 0;
			itLowerFloor = itMiddleFloor = itUpperFloor = itLowerRate = itMiddleRate = itUpperRate = 0;
			divLowerRate = divMiddleRate = divHigherRate = 0;
			pensionrelief = 0;
		} 

		public double getSPA() { return SPA; }
		public void setSPA(double sPA) { SPA = sPA; }
		public double getNaiLimit() { return naiLimit; }
		public void setNaiLimit(double naiLimit) { this.naiLimit = naiLimit; }
		public double getNaiRatio() { return naiRatio; }
		public void setNaiRatio(double naiRatio) { this.naiRatio = naiRatio; }
		public double getNaiUpper() { return naiUpper; }
		public void setNaiUpper(double naiUpper) { this.naiUpper = naiUpper; }
		public double getItLowerFloor() { return itLowerFloor; }
		public void setItLowerFloor(double itLowerFloor) { this.itLowerFloor = itLowerFloor; }
		public double getItMiddleFloor() { return itMiddleFloor; }
		public void setItMiddleFloor(double itMiddleFloor) { this.itMiddleFloor = itMiddleFloor; }
		public double getItUpperFloor() { return itUpperFloor; }
		public void setItUpperFloor(double itUpperFloor) { this.itUpperFloor = itUpperFloor; }
		public double getItLowerRate() { return itLowerRate; }
		public void setItLowerRate(double itLowerRate) { this.itLowerRate = itLowerRate; }
		public double getItMiddleRate() { return itMiddleRate; }
		public void setItMiddleRate(double itMiddleRate) { this.itMiddleRate = itMiddleRate; }
		public double getItUpperRate() { return itUpperRate; }
		public void setItUpperRate(double itUpperRate) { this.itUpperRate = itUpperRate; }
		public void setDivLowerRate(double divLowerRate) { this.divLowerRate = divLowerRate; }
		public double getDivLowerRate() { return divLowerRate; }
		public void setDivMiddleRate(double divMiddleRate) { this.divMiddleRate = divMiddleRate; }
		public double getDivMiddleRate() { return divMiddleRate; }
		public void setDivHigherRate(double divHigherRate) { this.divHigherRate = divHigherRate; }
		public double getDivHigherRate() { return divHigherRate; }
		public int getYear() { return year; }
		public void setPensionRelief(double PensionRelief) { pensionrelief = PensionRelief; }
		public double getPensionRelief() { return pensionrelief; }
	}
	
	/**
	 * Returns the dividend tax less credit for one band, the band used and the dividend left over
	 */
	public double[] dividendTaxCalculate(double taxableDividend, double taxableIncome, double remainingBand, double lowerLimit, double upperLimit, double rate ){
		
		double[] numb;
		double tempTax = 0;
		double tempCredit = 0;
		
		// When the taxable dividend is zero or negative, nothing is taxed and the passed
		// remainingBand and dividend are returned unchanged.
		if (taxableDividend > 0){
			// Room in the band starts where salary ends if salary already reaches into the band;
			// otherwise the whole band is free. A band from 0 to 30000 with a salary of 25000
			// leaves 5000.
			if (taxableIncome > lowerLimit){
				remainingBand = upperLimit - taxableIncome;	
			} else {
				remainingBand = upperLimit - lowerLimit;
			}
			
			if (remainingBand < 0){
				remainingBand = 0;
			}
			
			// Dividend that fits in the room is taxed whole; otherwise only the room is taxed and
			// the excess goes to the next band, so 8000 against 5000 of room taxes 5000 and
			// returns 3000. The rate is a percentage, and a 10 percent credit on the same slice is
			// subtracted.
			if (taxableDividend <= remainingBand){
				tempTax = (taxableDividend * rate)/100;
				tempCredit = taxableDividend * .1;
				taxableDividend = 0;
			} else {
				tempTax = (remainingBand * rate)/100; //only apply the tax the dividend in this range
				tempCredit = remainingBand * .1;
				taxableDividend = taxableDividend - remainingBand; //reduce the amount remaining
			}	
		}	
		
		numb = new double[] { (tempTax - tempCredit), remainingBand,  taxableDividend };
		return numb;
	}
	 
	/**
	 * Sets the rates for the given tax year from the calculator data
	 */
	private void GetRates(Rates rates)
	{		
		//Set the rates
		for(CalcData cd: calcdata)
		{
			// Only GPTN rows for this Rates object's year are used. Datasets 4 to 6 give a band's
			// ceiling from getMax and its rate from getValue. Other datasets are ignored, and a
			// repeated dataset overwrites the earlier one.
			if((cd.getCalc() == Calculators.GPTN.ordinal()) && (cd.getTaxYear() == rates.getYear()))
			{
				switch(cd.getDataset())
				{
					case 1: rates.setSPA(cd.getValue()); break;
					case 2: rates.setNaiLimit(cd.getValue()); break;
					case 3: rates.setNaiRatio(cd.getValue()); break;
					case 4:  rates.setItLowerFloor(cd.getMax());
							 rates.setItLowerRate(cd.getValue()); 
							 break;
					case 5: rates.setItMiddleFloor(cd.getMax());
							rates.setItMiddleRate(cd.getValue());
							break;
					case 6: rates.setItUpperFloor(cd.getMax());
							rates.setItUpperRate(cd.getValue());
							break;
					case 15: rates.setDivLowerRate(cd.getValue()); break;
					case 16: rates.setDivMiddleRate(cd.getValue()); break;
					case 17: rates.setDivHigherRate(cd.getValue()); break;
					case 18: rates.setPensionRelief(cd.getValue()); break;
					
				}
			}
		}
	}
}

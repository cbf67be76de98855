/*
 * Works out, for two tax years side by side, a self-employed person's income tax, Class 2 and
 * Class 4 National Insurance and net take-home pay from one typed profit figure. On creation the
 * activity binds its views, restores the swipe position and calculator list from the launching
 * intent, then loads the calculator's CalcData rows and has GetRates copy each year's thresholds
 * and rates into its own Rates object. Those two Rates objects must be filled before any
 * recalculation. After that, every edit of the profit box runs Calculate once per year, each call
 * writing to that year's result views but sharing the exemption note and net-pay row.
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
import android.widget.TableRow;
import android.widget.TextView;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;
import mobile.mytaxapp.taxapp.core.model.CalcData;

public class GrossPayToNetSE extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher {
	/*
	 * For self-employed, a 'Trading Profit' calculator for two tax years.
	 * Also calculates NIc2, NIc4 contributions.
	 */
	private Rates taxYear1Rates = new Rates(1);
	/**
	 * Each Rates object is keyed by its tax-year number, which GetRates matches against
	 * CalcData.getTaxYear(). Year 2's Class 2 exemption threshold also decides whether the
	 * exemption note is shown for both columns.
	 */
	private Rates taxYear2Rates = new Rates(2);
	
	private EditText amount;
	private TextView profit1;
	private TextView profit2;
	private TextView tax1;
	private TextView tax2;
	private TextView class2Ni1;
	private TextView class4Ni1;
	private TextView class2Ni2;
	private TextView class4Ni2;
	private TextView net1;
	private TextView net2;
	private Button disclaimer;
	private TableRow netBlock;
	private TextView exempt;
	private TextView taxyear1;
	private TextView taxyear2;
	private View headerLayout;
	private View footerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
		super.onCreate(savedInstanceState);

        setContentView(R.layout.calcgrosspaytonetse);
        
        //Hide the keyboard unless user touches the EditText
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Binding and rate loading must run before SetSwipeMenu. They also come before any text
        // watcher can fire Calculate against empty Rates.
        initiliase();
        
        SetSwipeMenu();
	}
	
private void initiliase() {
	
	headerLayout = findViewById(R.id.calc_llHeader);
	footerLayout = findViewById(R.id.calc_gptnse_llSwipeMenu);
	
	mainLayout = (LinearLayout) findViewById(R.id.calc_gptnse_llMainLayout);
	
	amount = (EditText)findViewById(R.id.calc_gptnse_etProfit);
	disclaimer = (Button)findViewById(R.id.calc_gptnse_bDisclaimer);
	profit1 = (TextView)findViewById(R.id.calc_gptnse_tvNetProfitResult1);
	tax1 = (TextView)findViewById(R.id.calc_gptnse_tvIncomeTaxResult1);
	class2Ni1 = (TextView)findViewById(R.id.calc_gptnse_tvClass2Result1);
	class4Ni1 = (TextView)findViewById(R.id.calc_gptnse_tvClass4Result1);
	net1 = (TextView)findViewById(R.id.calc_gptnse_tvNetTakeHomeResult1);
	profit2 = (TextView)findViewById(R.id.calc_gptnse_tvNetProfitResult2);
	tax2 = (TextView)findViewById(R.id.calc_gptnse_tvIncomeTaxResult2);
	class2Ni2 = (TextView)findViewById(R.id.calc_gptnse_tvClass2Result2);
	class4Ni2 = (TextView)findViewById(R.id.calc_gptnse_tvClass4Result2);
	net2 = (TextView)findViewById(R.id.calc_gptnse_tvNetTakeHomeResult2);
	netBlock = (TableRow)findViewById(R.id.calc_gptnse_trNetBlock);
	exempt = (TextView)findViewById(R.id.calc_gptnse_tvClass2Exempt);
	taxyear1 = (TextView)findViewById(R.id.calc_gptnse_tvTaxYear1);
	taxyear2 = (TextView)findViewById(R.id.calc_gptnse_tvTaxYear2);
	left = (TextView)findViewById(R.id.calc_gptnse_tvSwipeLeft);
	right = (TextView)findViewById(R.id.calc_gptnse_tvSwipeRight);
	
	amount.addTextChangedListener(this);
	disclaimer.setOnClickListener(this);
	
	// The launching intent is expected to carry the swipe position, the calculator list and the
	// swipe direction. The direction only picks which entry animation plays.
	Bundle b = this.getIntent().getExtras();
	
	swipePosition = b.getInt("swipePosition");
	calculators = b.getParcelableArrayList("calculators");
	if (b.getBoolean("swipeIsLeft"))
		mainLayout.startAnimation(leftAnim);
	else
		mainLayout.startAnimation(rightAnim);
	
	calcdata = GetCalcData(Calculators.GPTNSE.ordinal());
	// With no data rows, neither Rates object could be filled, so the screen is closed at once.
	// The early return skips rate loading and swipe detection.
	if (calcdata == null || calcdata.isEmpty()) {
		//database error
		LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
		finish();
		return;
	}
	
	//get taxYear1 figures - store for future calculations
	GetRates(taxYear1Rates);
	GetRates(taxYear2Rates);
	
	// The year labels come from the first data row's year-name table, with "Year 1"/"Year 2" used
	// when a name is missing.
	taxyear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
	taxyear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
	
	super.SetDetection();
}

@Override
protected void applyScheme( Scheme scheme )
{
	headerLayout.setBackgroundColor(scheme.backcolor);
	footerLayout.setBackgroundColor(scheme.backcolor);
}

/**
 * Fills one Rates object from every CalcData row that belongs to this calculator and to that
 * object's year, chosen by the row's dataset code. Codes 4–6 and 8–9 describe a band: getMax
 * supplies the band floor and getValue the rate. The other codes carry one value each, and codes
 * not listed are ignored. If two rows share a code and year, the later row overwrites the earlier.
 */
private void GetRates(Rates rates) {
	for(CalcData cd : calcdata) {
		if (cd.getCalc() == Calculators.GPTNSE.ordinal() && cd.getTaxYear() == rates.getYear()) {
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
				rates.setClass2(cd.getValue());
				break;
			case 11:
				rates.setClass4(cd.getValue());
				break;
			case 12:
				rates.setNiClass2Exempt(cd.getValue());
				break;
			}
		}
	}
}

@Override
protected void onPause() {
	super.onPause();
	// Pausing ends the activity instead of leaving it in the back stack.
	finish();
}

/**
 * Fills one year's column from the current profit text and that year's Rates. The exemption note
 * and net-pay row are single views, so the second of the two calls in afterTextChanged decides
 * their final state.
 */
private void Calculate(Rates rates, TextView profit, TextView tax, TextView class2Ni, TextView class4Ni, TextView net)
{
	double profits = 0;
	double taxableProfit = 0;
	
	try {
		// Empty or non-numeric input leaves profits at 0, so the column shows zero profit instead
		// of an error.
		profits = Double.parseDouble(amount.getText().toString());
	} catch (Exception e) {
		//invalid value, but we don't care
	}
	
	//income tax - get rebate, if applicable
	double spa = rates.getSPA();
	double personalAllowance = 0;
	// naiUpper is the profit at which the allowance taper reaches zero. For example, SPA 10000,
	// ratio 0.5 and limit 100000 give 10000/0.5 + 100000 = 120000. It is recomputed on every call,
	// not loaded from data.
	rates.setNaiUpper((rates.getSPA()/rates.getNaiRatio())+rates.getNaiLimit());
	
	if (profits > rates.getNaiUpper()) {
		//no rebate
		taxableProfit = profits;
	} else {
		// Above naiLimit the allowance drops by naiRatio per unit of profit. Below the limit the
		// subtracted term is negative, so min() caps it at SPA. For example, with the figures
		// above, profit 110000 gives 10000 − 10000×0.5 = 5000, while profit 20000 gives the full
		// 10000. Profits at or under the allowance leave taxableProfit at 0.
		personalAllowance = Math.min(rates.getSPA(), rates.getSPA()-(profits-rates.getNaiLimit())*rates.getNaiRatio());
		
		if (profits > personalAllowance) {
			//assume taxable is profits - allowance
			taxableProfit = (profits - personalAllowance);
		}
	}
	profit.setText(String.format("%.2f",profits));
	
	//logic for income tax
	double basicTax = 0;
	double higherTax = 0;
	double additionalTax = 0;
	
	// Taxable profit below itLowerFloor matches no branch and pays no tax. Each band's floor
	// (getMax) is treated as a cumulative taxable amount. For example, a middle floor of 30000 at
	// rates 0.2/0.4 on taxable 40000 gives 6000 + 4000 = 10000.
	if (taxableProfit >= rates.getItLowerFloor() && taxableProfit <= rates.getItMiddleFloor()) {
		basicTax = taxableProfit * rates.getItLowerRate();
	} else if (taxableProfit > rates.getItMiddleFloor() && taxableProfit <= rates.getItUpperFloor()) {
		basicTax = rates.getItMiddleFloor() * rates.getItLowerRate();
		higherTax = (taxableProfit - rates.getItMiddleFloor()) * rates.getItMiddleRate();
	} else if (taxableProfit > rates.getItUpperFloor()) {
		basicTax = rates.getItMiddleFloor() * rates.getItLowerRate();
	    higherTax = (rates.getItUpperFloor() - rates.getItMiddleFloor()) * rates.getItMiddleRate();
	    additionalTax = (taxableProfit - rates.getItUpperFloor()) * rates.getItUpperRate();
	}
	
	//income tax for the current year
	double incomeTax = basicTax + higherTax + additionalTax;
	
	tax.setText(String.format("%.2f", incomeTax));
	
	//get the amount that is eligible for NI
	double niMiddleRateAmount = 0;
	double niUpperRateAmount = 0;
	
	//check whether eligible for class 2 NI exempt
	if (profits <= taxYear2Rates.getNiClass2Exempt()) {
		exempt.setText("You may be exempt from Class 2 NI contributions where your profits are less than the current threshold." +
				" (" +
				"Year: " + calcdata.get(0).getYearnames().get(1, "Year 1") + "= £" + String.format("%.2f", taxYear1Rates.getNiClass2Exempt()) +
				" Year: " + calcdata.get(0).getYearnames().get(2, "Year 2") + "= £" + String.format("%.2f", taxYear2Rates.getNiClass2Exempt()) +
				")");
		exempt.setVisibility(View.VISIBLE);
	} else if (profits > taxYear2Rates.getNiClass2Exempt()) {
		exempt.setVisibility(View.INVISIBLE);
	}
	
	// Class 4 is charged only on profit above niMiddleFloor. Profit up to niUpperFloor uses the
	// middle rate, and anything beyond uses the upper rate. Profit below the middle floor matches
	// neither branch and leaves both amounts at 0.
	if (profits >= rates.getNiMiddleFloor() && profits <= rates.getNiUpperFloor()) {
		niMiddleRateAmount = profits - rates.getNiMiddleFloor();
	} else if (profits > rates.getNiUpperFloor()) {
		niMiddleRateAmount = rates.getNiUpperFloor() - rates.getNiMiddleFloor();
		niUpperRateAmount = profits - rates.getNiUpperFloor();
	}
	
	//ni for class 2 (single rate, fixed amount)
	double class2final = rates.getClass2() * 52;
	
	//ni for class 4
	double class4final = rates.getClass4();
	class4final = niMiddleRateAmount * rates.getNiMiddleRate();
	class4final += niUpperRateAmount * rates.getNiUpperRate();
	
	// A zero profit shows Class 2 as 0.00, but the net-pay subtraction below still uses
	// class2final.
	if (profits == 0) {
		class2Ni.setText("0.00");
	} else {
		class2Ni.setText(String.format("%.2f", class2final));
	}
	class4Ni.setText(String.format("%.2f", class4final));
	
	double netpay = profits-(incomeTax+class2final+class4final);
	
	// A zero or negative net hides the whole net row instead of showing a negative figure. The
	// hidden row's text keeps its previous value.
	if(netpay <= 0) {
		netBlock.setVisibility(View.INVISIBLE);
	} else {
		netBlock.setVisibility(View.VISIBLE);
		net.setText(String.format("%.2f", netpay));
	}
}

/**
 * Holds one tax year's thresholds and rates as loaded by GetRates, plus the derived naiUpper. The
 * year number is fixed at construction.
 */
private class Rates {
	//when filling the following variables, 'lower' corresponds
	//to the lowest tax band, etc. e.g. 'middle' = higher rate tax, etc
	
	private int year = 0;
	
	private double SPA = 0;
	private double naiLimit = 0;
	private double naiRatio = 0;
	private double naiUpper = 0;
	
	private double itLowerFloor = 0;
	private double itMiddleFloor = 0;
	private double itUpperFloor = 0;
	
	private double itLowerRate = 0;
	private double itMiddleRate = 0;
	private double itUpperRate = 0;
	
	//(no lower rate for Class 4 ni)
	private double niMiddleFloor = 0;
	private double niUpperFloor = 0;
	
	private double niMiddleRate = 0;
	private double niUpperRate = 0;
	
	private double class2 = 0;
	private double class4 = 0;
	
	private double niClass2Exempt = 0;
	
	public int getYear() {
		return year;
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
	
	public double getClass2() {
		return class2;
	}

	public void setClass2(double class2) {
		this.class2 = class2;
	}

	public double getClass4() {
		return class4;
	}

	public void setClass4(double class4) {
		this.class4 = class4;
	}
	
	public double getNiClass2Exempt() {
		return niClass2Exempt;
	}

	public void setNiClass2Exempt(double niClass2Exempt) {
		this.niClass2Exempt = niClass2Exempt;
	}

	public Rates(int yearId) {
		year = yearId;
	}
}

@Override
public void afterTextChanged(Editable s) {
	
	// Both years are recalculated on every edit. Year 2 runs last, so its exemption and net-row
	// visibility are what remain on screen.
	Calculate(taxYear1Rates, profit1, tax1, class2Ni1, class4Ni1, net1);
	Calculate(taxYear2Rates, profit2, tax2, class2Ni2, class4Ni2, net2);
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	//unrequired
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	// unrequired
}

@Override
public void onClick(View v) {
	LaunchToast(getResources().getString(R.string.disclaimer));
}

}

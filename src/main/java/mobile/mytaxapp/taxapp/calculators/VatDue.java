/*
 * Splits an amount into net cost, VAT and gross total for two tax years, reading one VAT rate per
 * year from the rows that GetCalcData returns during setup. The Yes and No buttons set incVat,
 * which says whether the entered amount already includes VAT, and highlight the chosen button.
 * Every click and every edit of the amount recomputes both years through Calculate, which reads
 * the shared vatRate1 and vatRate2 fields. If no rows load, the activity shows a toast and
 * finishes, and it also finishes whenever it is paused.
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

public class VatDue extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher
{	
	private EditText amount;
	private TextView cost1;
	private TextView vat1;
	private TextView total1;
	private TextView cost2;
	private TextView vat2;
	private TextView total2;
	private Button disclaimer;
	private Button yes;
	private Button no;
	private TextView taxyear1;
	private TextView taxyear2;
	
	/**
	 * Used as multipliers, so VAT = amount × rate; each stays 0.0 when no row matches its year,
	 * which makes that year's VAT 0.
	 */
	private double vatRate1;
	private double vatRate2;
	
	/**
	 * True means the entered amount is gross, with VAT included; it starts that way until No is
	 * clicked.
	 */
	private Boolean incVat = true;
	
	private View headerLayout;
	private View footerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcvatdue);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initiliase();
		SetSwipeMenu();
	}
	
	private void initiliase()
	{
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_vatdue_llSwipeMenu);
		mainLayout = (LinearLayout)findViewById(R.id.calc_vatdue_llMainLayout);
		
		disclaimer = (Button)findViewById(R.id.calc_vatdue_bDisclaimer);
		yes = (Button)findViewById(R.id.calc_vatdue_bYes);
		no = (Button)findViewById(R.id.calc_vatdue_bNo);
		amount = (EditText)findViewById(R.id.calc_vatdue_etAmount);
		cost1 = (TextView)findViewById(R.id.calc_vatdue_tvCostResult1);
		vat1 = (TextView)findViewById(R.id.calc_vatdue_tvVatResult1);
		total1 = (TextView)findViewById(R.id.calc_vatdue_tvTotalResult1);
		cost2 = (TextView)findViewById(R.id.calc_vatdue_tvCostResult2);
		vat2 = (TextView)findViewById(R.id.calc_vatdue_tvVatResult2);
		total2 = (TextView)findViewById(R.id.calc_vatdue_tvTotalResult2);
		
		taxyear1 = (TextView)findViewById(R.id.calc_vatdue_tvTaxYear1);
		taxyear2 = (TextView)findViewById(R.id.calc_vatdue_tvTaxYear2);
		
		left = (TextView)findViewById(R.id.calc_vatdue_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_vatdue_tvSwipeRight);
		
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		disclaimer.setOnClickListener(this);

		amount.addTextChangedListener(this);
		
		Bundle b = getIntent().getExtras();
		swipePosition = b.getInt("swipePosition");
		calculators = b.getParcelableArrayList("calculators");
		if (b.getBoolean("swipeIsLeft")) mainLayout.startAnimation(leftAnim);
		else mainLayout.startAnimation(rightAnim);
		
		calcdata = GetCalcData(Calculators.VAT.ordinal());
		if ((calcdata == null) || (calcdata.isEmpty()))
		{
			LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
			finish();
		}
		else
		{
			// Fills vatRate1 and vatRate2, which every later Calculate call reads.
			GetRates();
			
			taxyear1.setText(calcdata.get(0).getYearnames().get(1, "Year 1"));
			taxyear2.setText(calcdata.get(0).getYearnames().get(2, "Year 2"));
		}
		
		SetDetection();
	}
	
	@Override
	protected void applyScheme(Scheme scheme)
	{
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}
	
	private void GetRates()
	{
		for(CalcData cd : calcdata)
		{
			// Later matching rows overwrite earlier ones, so the last row for each year sets its
			// rate.
			if ((cd.getCalc() == Calculators.VAT.ordinal()) && (cd.getTaxYear() == 1)) vatRate1 = cd.getValue();
			if ((cd.getCalc() == Calculators.VAT.ordinal()) && (cd.getTaxYear() == 2)) vatRate2 = cd.getValue();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Finishing on pause means that leaving this screen ends the activity instead of keeping
		// it on the back stack.
		finish();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.calc_vatdue_bDisclaimer:
				LaunchToast(getResources().getString(R.string.disclaimer));
				break;
				
			case R.id.calc_vatdue_bYes:
				incVat = true;
				// Blue marks the active choice and black the other.
				yes.setTextColor(Color.BLUE);
				no.setTextColor(Color.BLACK);
				break;
				
			case R.id.calc_vatdue_bNo:
				incVat = false;
				yes.setTextColor(Color.BLACK);
				no.setTextColor(Color.BLUE);
				break;
		}
		
		// Every click, including the disclaimer, recomputes both years, so a Yes or No change
		// shows at once.
		Calculate(vatRate1, cost1, vat1, total1);
		Calculate(vatRate2, cost2, vat2, total2);
	}
	
	private void Calculate(double vatRate, TextView cost, TextView vat, TextView total)
	{
		double amountVal;
		try
		{
			// Decimals are accepted here, unlike the whole-pound SDLT input.
			amountVal = Double.parseDouble(amount.getText().toString());
		}
		catch (NumberFormatException e)
		{
			amountVal = 0;
			// Empty or non-numeric text becomes "0". That setText re-enters afterTextChanged,
			// where "0" parses, so only one nested pass follows. The cursor goes after the "0",
			// so the next digit typed follows it.
			amount.setText("0");
			amount.setSelection(amount.length());
		}
		
		double vatVal;
		double costVal;
		double totalVal;
		if (incVat)
		{
			// Takes VAT out of a gross figure: 120 at 0.2 gives 120 × 0.2 / 1.2 = 20 VAT, 100 cost
			// and 120 total.
			vatVal = (amountVal * (vatRate/(1 + vatRate)));
			costVal = (amountVal - vatVal);
			totalVal = amountVal;
		}
		else
		{
			// Adds VAT to a net figure: 100 at 0.2 gives 20 VAT, 100 cost and 120 total.
			vatVal = (amountVal * vatRate);
			costVal = amountVal;
			totalVal = (amountVal + vatVal);
		}
		
		// All three results show two decimal places.
		cost.setText(String.format("%.2f", (costVal)));
		vat.setText(String.format("%.2f", (vatVal)));
		total.setText(String.format("%.2f", (totalVal)));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Recomputes both years on each edit. An empty field is reset to "0" inside the first
		// call, before the second call parses it.
		Calculate(vatRate1, cost1, vat1, total1);
		Calculate(vatRate2, cost2, vat2, total2);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}

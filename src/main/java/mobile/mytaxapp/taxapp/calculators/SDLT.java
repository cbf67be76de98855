/*
 * Shows stamp duty land tax on a whole-pound amount for two tax years, using band rows loaded
 * through GetCalcData during setup. Each edit of the amount, and each click, runs Calculate once
 * per year. Calculate walks the shared calcdata list, picks the rate of the band that holds the
 * amount and adds up per-band slices. It then shows either a single-rate result or the sliced
 * result, depending on the rows' new-calc flag. If no rows load, the activity shows a toast and
 * finishes, and it also finishes whenever it is paused.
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

public class SDLT extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher
{	
	private EditText amount;
	private TextView rate1;
	private TextView payable1;
	private TextView rate2;
	private TextView payable2;
	private Button disclaimer;
	private TextView taxyear1;
	private TextView taxyear2;
	
	private View headerLayout;
	private View footerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcsdlt);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initiliase();
		SetSwipeMenu();
	}
	
	private void initiliase()
	{
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_sdlt_llSwipeMenu);
		mainLayout = (LinearLayout)findViewById(R.id.calc_sdlt_llMainLayout);
		
		disclaimer = (Button)findViewById(R.id.calc_sdlt_bDisclaimer);
		amount = (EditText)findViewById(R.id.calc_sdlt_etAmount);
		rate1 = (TextView)findViewById(R.id.calc_sdlt_tvRateResult1);
		payable1 = (TextView)findViewById(R.id.calc_sdlt_tvPayableResult1);
		rate2 = (TextView)findViewById(R.id.calc_sdlt_tvRateResult2);
		payable2 = (TextView)findViewById(R.id.calc_sdlt_tvPayableResult2);
		
		taxyear1 = (TextView)findViewById(R.id.calc_sdlt_tvTaxYear1);
		taxyear2 = (TextView)findViewById(R.id.calc_sdlt_tvTaxYear2);
		
		left = (TextView)findViewById(R.id.calc_sdlt_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_sdlt_tvSwipeRight);
		
		disclaimer.setOnClickListener(this);

		amount.addTextChangedListener(this);
		
		Bundle b = getIntent().getExtras();
		swipePosition = b.getInt("swipePosition");
		calculators = b.getParcelableArrayList("calculators");
		if (b.getBoolean("swipeIsLeft")) mainLayout.startAnimation(leftAnim);
		else mainLayout.startAnimation(rightAnim);
		
		// Band rows for this calculator, looked up by the enum ordinal; every Calculate call reads
		// them again.
		calcdata = GetCalcData(Calculators.SDLT.ordinal());
		if ((calcdata == null) || (calcdata.isEmpty()))
		{
			LaunchToast("An error has occured whilst setting up this calculator. Please try again.");
			finish();
		}
		else
		{
			// Labels the two result columns from the first row's year names.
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
	
	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.calc_sdlt_bDisclaimer:
				LaunchToast(getResources().getString(R.string.disclaimer));
				break;
		}
		
		// Runs after any click, so both years are recalculated from the current amount.
		Calculate(1, rate1, payable1);
		Calculate(2, rate2, payable2);
	}
	
	private void Calculate(int year, TextView rate, TextView payable)
	{
		int am;
		
		try
		{
			// Whole pounds only. Empty, decimal or out-of-int-range text fails and is replaced by
			// "0". That setText re-enters afterTextChanged, where "0" parses, so it stops after
			// one nested pass. The cursor goes after the "0", so the next digit typed follows it.
			am = Integer.parseInt(amount.getText().toString());
		}
		catch (NumberFormatException e)
		{
			am = 0;
			amount.setText("0");
			amount.setSelection(amount.length());
		}
		
		double percentage = 0;
		double taxpayable = 0;
		// Takes the flag from the last matching row, so that row decides which display branch is
		// used.
		int nc = 0;
		
		for(CalcData cd : calcdata)
		{
			// Only dataset 1 rows for the requested year count; rows for the other year sit in the
			// same list.
			if ((cd.getCalc() == Calculators.SDLT.ordinal()) && (cd.getDataset() == 1) && (cd.getTaxYear() == year))
			{
				// Rate of the band that holds the amount. At a shared boundary such as 100000,
				// both bands match and the later row's rate wins.
				if ((am >= cd.getMin()) && (am <= cd.getMax())) percentage = cd.getValue();
				// A band whose max equals maxRange is the top band, so amounts above it take its
				// rate as well.
				if ((am > cd.getMaxRange()) && (cd.getMax() == cd.getMaxRange())) percentage = cd.getValue();
				
				nc = cd.getNewCalc();
				// Bands whose min is at or above the amount add nothing.
				if (am > cd.getMin())
				{
					double thisrate = cd.getValue();
					// Slice example: with bands 0–100000 at 0 and 100000–200000 at 2, an amount of
					// 150000 gives 0 + 50000 * 2 / 100 = 1000. The top band also taxes any amount
					// above its max.
					if ((am > cd.getMax()) && (cd.getMax() < cd.getMaxRange())) taxpayable += ((cd.getMax() - cd.getMin()) * thisrate / 100);
					else taxpayable += ((am - cd.getMin()) * thisrate / 100);
				}
			}
		}
		
		// Flag 0 charges the whole amount at the single band rate; any other value shows the
		// sliced total.
		if (nc == 0)
		{
			// Shows the raw double, for example 3.0.
			rate.setText(String.valueOf(percentage));
			// The whole amount at one rate: 150050 at 3 gives 1500.5 * 3 = 4501.5, shown as 4502.
			payable.setText(String.format("%.0f",(am / 100.0 * percentage)));
		}
		else
		{
			// Effective rate: 1000 on 150000 shows 0.67. An amount of 0 shows 0.00.
			rate.setText(String.format("%.2f", (am == 0) ? 0 : ((taxpayable / am) * 100)));
			// Rounded to whole pounds.
			payable.setText(String.format("%.0f", taxpayable));
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Both years read the same amount field. If the first call resets it to "0", the second
		// call parses that "0".
		Calculate(1, rate1, payable1);
		Calculate(2, rate2, payable2);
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

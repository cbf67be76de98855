/*
 * Calculates a monthly mortgage repayment and a one-month interest figure from an amount, an
 * annual percentage rate and a term in years, and redoes the calculation on every edit of any of
 * the three input fields. onCreate prepares the window, then initiliase binds the views, registers
 * this activity as click listener and text watcher, reads swipe state from the launching intent
 * and starts an entry animation. Calculate parses the fields, checks their ranges once all three
 * parse, and then either writes both results or shows a toast. The activity finishes itself
 * whenever it is paused.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;

public class Mortgage extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher
{	
	private EditText amount;
	private EditText apr;
	private EditText period;
	private TextView repayments;
	private TextView interest;
	private Button disclaimer;
	
	private View headerLayout;
	private View footerLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcmortgage);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initiliase();
		SetSwipeMenu();
	}
	
	private void initiliase()
	{
		headerLayout = findViewById(R.id.calc_llHeader);
		footerLayout = findViewById(R.id.calc_mortgage_llSwipeMenu);
		mainLayout = (LinearLayout)findViewById(R.id.calc_mortgage_llMainLayout);
		
		disclaimer = (Button)findViewById(R.id.calc_mortgage_bDisclaimer);
		amount = (EditText)findViewById(R.id.calc_mortgage_etAmount);
		apr = (EditText)findViewById(R.id.calc_mortgage_etApr);
		period = (EditText)findViewById(R.id.calc_mortgage_etPeriod);
		repayments = (TextView)findViewById(R.id.calc_mortgage_tvRepaymentsResult);
		interest = (TextView)findViewById(R.id.calc_mortgage_tvInterestResult);
		
		left = (TextView)findViewById(R.id.calc_mortgage_tvSwipeLeft);
		right = (TextView)findViewById(R.id.calc_mortgage_tvSwipeRight);
		
		disclaimer.setOnClickListener(this);

		amount.addTextChangedListener(this);
		apr.addTextChangedListener(this);
		period.addTextChangedListener(this);
		
		// The launching intent must carry swipePosition, the calculators list and swipeIsLeft,
		// which picks the entry animation.
		Bundle b = getIntent().getExtras();
		swipePosition = b.getInt("swipePosition");
		calculators = b.getParcelableArrayList("calculators");
		if (b.getBoolean("swipeIsLeft")) mainLayout.startAnimation(leftAnim);
		else mainLayout.startAnimation(rightAnim);
		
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
	
	private void Calculate()
	{
		// Counts how many of the three fields parsed; a field that fails to parse, including an
		// empty one, adds nothing and keeps 0.
		int valuesSet = 0;
		
		double mortgageAmount;
		try
		{
			mortgageAmount = Double.parseDouble(amount.getText().toString());
			valuesSet++;
		}
		catch (Exception e)
		{
			mortgageAmount = 0.0;
		}
		
		double mortgageRate;
		try
		{
			mortgageRate = Double.parseDouble(apr.getText().toString());
			valuesSet++;
		}
		catch (Exception e)
		{
			mortgageRate = 0.0;
		}
		
		int mortgagePeriod;
		try
		{
			// Whole years only: text such as 25.5 fails here and leaves the term unset.
			mortgagePeriod = Integer.parseInt(period.getText().toString());
			valuesSet++;
		}
		catch (Exception e)
		{
			mortgagePeriod = 0;
		}
		
		// Range checks only apply once all three values have been entered
		if (((mortgageAmount >= 1) && (mortgageAmount <= 100000000)) || (valuesSet != 3))
		{
			if (((mortgageRate >= 1) && (mortgageRate <= 100)) || (valuesSet != 3))
			{
				if (((mortgagePeriod >= 5) && (mortgagePeriod <= 50))|| (valuesSet != 3))
				{
					// The checks run amount, then rate, then term, so only the first out-of-range
					// field gets a toast. Reaching this point with fewer than three parsed values
					// leaves a zero among them, so the results show 0.00.
					if ((mortgageAmount > 0) && (mortgagePeriod > 0) && (mortgageRate > 0))
					{
						// Annuity formula with monthly rate r = APR/1200 over n = years × 12
						// payments: 100000 at 6 for 25 years gives r = 0.005 and n = 300, so 500 /
						// (1 − 1.005^−300) ≈ 644.30.
						double repayment = ((mortgageRate / 100.00) / 12.00) * mortgageAmount / (1.00 - Math.pow(1.00 + (mortgageRate / 100.00) / 12.00, -(mortgagePeriod * 12)));
						// One month's interest on the full amount at the annual rate: 100000 at 6
						// gives 500.00.
						double interestval = (mortgageRate / 100.00 * mortgageAmount) / 12.00;

						repayments.setText(String.format("%.2f", repayment));
						interest.setText(String.format("%.2f", interestval));
					}
					else
					{
						repayments.setText("0.00");
						interest.setText("0.00");
					}
				}
				else
				{
					Toast mp = Toast.makeText(this, "Please enter a Mortgage term between 5 and 50 years inclusive", Toast.LENGTH_SHORT);
					mp.setGravity(Gravity.TOP, 0, 0);
					mp.show();
				}
			}
			else
			{
				Toast mr = Toast.makeText(this, "Please enter a Mortgage Rate between 1 and 100% inclusive", Toast.LENGTH_SHORT);
				mr.setGravity(Gravity.TOP, 0, 0);
				mr.show();
			}
		}
		else
		{
			Toast am = Toast.makeText(this, "Please enter a Mortgage Value between £1 and £100M", Toast.LENGTH_SHORT);
			am.setGravity(Gravity.TOP, 0, 0);
			am.show();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs on every edit, so a toast can appear while a value is still being typed: with the
		// other two fields set, typing a 25-year term shows the term toast after the first digit
		// 2.
		Calculate();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void onClick(View v)
	{
		// The disclaimer button is the only view registered for clicks.
		LaunchToast(getResources().getString(R.string.disclaimer));
	}
}

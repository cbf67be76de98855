/*
 * Computes monthly repayment, total repayable and total interest for an amortised loan from an
 * amount, an annual percentage rate and a term. The term is read in years or months depending on a
 * toggle. Setup binds the three inputs, the result views and the year/month buttons, and restores
 * swipe state from the intent. Any edit of an input, or a press of a unit button, reruns
 * Calculate, which validates the inputs, converts the term to months and applies the standard
 * payment formula.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.graphics.Color;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;

public class Loan extends BaseCalculatorActivity implements View.OnClickListener, TextWatcher {
	
	private EditText amount;
	private EditText apr;
	private EditText period;
	private TextView monthly;
	private TextView repayable;
	private TextView interest;
	private TextView repayments;
	private Button disclaimer;
	private View headerLayout;
	private View footerLayout;
	private Button year;
	private Button month;
	/**
	 * Set only by the month and year buttons. It starts as false, so the term is read in years
	 * until Month is pressed.
	 */
	private boolean isPeriodInMonths = false;
	private TableRow repaymentsLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
		super.onCreate(savedInstanceState);

        setContentView(R.layout.calcloan);
        
        //Hide the keyboard unless user touches the EditText
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        initiliase();
        
        SetSwipeMenu();
	}
	
private void initiliase() {
	
	headerLayout = findViewById(R.id.calc_llHeader);
	footerLayout = findViewById(R.id.calc_loan_llSwipeMenu);
	
	mainLayout = (LinearLayout) findViewById(R.id.calc_loan_llMainLayout);
	
	disclaimer = (Button)findViewById(R.id.calc_loan_bDisclaimer);
	amount = (EditText)findViewById(R.id.calc_loan_etAmount);
	apr = (EditText)findViewById(R.id.calc_loan_etApr);
	period = (EditText)findViewById(R.id.calc_loan_etPeriod);
	repayments = (TextView)findViewById(R.id.calc_loan_tvRepaymentsResult);
	monthly = (TextView)findViewById(R.id.calc_loan_tvMonthlyResult);
	repayable = (TextView)findViewById(R.id.calc_loan_tvRepayableResult);
	interest = (TextView)findViewById(R.id.calc_loan_tvInterestResult);
	left = (TextView)findViewById(R.id.calc_loan_tvSwipeLeft);
	right = (TextView)findViewById(R.id.calc_loan_tvSwipeRight);
	year = (Button)findViewById(R.id.calc_loan_bYear);
	month = (Button)findViewById(R.id.calc_loan_bMonth);
	repaymentsLine = (TableRow)findViewById(R.id.calc_loan_trRepayments);
	
	disclaimer.setOnClickListener(this);
	year.setOnClickListener(this);
	month.setOnClickListener(this);
	
	amount.addTextChangedListener(this);
	apr.addTextChangedListener(this);
	period.addTextChangedListener(this);
	
	Bundle b = this.getIntent().getExtras();
	
	swipePosition = b.getInt("swipePosition");
	calculators = b.getParcelableArrayList("calculators");
	if (b.getBoolean("swipeIsLeft"))
		mainLayout.startAnimation(leftAnim);
	else
		mainLayout.startAnimation(rightAnim);
	
	super.SetDetection();
}

@Override
protected void applyScheme( Scheme scheme )
{
	headerLayout.setBackgroundColor(scheme.backcolor);
	footerLayout.setBackgroundColor(scheme.backcolor);
}

@Override
protected void onPause() {
	super.onPause();
	// Pausing ends the activity, so entered values are not kept when the user leaves the screen.
	finish();
}

private void Calculate() {
	double loan = 0;
	double rate = 0;
	int term = 0;
	int termMonths = 0;
	double monthlyRepayment = 0;
	double totalRepayable = 0;
	double totalInterest = 0;
	
	// Counts how many of the three fields parsed. The range warnings below fire only once all
	// three are filled, so the user is not warned while still typing.
	int valuesSet = 0;
	
	try { 
		loan = Double.parseDouble(amount.getText().toString());
		valuesSet++;
	} catch (Exception e) {
		// entry was empty
	}
	
	try {
		rate = Double.parseDouble(apr.getText().toString());
		valuesSet++;
	} catch (Exception e) {
		// entry was empty
	}
	
	try {
		term = Integer.parseInt(period.getText().toString());
		valuesSet++;
	} catch (Exception e) {
		// entry was empty
	}
	
	// A warning returns early and leaves the previous results on screen untouched.
	if ((loan < 1 || loan > 100000000) && valuesSet == 3) {
		Toast la = Toast.makeText(this, "Please enter a loan value between £1 and £100M", Toast.LENGTH_SHORT);
		la.setGravity(Gravity.TOP, 0, 0);
		la.show();
		return;
	}
	
	if ((rate < 1 || rate > 100) && valuesSet == 3) {
		Toast ap = Toast.makeText(this, "Please enter a loan rate1 between 1 and 100% inclusive", Toast.LENGTH_SHORT);
		ap.setGravity(Gravity.TOP, 0, 0);
		ap.show();
		return;
	}
	
	// A term in months is capped at 600 and a term in years at 50, which is the same 600-month
	// limit. The repayment-count row is shown only in years mode, where the converted month count
	// is not what the user typed.
	if (isPeriodInMonths) {
		if ((term < 1 || term > 600) && valuesSet == 3) {
			Toast lp = Toast.makeText(this, "Please enter a loan term between 1 and 600 months inclusive", Toast.LENGTH_SHORT);
			lp.setGravity(Gravity.TOP, 0, 0);
			lp.show();
			return;
		}
		termMonths = term;
		repaymentsLine.setVisibility(View.INVISIBLE);
	} else {
		if ((term < 1 || term > 50) && valuesSet == 3) {
			Toast lp = Toast.makeText(this, "Please enter a loan term between 1 and 50 years inclusive", Toast.LENGTH_SHORT);
			lp.setGravity(Gravity.TOP, 0, 0);
			lp.show();
			return;
		}
		termMonths = term * 12;
		repaymentsLine.setVisibility(View.VISIBLE);
	}
	
	// This catches partly filled forms, which skip the range checks, and shows zeroes.
	if(!(loan > 0 && rate > 0 && term > 0)) {
		//something wrong with inputs; return zeroes
		repayments.setText("0");
		monthly.setText("0.00");
		repayable.setText("0.00");
		interest.setText("0.00");
		
		return;
	}
	//calcs should be same as excel formula for PMT
	//formula = r * loan / (1-(1+r)^(-n))
	
	monthlyRepayment = (rate/100/12) * loan / (1-Math.pow((1 + rate/100/12), (-termMonths)));
	
	//round to 2 decimal places for the repayment totals
	double roundedMonthlyRepayment = Math.round(monthlyRepayment*100)/100d;
	
	// The total uses the repayment rounded to pennies, so 12 × 1066.19 = 12794.28 and interest is
	// 794.28. The displayed monthly figure is the unrounded value, formatted to two decimals.
	totalRepayable = (termMonths * roundedMonthlyRepayment);
	
	totalInterest = totalRepayable - loan;
	
	repayments.setText(String.valueOf(termMonths));
	monthly.setText(String.format("%.2f",monthlyRepayment));
	repayable.setText(String.format("%.2f",totalRepayable));
	interest.setText(String.format("%.2f",totalInterest));
}

@Override
public void afterTextChanged(Editable s) {
	Calculate();
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	//unrequired
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	//unrequired
}

/**
 * One listener serves all three buttons, told apart by view id. The unit buttons also highlight
 * the active unit in blue and recalculate at once, so the results follow the new term unit.
 */
@Override
public void onClick(View v) {
	
	int id = v.getId();

	if (id == R.id.calc_loan_bDisclaimer) {
		LaunchToast(getResources().getString(R.string.disclaimer));
	}
	
	if (id == R.id.calc_loan_bMonth) {
		isPeriodInMonths = true;
		month.setTextColor(Color.BLUE);
		year.setTextColor(Color.BLACK);
		Calculate();
	}
	
	if (id == R.id.calc_loan_bYear) {
		isPeriodInMonths = false;
		month.setTextColor(Color.BLACK);
		year.setTextColor(Color.BLUE);
		Calculate();
	}
}

}

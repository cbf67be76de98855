/*
 * Runs a five-page inheritance tax estimator inside one activity by swapping layouts with
 * setContentView and keeping every answer in fields, because each swap discards the previous
 * views. The first page records marital status through yes/no buttons that set flags as soon as
 * they are clicked. Pages two to four are numeric forms: their leaving methods copy the text into
 * doubles, and their screen methods write the doubles back. onClick drives navigation through
 * pageNum and reads the outgoing form before it builds the next page. The fifth page calls
 * calculate, which combines the stored amounts, can extend the nil-rate band by a spouse
 * percentage, and picks a reduced or standard rate from the share of legacies.
 */
package mobile.mytaxapp.taxapp.calculators;

import android.content.Intent;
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
import mobile.mytaxapp.taxapp.core.SchemeBuilder;
import mobile.mytaxapp.taxapp.core.activities.BaseCalculatorActivity;

public class CalcInheritance extends BaseCalculatorActivity implements
		View.OnClickListener, TextWatcher {

	private Button marriedYes;
	private Button marriedNo;
	private Button jointYes;
	private Button jointNo;
	private Button widowYes;
	private Button widowNo;
	private TextView txtWidow;
	private TextView txtJoint;
	private Button disclaimer;
	private TextView secondDeath;
	/**
	 * Marital answers from the first page. Joint only matters while married and widow only while
	 * not married, because answering married resets the flag of the question it hides.
	 */
	boolean married = false;
	boolean widow = false;
	boolean joint = false;
	private EditText txtMainRes;
	private EditText txtOtherRes;
	private EditText txtHousehold;
	private EditText txtSavings;
	private EditText txtIsaSavings;
	private EditText txtShares;
	private EditText txtInvestment;
	private EditText txtOtherInv;
	private EditText txtUnqStock;
	private EditText txtPartner;
	private EditText txtOtherAssets;
	private EditText txtGifts;
	private EditText txtOtherDebts;
	private EditText txtFuneral;
	private EditText txtLegacies;
	private EditText txtSpousePercent;
	private EditText txtSpouseMain;
	private EditText txtSpouseOther;
	private TextView txtAssetsResult;
	private TextView txtLiabilitiesResult;
	private TextView txtEstateResult;
	private TextView txtSpouseAssetLabel;
	private TextView txtSpouseAssetResult;
	private TextView txtLegaciesResult;
	private TextView txtLegPercentResult;
	private TextView txtNilRateResult;
	private TextView txtChargeableResult;
	private TextView txtIHTResult;
	private Button next;
	private Button back;
	private Button manualButton;
	/**
	 * Amounts from pages two to four, kept here because the EditText views are recreated on every
	 * page change. Zero stands for both empty and not entered, since displayValue shows 0 as a
	 * blank field.
	 */
	double mainRes = 0, otherRes = 0, household = 0, savings = 0, isaSavings = 0, shares = 0, investment = 0, otherInv = 0, unqStock = 0, partner = 0,
			otherAssets = 0, gifts = 0, otherDebts = 0, funeral = 0, legacies = 0, spousePercent = 0, spouseMain = 0, spouseOther = 0;
	/**
	 * Index of the page on screen, from 0 for the first page to 4 for the results. onClick
	 * switches on it and then steps it up or down.
	 */
	int pageNum = 0;
	private TextView txtSpouseMainLabel;
	private TextView txtSpousePercentLabel;

	private TextView txtSpouseOtherLabel;

	private TextView HMRCManual;

	private View headerLayout;

	private View footerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before any content is set, so it comes before super.onCreate and
		// setContentView. The soft input mode keeps the keyboard hidden when the window gains
		// focus.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcinheritance);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initialise();
		SetSwipeMenu();
	}

	private void initialise() {

		// mainLayout comes from the first layout and is the view that screenLayout animates. The
		// swipe labels are looked up only after firstScreen has built that page.
		mainLayout = (LinearLayout) findViewById(R.id.calc_inheritance_llMainLayout);
		firstScreen();
		left = (TextView) findViewById(R.id.calc_inheritance_tvSwipeLeft);
		right = (TextView) findViewById(R.id.calc_inheritance_tvSwipeRight);
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.calc_inheritance_bDisclaimer) {
			LaunchToast(getResources().getString(R.string.disclaimer));

		} else if (id == R.id.calc_inheritance_bMarriedYes) {

			// Answering yes to married shows the joint question, hides the widow question and
			// forces widow back to false, so an earlier widow answer no longer extends the
			// nil-rate band in calculate.
			marriedYes.setTextColor(Color.BLUE);
			marriedNo.setTextColor(Color.BLACK);
			married = true;
			jointYes.setVisibility(View.VISIBLE);
			jointNo.setVisibility(View.VISIBLE);
			txtJoint.setVisibility(View.VISIBLE);

			widowYes.setVisibility(View.INVISIBLE);
			widowNo.setVisibility(View.INVISIBLE);
			txtWidow.setVisibility(View.INVISIBLE);
			widow = false;
			widowNo.setTextColor(Color.BLUE);
			widowYes.setTextColor(Color.BLACK);

		} else if (id == R.id.calc_inheritance_bMarriedNo) {
			// Answering no to married hides the joint question and clears joint and the spouse
			// amounts. The fourth page hides the spouse amount fields for an unmarried person, and
			// calculate subtracts spouseAssets whatever the status.
			marriedNo.setTextColor(Color.BLUE);
			marriedYes.setTextColor(Color.BLACK);
			married = false;
			txtWidow.setVisibility(View.VISIBLE);
			widowYes.setVisibility(View.VISIBLE);
			widowNo.setVisibility(View.VISIBLE);
			txtJoint.setVisibility(View.INVISIBLE);
			jointYes.setVisibility(View.INVISIBLE);
			jointNo.setVisibility(View.INVISIBLE);
			joint = false;
			jointNo.setTextColor(Color.BLUE);
			jointYes.setTextColor(Color.BLACK);
			// Reset the spouse amounts
			spouseMain = 0;
			spouseOther = 0;
		} else if (id == R.id.calc_inheritance_bJointYes) {
			jointYes.setTextColor(Color.BLUE);
			jointNo.setTextColor(Color.BLACK);
			// Joint hides the spouse amounts on the fourth screen, so old values are cleared.
			spouseMain = 0;
			spouseOther = 0;
			joint = true;
		} else if (id == R.id.calc_inheritance_bJointNo) {
			// The spouse amounts are cleared on No as well as on Yes, so any change to the joint
			// answer leaves those fields empty on the fourth page.
			jointNo.setTextColor(Color.BLUE);
			jointYes.setTextColor(Color.BLACK);
			spouseMain = 0;
			spouseOther = 0;
			joint = false;
		} else if (id == R.id.calc_inheritance_bWidowYes) {
			// A widow answer brings back the spouse percentage on the fourth page, which calculate
			// turns into extra nil-rate band. The second-death note is visible only while this
			// answer is yes.
			widowYes.setTextColor(Color.BLUE);
			widowNo.setTextColor(Color.BLACK);
			spouseMain = 0;
			spouseOther = 0;
			widow = true;
			secondDeath.setVisibility(View.VISIBLE);
		} else if (id == R.id.calc_inheritance_bWidowNo) {
			widowNo.setTextColor(Color.BLUE);
			widowYes.setTextColor(Color.BLACK);
			widow = false;
			secondDeath.setVisibility(View.INVISIBLE);
		} else if (id == R.id.calc_inheritance_bManual) {
			// Opens the external reference page offered on the fourth page, using an intent that
			// intentUtils builds with the default scheme.
			SchemeBuilder schemeBuilder = new SchemeBuilder(this);
			Scheme scheme = schemeBuilder.getDefaultScheme();
			Intent i = intentUtils.getIntentForWebSite(
					"http://www.hmrc.gov.uk/inheritancetax/intro/transfer-threshold.htm#3",
					scheme);

			startActivity(i);
		} else if (id == R.id.NextButton) {

			// Each case reads the outgoing form into the fields, swaps the layout and rebinds the
			// views of the new page. Page 0 needs no read because its buttons store their answers
			// when clicked. There is no case for 4, but pageNum is still incremented after the
			// switch.
			switch (this.pageNum) {
			case 0:
				setContentView(R.layout.calcinheritance2);
				secondScreen();
				break;
			case 1:
				leavingSecondScreen();
				setContentView(R.layout.calcinheritance3);
				thirdScreen();
				break;
			case 2:
				leavingThirdScreen();
				setContentView(R.layout.calcinheritance4);
				fourthScreen();

				break;

			case 3:
				leavingFourthScreen();
				setContentView(R.layout.calcinheritance5);
				fifthScreen();
				break;
			}
			pageNum++;

		} else if (id == R.id.PreviousButton) {
			// Mirrors Next one step back. Leaving the results page reads nothing because that page
			// has no inputs, and the fourth page is rebuilt from the stored fields.
			switch (this.pageNum) {

			case 1:
				leavingSecondScreen();
				setContentView(R.layout.calcinheritance);
				firstScreen();
				break;
			case 2:
				leavingThirdScreen();
				setContentView(R.layout.calcinheritance2);
				secondScreen();
				break;

			case 3:
				leavingFourthScreen();
				setContentView(R.layout.calcinheritance3);
				thirdScreen();
				break;
			case 4:
				setContentView(R.layout.calcinheritance4);
				fourthScreen();
			}

			pageNum--;
		}

	}

	/**
	 * Called on both Next and Previous from page 1, so edits survive whichever way the user moves.
	 * checkNull turns an empty field into 0.
	 */
	private void leavingSecondScreen() {
		mainRes = checkNull(txtMainRes);
		otherRes = checkNull(txtOtherRes);
		household = checkNull(txtHousehold);
		savings = checkNull(txtSavings);
		isaSavings = checkNull(txtIsaSavings);
		shares = checkNull(txtShares);
	}

	private void leavingThirdScreen() {
		investment = checkNull(txtInvestment);
		otherInv = checkNull(txtOtherInv);
		unqStock = checkNull(txtUnqStock);
		partner = checkNull(txtPartner);
		otherAssets = checkNull(txtOtherAssets);
		gifts = checkNull(txtGifts);

	}

	/**
	 * Reads all six fourth-page fields even when some are invisible. Hidden fields were filled by
	 * displayValue, so they return the stored value, or 0 after a marital answer cleared it.
	 */
	private void leavingFourthScreen() {
		otherDebts = checkNull(txtOtherDebts);
		funeral = checkNull(txtFuneral);
		legacies = checkNull(txtLegacies);
		spousePercent = checkNull(txtSpousePercent);
		spouseMain = checkNull(txtSpouseMain);
		spouseOther = checkNull(txtSpouseOther);

	}

	/**
	 * Only firstScreen calls this, so the launch extras are read again and the slide animation
	 * plays both on creation and each time the user returns to the first page. swipeIsLeft chooses
	 * between leftAnim and rightAnim, and SetDetection is called after mainLayout and the extras
	 * are set.
	 */
	private void screenLayout() {

		this.headerLayout = findViewById(R.id.calc_llHeader);
		this.footerLayout = findViewById(R.id.calc_inheritance_llSwipeMenu);

		Bundle b = this.getIntent().getExtras();
		swipePosition = b.getInt("swipePosition");
		calculators = b.getParcelableArrayList("calculators");

		// show animation
		if (b.getBoolean("swipeIsLeft")) {
			mainLayout.startAnimation(leftAnim);
		} else {
			mainLayout.startAnimation(rightAnim);
		}

		SetDetection();

	}

	/**
	 * Rebinds the first page's buttons and restores their colors and visibility from the flags,
	 * because setContentView builds fresh views that carry none of the earlier choices.
	 */
	private void firstScreen() {

		screenLayout();

		this.marriedYes = (Button) findViewById(R.id.calc_inheritance_bMarriedYes);
		this.marriedNo = (Button) findViewById(R.id.calc_inheritance_bMarriedNo);
		this.jointYes = (Button) findViewById(R.id.calc_inheritance_bJointYes);
		this.jointNo = (Button) findViewById(R.id.calc_inheritance_bJointNo);
		this.widowYes = (Button) findViewById(R.id.calc_inheritance_bWidowYes);
		this.widowNo = (Button) findViewById(R.id.calc_inheritance_bWidowNo);
		this.txtJoint = (TextView) findViewById(R.id.calc_inheritance_joint);
		this.txtWidow = (TextView) findViewById(R.id.calc_inheritance_widow);
		this.secondDeath = (TextView) findViewById(R.id.calc_inheritance_tvSecondDeath);
		this.disclaimer = (Button) findViewById(R.id.calc_inheritance_bDisclaimer);
		this.next = (Button) findViewById(R.id.NextButton);

		disclaimer.setOnClickListener(this);

		marriedYes.setOnClickListener(this);
		marriedNo.setOnClickListener(this);
		jointYes.setOnClickListener(this);
		jointNo.setOnClickListener(this);
		widowYes.setOnClickListener(this);
		widowNo.setOnClickListener(this);
		next.setOnClickListener(this);
		disclaimer.setOnClickListener(this);

		// Blue marks the chosen answer. The joint question shows only when married and the widow
		// question only when not married, matching the click handlers.
		if (married == false) {
			marriedNo.setTextColor(Color.BLUE);
			marriedYes.setTextColor(Color.BLACK);
			txtJoint.setVisibility(View.INVISIBLE);
			jointYes.setVisibility(View.INVISIBLE);
			jointNo.setVisibility(View.INVISIBLE);
		} else {
			marriedNo.setTextColor(Color.BLACK);
			marriedYes.setTextColor(Color.BLUE);
			widowYes.setVisibility(View.INVISIBLE);
			widowNo.setVisibility(View.INVISIBLE);
			txtWidow.setVisibility(View.INVISIBLE);
		}

		if (widow == false) {
			widowNo.setTextColor(Color.BLUE);
			widowYes.setTextColor(Color.BLACK);
			secondDeath.setVisibility(View.INVISIBLE);
		} else {
			widowNo.setTextColor(Color.BLACK);
			widowYes.setTextColor(Color.BLUE);
			secondDeath.setVisibility(View.VISIBLE);
		}
		if (joint == false) {
			jointYes.setTextColor(Color.BLACK);
			jointNo.setTextColor(Color.BLUE);
		} else {
			jointYes.setTextColor(Color.BLUE);
			jointNo.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Binds the second page's inputs and refills them from the stored doubles, so moving back and
	 * forth keeps what was typed, cut to whole numbers by displayValue.
	 */
	private void secondScreen() {
		this.headerLayout = findViewById(R.id.calc_llHeader);
		this.footerLayout = findViewById(R.id.calc_inheritance_llSwipeMenu);

		this.txtMainRes = (EditText) findViewById(R.id.calc_inheritance_etMainRes);
		this.txtOtherRes = (EditText) findViewById(R.id.calc_inheritance_etOtherRes);
		this.txtHousehold = (EditText) findViewById(R.id.calc_inheritance_etHouseholdRes);
		this.txtSavings = (EditText) findViewById(R.id.calc_inheritance_etSavingsRes);
		this.txtIsaSavings = (EditText) findViewById(R.id.calc_inheritance_etISARes);
		this.txtShares = (EditText) findViewById(R.id.calc_inheritance_etShareses);
		this.next = (Button) findViewById(R.id.NextButton);
		this.back = (Button) findViewById(R.id.PreviousButton);

		txtMainRes.setOnClickListener(this);
		txtOtherRes.setOnClickListener(this);
		txtHousehold.setOnClickListener(this);
		txtSavings.setOnClickListener(this);
		txtIsaSavings.setOnClickListener(this);
		txtShares.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);

		// Show any information already written on the page
		displayValue(txtMainRes, mainRes);
		displayValue(txtOtherRes, otherRes);
		displayValue(txtHousehold, household);
		displayValue(txtSavings, savings);
		displayValue(txtIsaSavings, isaSavings);
		displayValue(txtShares, shares);

	}

	/**
	 * Follows the same pattern as the second page for the third page's six amounts. Gifts is not
	 * added to total assets; calculate subtracts it from the nil-rate band instead.
	 */
	private void thirdScreen() {
		this.headerLayout = findViewById(R.id.calc_llHeader);
		this.footerLayout = findViewById(R.id.calc_inheritance_llSwipeMenu);
		this.txtInvestment = (EditText) findViewById(R.id.calc_inheritance_etInvestmentes);
		this.txtOtherInv = (EditText) findViewById(R.id.calc_inheritance_etOtherInves);
		this.txtUnqStock = (EditText) findViewById(R.id.calc_inheritance_etUnqStockes);
		this.txtPartner = (EditText) findViewById(R.id.calc_inheritance_etPartneres);
		this.txtOtherAssets = (EditText) findViewById(R.id.calc_inheritance_etOtherAssetses);
		this.txtGifts = (EditText) findViewById(R.id.calc_inheritance_etGiftses);
		this.next = (Button) findViewById(R.id.NextButton);
		this.back = (Button) findViewById(R.id.PreviousButton);
		next.setOnClickListener(this);
		back.setOnClickListener(this);

		txtInvestment.setOnClickListener(this);
		txtOtherInv.setOnClickListener(this);
		txtUnqStock.setOnClickListener(this);
		txtPartner.setOnClickListener(this);
		txtOtherAssets.setOnClickListener(this);
		txtGifts.setOnClickListener(this);

		// Display any values already input
		displayValue(txtInvestment, investment);
		displayValue(txtOtherInv, otherInv);
		displayValue(txtUnqStock, unqStock);
		displayValue(txtPartner, partner);
		displayValue(txtOtherAssets, otherAssets);
		displayValue(txtGifts, gifts);

	}

	/**
	 * Binds and refills the fourth page, then hides questions by status. Married and joint hides
	 * the spouse amounts but keeps the percentage. Married and not joint keeps the amounts but
	 * hides the percentage and the manual link. Unmarried hides the amounts, and also hides the
	 * percentage and link unless widowed. The code only hides views, because each call starts from
	 * a freshly set layout.
	 */
	private void fourthScreen() {
		this.headerLayout = findViewById(R.id.calc_llHeader);
		this.footerLayout = findViewById(R.id.calc_inheritance_llSwipeMenu);
		this.txtOtherDebts = (EditText) findViewById(R.id.calc_inheritance_etOtherDebtses);
		this.txtFuneral = (EditText) findViewById(R.id.calc_inheritance_etFunerales);
		this.txtLegacies = (EditText) findViewById(R.id.calc_inheritance_etLegacieses);
		this.txtSpousePercent = (EditText) findViewById(R.id.calc_inheritance_etSpousePercentes);
		this.txtSpouseMain = (EditText) findViewById(R.id.calc_inheritance_etSpouseMaines);
		this.txtSpouseOther = (EditText) findViewById(R.id.calc_inheritance_etSpouseOtheres);
		this.txtSpouseMainLabel = (TextView) findViewById(R.id.calc_inheritance_tvSpouseMaines);
		this.txtSpouseOtherLabel = (TextView) findViewById(R.id.calc_inheritance_tvSpouseOtheres);
		this.txtSpousePercentLabel = (TextView) findViewById(R.id.calc_inheritance_tvSpousePercentes);
		this.HMRCManual = (TextView) findViewById(R.id.calc_inheritance_tvManual);
		this.next = (Button) findViewById(R.id.NextButton);
		this.back = (Button) findViewById(R.id.PreviousButton);
		this.manualButton = (Button) findViewById(R.id.calc_inheritance_bManual);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		manualButton.setOnClickListener(this);

		txtOtherDebts.setOnClickListener(this);
		txtFuneral.setOnClickListener(this);
		txtLegacies.setOnClickListener(this);
		txtSpousePercent.setOnClickListener(this);
		txtSpouseMain.setOnClickListener(this);
		txtSpouseOther.setOnClickListener(this);
		txtSpouseMainLabel.setOnClickListener(this);
		txtSpouseOtherLabel.setOnClickListener(this);
		txtSpousePercentLabel.setOnClickListener(this);
		HMRCManual.setOnClickListener(this);
		// Display any values already input
		displayValue(txtOtherDebts, otherDebts);
		displayValue(txtFuneral, funeral);
		displayValue(txtLegacies, legacies);
		displayValue(txtSpousePercent, spousePercent);
		displayValue(txtSpouseMain, spouseMain);
		displayValue(txtSpouseOther, spouseOther);

		// Hide the spouse questions that do not apply to the marital status
		if (married == true) {
			// was Married
			if (joint == true) {
				txtSpouseMain.setVisibility(View.INVISIBLE);
				txtSpouseOther.setVisibility(View.INVISIBLE);
				txtSpouseMainLabel.setVisibility(View.INVISIBLE);
				txtSpouseOtherLabel.setVisibility(View.INVISIBLE);
			} else if (joint == false) {
				// Spouse percentage and HMRC Site link not shown
				txtSpousePercent.setVisibility(View.INVISIBLE);
				txtSpousePercentLabel.setVisibility(View.INVISIBLE);
				manualButton.setVisibility(View.INVISIBLE);
				HMRCManual.setVisibility(View.INVISIBLE);
			}
		} else if (married == false) {
			// Was not married
			txtSpouseMain.setVisibility(View.INVISIBLE);
			txtSpouseOther.setVisibility(View.INVISIBLE);
			txtSpouseMainLabel.setVisibility(View.INVISIBLE);
			txtSpouseOtherLabel.setVisibility(View.INVISIBLE);

			if (widow == false) {
				txtSpousePercent.setVisibility(View.INVISIBLE);
				txtSpousePercentLabel.setVisibility(View.INVISIBLE);
				manualButton.setVisibility(View.INVISIBLE);
				HMRCManual.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * Binds the result views and hides the spouse asset line when married with joint, or when not
	 * married. calculate runs last because it writes into these views.
	 */
	private void fifthScreen() {
		this.headerLayout = findViewById(R.id.calc_llHeader);
		this.footerLayout = findViewById(R.id.calc_inheritance_llSwipeMenu);
		this.back = (Button) findViewById(R.id.PreviousButton);
		this.txtAssetsResult = (TextView) findViewById(R.id.calc_inheritance_tvAssetsResult);
		this.txtLiabilitiesResult = (TextView) findViewById(R.id.calc_inheritance_tvLiabilitiesResult);
		this.txtEstateResult = (TextView) findViewById(R.id.calc_inheritance_EstateResult);
		this.txtSpouseAssetResult = (TextView) findViewById(R.id.calc_inheritance_SpouseAssetsResult);
		this.txtLegaciesResult = (TextView) findViewById(R.id.calc_inheritance_LegaciesResult);
		this.txtLegPercentResult = (TextView) findViewById(R.id.calc_inheritance_LegaciesPercResult);
		this.txtNilRateResult = (TextView) findViewById(R.id.calc_inheritance_NilBandResult);
		this.txtChargeableResult = (TextView) findViewById(R.id.calc_inheritance_AssetsEstateResult);
		this.txtIHTResult = (TextView) findViewById(R.id.calc_inheritance_IHTResult);
		this.txtSpouseAssetLabel = (TextView) findViewById(R.id.calc_inheritance_tvAssetsSpouse);

		back.setOnClickListener(this);
		txtAssetsResult.setOnClickListener(this);
		txtLiabilitiesResult.setOnClickListener(this);
		txtEstateResult.setOnClickListener(this);
		txtSpouseAssetResult.setOnClickListener(this);
		txtLegaciesResult.setOnClickListener(this);
		txtLegPercentResult.setOnClickListener(this);
		txtNilRateResult.setOnClickListener(this);
		txtChargeableResult.setOnClickListener(this);
		txtIHTResult.setOnClickListener(this);
		txtSpouseAssetLabel.setOnClickListener(this);
		if ((married == true && joint == true) || (married == false)) {
			txtSpouseAssetResult.setVisibility(View.INVISIBLE);
			txtSpouseAssetLabel.setVisibility(View.INVISIBLE);

		}

		calculate();

	}

	/**
	 * Works only from the stored doubles, so each input page must have gone through its leaving
	 * method before this runs.
	 */
	private void calculate() {

		double totalAssets = mainRes + otherRes + household + savings + isaSavings + shares + investment + otherInv + unqStock + partner
				+ otherAssets, totalLiabilities = 0 + otherDebts + funeral, spouseAssets = spouseMain + spouseOther, standardRate = 0.40, redRate = 0.36, nilBand = 325000, spouseLimiter = 100, charityRate = 10;
		// The spouse percentage counts only for a widow or a joint estate, and a value above 100
		// is capped, which also overwrites the stored value. For 50, spouseNilBand is 325000 * 0.5
		// = 162500 and nilBand becomes 487500; 150 is capped to 100 and nilBand becomes 650000.
		if (widow == true || joint == true) {
			// Spouses were registered

			if (spousePercent > spouseLimiter) {
				spousePercent = spouseLimiter; // User entered went above 100%
			}
			double spouseNilBand = nilBand * (spousePercent / spouseLimiter);
			nilBand = nilBand + spouseNilBand;
		}

		// Example: assets 500000, liabilities 20000, legacies 50000, no spouse assets and no gifts
		// give netAssets 480000, chargeableTransfer 430000, remainingNil 325000 and chargeable
		// 105000.
		double netAssets = totalAssets - totalLiabilities;
		double chargeableTransfer = netAssets - (legacies + spouseAssets);
		// Gifts use up the nil-rate band first. Once they exceed it, the band is held at 0, so the
		// excess gifts add nothing to the taxable amount.
		double remainingNil = nilBand - gifts;
		if (remainingNil < 0) {
			remainingNil = 0;
		}
		double chargeable = chargeableTransfer - remainingNil;

		double IHTRate, IHT;
		// The legacies share is taken against chargeable plus legacies before chargeable is
		// floored at 0. In the example baseLine is 155000 and the share is about 0.32, which is at
		// least 10 / 100, so the 0.36 rate applies and IHT is 105000 * 0.36 = 37800.
		double baseLine = chargeable + legacies;
		double charLegaciesPer = legacies / baseLine;
		// Prevent NaN output
		if (Double.isNaN(charLegaciesPer) || charLegaciesPer < 0) {
			// 0 / 0 occurs when both legacies and chargeable are 0. Any negative share is treated
			// as having no legacies, which selects the standard rate.
			charLegaciesPer = 0;
		}
		if (charLegaciesPer >= charityRate / spouseLimiter) {
			IHTRate = redRate;
		} else {
			IHTRate = standardRate;
		}
		if (chargeable > 0) {
			IHT = chargeable * IHTRate;
		} else {
			// A chargeable value of 0 or less means no tax, and the chargeable amount shown is
			// floored at 0.
			IHT = 0;
			chargeable = 0;
		}

		// Output results
		txtAssetsResult.setText(String.format("%,.0f", totalAssets));
		txtLiabilitiesResult.setText(String.format("%,.0f", totalLiabilities));
		txtEstateResult.setText(String.format("%,.0f", netAssets));
		txtSpouseAssetResult.setText(String.format("%,.0f", spouseAssets));
		txtLegaciesResult.setText(String.format("%,.0f", legacies));
		// %,.0f rounds to whole units with grouping separators. The legacies share is printed as a
		// rounded percentage without separators.
		txtLegPercentResult.setText(String.format("%.0f", 100 * charLegaciesPer) + "%");
		txtNilRateResult.setText(String.format("%,.0f", remainingNil));
		txtChargeableResult.setText(String.format("%,.0f", chargeable));
		txtIHTResult.setText(String.format("%,.0f", IHT));

	}

	/**
	 * Writes the value cast to int, which drops any fraction: 1234.9 is shown as 1234, and reading
	 * it back through checkNull stores 1234. Zero is written as an empty field, so a real 0 and an
	 * unanswered field look the same.
	 */
	public void displayValue(EditText field, double value) {
		Integer intValue = (int) value;
		if (value != 0) {
			field.setText(intValue.toString());
		} else {
			field.setText("");
		}
	}

	/**
	 * Empty text counts as 0. Any other text goes to Double.parseDouble, which throws
	 * NumberFormatException on non-numeric text; this method does not catch it.
	 */
	public double checkNull(EditText field) {

		return (field.getText().toString().length() == 0) ? 0 : Double.parseDouble(field.getText().toString());
	}

	@Override
	protected void applyScheme(Scheme scheme) {
		// Uses the header and footer found by the most recent screen method. Each screen method
		// looks them up again because setContentView replaces the views these fields pointed to.
		headerLayout.setBackgroundColor(scheme.backcolor);
		footerLayout.setBackgroundColor(scheme.backcolor);
	}

}

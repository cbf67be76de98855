/*
 * Exercises the planning calculators: a five-page inheritance tax wizard driven by Next and
 * Previous buttons, the loan and mortgage repayment forms with their toast messages for
 * out-of-range input, and the VAT scheduler's date lists. The wizard keeps the answers from every
 * page while the user moves back and forth. Only its final page shows results, so the tests click
 * through every page before asserting. Toast checks read ShadowToast's latest text, so each one
 * must follow directly after the input that raised it.
 */
package mobile.mytaxapp.taxapp.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobile.mytaxapp.eqplus.client.R;

@RunWith(RobolectricTestRunner.class)
public class PlanningCalculatorsTest extends CalcTestBase {

    @Test
    public void inheritanceWalksFivePagesKeepingAnswers() {
        CalcInheritance iht = open(CalcInheritance.class);
        // The joint question stays hidden until married is answered yes, and that same answer
        // hides the widow question.
        assertEquals(View.INVISIBLE, iht.findViewById(R.id.calc_inheritance_bJointYes).getVisibility());
        click(iht, R.id.calc_inheritance_bMarriedYes);
        assertEquals(View.INVISIBLE, iht.findViewById(R.id.calc_inheritance_bWidowYes).getVisibility());
        click(iht, R.id.calc_inheritance_bJointYes);
        click(iht, R.id.NextButton);

        type(iht, R.id.calc_inheritance_etMainRes, "900000");
        type(iht, R.id.calc_inheritance_etSavingsRes, "100000");
        click(iht, R.id.NextButton);
        type(iht, R.id.calc_inheritance_etInvestmentes, "50000");
        click(iht, R.id.NextButton);
        type(iht, R.id.calc_inheritance_etFunerales, "5000");
        type(iht, R.id.calc_inheritance_etSpousePercentes, "100");
        // Here the spouse main-residence box is hidden; the next test types into it while the
        // joint answer is still unset.
        assertEquals(View.INVISIBLE, iht.findViewById(R.id.calc_inheritance_etSpouseMaines).getVisibility());
        click(iht, R.id.calc_inheritance_bManual);
        // The manual button starts another activity with the guidance page in its "site" extra
        // rather than changing the wizard page.
        Intent manual = shadowOf(iht).getNextStartedActivity();
        assertEquals("http://www.hmrc.gov.uk/inheritancetax/intro/transfer-threshold.htm#3", manual.getStringExtra("site"));

        // Going back two pages and forward again shows that the typed values survive page changes
        // in both directions.
        click(iht, R.id.PreviousButton);
        click(iht, R.id.PreviousButton);
        assertText(iht, R.id.calc_inheritance_etMainRes, "900000");
        click(iht, R.id.NextButton);
        click(iht, R.id.NextButton);
        assertText(iht, R.id.calc_inheritance_etFunerales, "5000");
        click(iht, R.id.NextButton);

        // Assets are 900000 + 100000 + 50000 = 1,050,000; less 5,000 funeral costs leaves
        // 1,045,000; above the 650,000 band that leaves 395,000, and 40% of it is 158,000.
        assertText(iht, R.id.calc_inheritance_tvAssetsResult, "1,050,000");
        assertText(iht, R.id.calc_inheritance_tvLiabilitiesResult, "5,000");
        assertText(iht, R.id.calc_inheritance_EstateResult, "1,045,000");
        assertText(iht, R.id.calc_inheritance_NilBandResult, "650,000");
        assertText(iht, R.id.calc_inheritance_AssetsEstateResult, "395,000");
        assertText(iht, R.id.calc_inheritance_IHTResult, "158,000");
    }

    @Test
    public void inheritanceDropsSpouseAmountsOnceTheJointAnswerHidesThem() {
        CalcInheritance iht = open(CalcInheritance.class);
        click(iht, R.id.calc_inheritance_bMarriedYes);
        click(iht, R.id.NextButton);
        type(iht, R.id.calc_inheritance_etMainRes, "500000");
        click(iht, R.id.NextButton);
        click(iht, R.id.NextButton);
        // The spouse amount is typed while joint is unanswered; joint is then set to yes back on
        // the first page, which hides that box.
        type(iht, R.id.calc_inheritance_etSpouseMaines, "200000");
        click(iht, R.id.PreviousButton);
        click(iht, R.id.PreviousButton);
        click(iht, R.id.PreviousButton);
        click(iht, R.id.calc_inheritance_bJointYes);
        // Four Next clicks reach the result page from the first page.
        for (int page = 0; page < 4; page++)
            click(iht, R.id.NextButton);
        // The 200,000 spouse amount is left out of the result: 500,000 less a 325,000 band leaves
        // 175,000, and 40% of that is 70,000.
        assertText(iht, R.id.calc_inheritance_AssetsEstateResult, "175,000");
        assertText(iht, R.id.calc_inheritance_IHTResult, "70,000");
    }

    @Test
    public void loanRepaymentsAndRangeMessages() {
        Loan loan = open(Loan.class);
        type(loan, R.id.calc_loan_etAmount, "1000");
        type(loan, R.id.calc_loan_etApr, "12");
        type(loan, R.id.calc_loan_etPeriod, "1");
        // A term of 1 in the default mode gives 12 monthly repayments; 12 × 88.85 = 1066.20, of
        // which 66.20 is interest on the 1000 borrowed.
        assertText(loan, R.id.calc_loan_tvRepaymentsResult, "12");
        assertText(loan, R.id.calc_loan_tvMonthlyResult, "88.85");
        assertText(loan, R.id.calc_loan_tvRepayableResult, "1066.20");
        assertText(loan, R.id.calc_loan_tvInterestResult, "66.20");

        // The month button hides the repayment count; 1010.00 is 1000 plus one month's interest at
        // 12% ÷ 12 = 1%.
        click(loan, R.id.calc_loan_bMonth);
        assertEquals(View.INVISIBLE, loan.findViewById(R.id.calc_loan_trRepayments).getVisibility());
        assertText(loan, R.id.calc_loan_tvMonthlyResult, "1010.00");

        // Each out-of-range input raises a toast naming the allowed range: 601 is above the
        // 600-month limit and 0 is below the £1 minimum.
        type(loan, R.id.calc_loan_etPeriod, "601");
        assertEquals("Please enter a loan term between 1 and 600 months inclusive", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.calc_loan_etAmount, "0");
        assertEquals("Please enter a loan value between £1 and £100M", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mortgageRepaymentsAndRangeMessages() {
        Mortgage mortgage = open(Mortgage.class);
        type(mortgage, R.id.calc_mortgage_etAmount, "100000");
        type(mortgage, R.id.calc_mortgage_etApr, "5");
        type(mortgage, R.id.calc_mortgage_etPeriod, "25");
        assertText(mortgage, R.id.calc_mortgage_tvRepaymentsResult, "584.59");
        // 416.67 is one month's interest on 100000 at 5%, which is 100000 × 0.05 ÷ 12.
        assertText(mortgage, R.id.calc_mortgage_tvInterestResult, "416.67");

        // A 4-year term falls below the 5-year minimum and 101% exceeds the 100% maximum, each
        // raising its own toast.
        type(mortgage, R.id.calc_mortgage_etPeriod, "4");
        assertEquals("Please enter a Mortgage term between 5 and 50 years inclusive", ShadowToast.getTextOfLatestToast());
        type(mortgage, R.id.calc_mortgage_etApr, "101");
        assertEquals("Please enter a Mortgage Rate between 1 and 100% inclusive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vatSchedulerDueDates() {
        VatScheduler vat = open(VatScheduler.class);
        ((Spinner) vat.findViewById(R.id.calc_vatscheduler_pickdate)).setSelection(11);
        // The spinner posts its selection callback to the main looper, so the looper is idled
        // before the dates are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertText(vat, R.id.calc_vatscheduler_frequency, "Interim payments due under annual accounting:");
        assertText(vat, R.id.calc_vatscheduler_tvvatdate1, "30/04/2026");
        assertText(vat, R.id.calc_vatscheduler_tvvatdate9, "31/12/2026");
        assertText(vat, R.id.calc_vatscheduler_tvsubmissiondateResult, "28/02/2027");

        // Quarterly shows three interim dates and hides the fourth.
        click(vat, R.id.calc_vatscheduler_bQuarterly);
        assertText(vat, R.id.calc_vatscheduler_tvvatdate2, "31/07/2026");
        assertText(vat, R.id.calc_vatscheduler_tvvatdate3, "31/10/2026");
        assertEquals(View.INVISIBLE, vat.findViewById(R.id.calc_vatscheduler_tvvatdate4).getVisibility());

        // Answering no switches the heading to returns and payments due and hides the submission
        // date.
        click(vat, R.id.calc_vatscheduler_bNo);
        assertText(vat, R.id.calc_vatscheduler_frequency, "VAT returns and payments due:");
        assertText(vat, R.id.calc_vatscheduler_tvvatdate1, "07/05/2027");
        assertText(vat, R.id.calc_vatscheduler_tvvatdate5, "07/02/2028");
        assertEquals(View.INVISIBLE, vat.findViewById(R.id.calc_vatscheduler_tvsubmissiondateResult).getVisibility());

        click(vat, R.id.calc_vatscheduler_bMonthly);
        assertText(vat, R.id.calc_vatscheduler_tvvatdate1, "07/02/2027");
    }
}

/*
 * Drives the pay calculator screens through CalcTestBase's open, click and type helpers, then
 * checks the text each result view shows after every input. Each calculator recalculates as its
 * input changes, so every type call can be followed directly by assertText with no extra step.
 * Earlier clicks, such as the period and student-loan buttons, stay in force for later typing in
 * the same test. The expected figures are the calculators' outputs for the chosen inputs, and
 * several are tied together by simple sums noted beside them.
 */
package mobile.mytaxapp.taxapp.calculators;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobile.mytaxapp.eqplus.client.R;

@RunWith(RobolectricTestRunner.class)
public class PayCalculatorsTest extends CalcTestBase {

    @Test
    public void grossPayToNet() {
        GrossPayToNet pay = open(GrossPayToNet.class);
        click(pay, R.id.calc_gptn_bDisplayYear);
        type(pay, R.id.calc_gptn_etSalaryInput, "30000");
        assertText(pay, R.id.calc_gptn_tvIncomeTaxResult1, "3486.00");
        assertText(pay, R.id.calc_gptn_tvEmployeeNIResult1, "1393.28");
        assertText(pay, R.id.calc_gptn_tvStudentLoanResult1, "0.00");
        // 25120.72 is 30000 less 3486.00 income tax and 1393.28 employee NI, with the student loan
        // adding nothing while no loan is chosen.
        assertText(pay, R.id.calc_gptn_tvNetResult1, "25120.72");
        assertText(pay, R.id.calc_gptn_tvEmployerNIResult1, "2884.20");
        assertText(pay, R.id.calc_gptn_tvEmployerNINet2, "33751.20");

        // Switching input to monthly and answering yes to the student loan makes 3000 a month read
        // as 36000.00 a year (3000 × 12), and student loan figures now appear in both columns.
        click(pay, R.id.calc_gptn_bMonth);
        click(pay, R.id.calc_gptn_bYes);
        type(pay, R.id.calc_gptn_etSalaryInput, "3000");
        assertText(pay, R.id.calc_gptn_tvSalaryResult1, "36000.00");
        assertText(pay, R.id.calc_gptn_tvStudentLoanResult1, "783.45");
        assertText(pay, R.id.calc_gptn_tvStudentLoanResult2, "677.70");
        assertText(pay, R.id.calc_gptn_tvNetResult1, "28657.27");

        click(pay, R.id.calc_gptn_bDisplayMonth);
        assertText(pay, R.id.calc_gptn_tvSalaryResult2, "3000.00");
        assertText(pay, R.id.calc_gptn_tvIncomeTaxResult2, "390.50");

        // A non-numeric salary raises no message here; the results fall back to zero instead.
        type(pay, R.id.calc_gptn_etSalaryInput, "x");
        assertText(pay, R.id.calc_gptn_tvNetResult1, "0.00");
    }

    @Test
    public void grossPayToNetSelfEmployed() {
        GrossPayToNetSE se = open(GrossPayToNetSE.class);
        type(se, R.id.calc_gptnse_etProfit, "40000");
        assertText(se, R.id.calc_gptnse_tvIncomeTaxResult1, "5486.00");
        assertText(se, R.id.calc_gptnse_tvClass2Result1, "179.40");
        assertText(se, R.id.calc_gptnse_tvClass4Result1, "1645.80");
        // 32688.80 is 40000 less 5486.00 tax, 179.40 Class 2 and 1645.80 Class 4; the second
        // column uses 182.00 Class 2 instead, giving 32686.20.
        assertText(se, R.id.calc_gptnse_tvNetTakeHomeResult1, "32688.80");
        assertText(se, R.id.calc_gptnse_tvClass2Result2, "182.00");
        assertText(se, R.id.calc_gptnse_tvNetTakeHomeResult2, "32686.20");
        assertEquals(View.INVISIBLE, se.findViewById(R.id.calc_gptnse_tvClass2Exempt).getVisibility());

        // At 5000 profit the Class 2 exemption note becomes visible, where at 40000 it was hidden,
        // and the second tax column reads 0.00.
        type(se, R.id.calc_gptnse_etProfit, "5000");
        assertEquals(View.VISIBLE, se.findViewById(R.id.calc_gptnse_tvClass2Exempt).getVisibility());
        assertText(se, R.id.calc_gptnse_tvIncomeTaxResult2, "0.00");

        // A profit exactly at the upper limit pays Class 4 on the whole main band.
        type(se, R.id.calc_gptnse_etProfit, "50270");
        assertText(se, R.id.calc_gptnse_tvClass4Result1, "2262.00");
    }

    @Test
    public void dividendTax() {
        CalcDividend dividend = open(CalcDividend.class);
        type(dividend, R.id.calc_dividend_etSalary, "60000");
        type(dividend, R.id.calc_divdend_etDividends, "9000");
        // Income tax splits into 7540 basic and 3892 higher, which add to the 11432 shown in the
        // second column; all 2375 of the dividend tax falls in the higher band.
        assertText(dividend, R.id.calc_dividend_tvincomebasicResult1, "7540");
        assertText(dividend, R.id.calc_dividend_tvincomehigherResult1, "3892");
        assertText(dividend, R.id.calc_dividend_tvincometotalResult2, "11432");
        assertText(dividend, R.id.calc_dividend_tvdividendhigherResult1, "2375");
        assertText(dividend, R.id.calc_dividend_tvdividendtotalResult2, "2375");

        // Typing a non-number into the other-income box leaves the totals unchanged, so
        // unparseable input counts as nothing rather than clearing the results.
        type(dividend, R.id.calc_dividend_etOther, "abc");
        assertText(dividend, R.id.calc_dividend_tvincometotalResult1, "11432");

        // Above the taper's upper limit the dividends get no allowance.
        type(dividend, R.id.calc_dividend_etSalary, "10000");
        type(dividend, R.id.calc_divdend_etDividends, "135000");
        assertText(dividend, R.id.calc_dividend_tvdividendadditionalResult1, "10231");
        assertText(dividend, R.id.calc_dividend_tvdividendtotalResult1, "30998");
    }

    @Test
    public void pensionRelief() {
        CalcPension pension = open(CalcPension.class);
        type(pension, R.id.calc_pension_etSalary, "60000");
        type(pension, R.id.calc_pension_etCurrent, "8000");
        assertText(pension, R.id.calc_pension_tvpayablebeforeResult1, "11432");
        // The 2000 basic relief is a quarter of the 8000 contribution, the same ratio that turns
        // the 4000 additional payment into 1000 of basic relief with no higher relief.
        assertText(pension, R.id.calc_pension_tvbasicreliefcurrentResult1, "2000");
        assertText(pension, R.id.calc_pension_tvhigherreliefcurrentResult2, "1946");

        type(pension, R.id.calc_pension_etAdditional, "4000");
        assertText(pension, R.id.calc_pension_tvbasicreliefadditionalResult1, "1000");
        assertText(pension, R.id.calc_pension_tvhigherreliefadditionalResult1, "0");
        assertText(pension, R.id.calc_pension_tvtotalreliefadditionalResult2, "1000");

        // The gross pension widens the dividend bands too: all 20,000 of grossed-up dividends
        // then stay in the basic band, saving the 2,311 they paid at the higher rate.
        type(pension, R.id.calc_pension_etSalary, "40000");
        type(pension, R.id.calc_pension_etDividends, "18000");
        // The empty string clears the additional contribution, so only the current contribution
        // and the dividends drive the figures checked next.
        type(pension, R.id.calc_pension_etAdditional, "");
        assertText(pension, R.id.calc_pension_tvpayablebeforeResult1, "7797");
        assertText(pension, R.id.calc_pension_tvhigherreliefcurrentResult1, "2311");
    }
}

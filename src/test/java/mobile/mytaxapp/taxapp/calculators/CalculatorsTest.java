/*
 * Drives the calculators through their menu and checks their displayed results for set inputs,
 * along with the list, swipe navigation and the disclaimer toast. Each result is read from a text
 * view right after typing or clicking, so the screens must recompute on every change.
 */
package mobile.mytaxapp.taxapp.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.eqplus.client.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest extends CalcTestBase {

    @Test
    public void menuListsCalculatorsAndSwipingMovesBetweenThem() {
        ListView list = menu.findViewById(android.R.id.list);
        // Twelve rows, each named by its item's toString.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Company Car", list.getAdapter().getItem(0).toString());
        assertEquals("VAT Scheduler", list.getAdapter().getItem(11).toString());

        CorporationTax corp = open(CorporationTax.class);
        // The swipe labels name its neighbours: row 0 on the left and the dividend screen on the
        // right, which is position 2.
        assertText(corp, R.id.calc_corp_tvSwipeLeft, "<< Company Car");
        assertText(corp, R.id.calc_corp_tvSwipeRight, "Dividend >>");

        TestApp.flingLeft(corp::dispatchTouchEvent);
        Intent next = shadowOf(corp).getNextStartedActivity();
        assertEquals(CalcDividend.class.getName(), next.getComponent().getClassName());
        // A left fling moves one position forward, from position 1 to 2.
        assertEquals(2, next.getIntExtra("swipePosition", -1));
        // Back on this screen, a swipe either way still counts from its own position.
        TestApp.flingRight(corp::dispatchTouchEvent);
        assertEquals(CompanyCar.class.getName(), shadowOf(corp).getNextStartedActivity().getComponent().getClassName());
        TestApp.flingLeft(corp::dispatchTouchEvent);
        assertEquals(2, shadowOf(corp).getNextStartedActivity().getIntExtra("swipePosition", -1));

        click(corp, R.id.calc_corp_bDisclaimer);
        // The disclaimer toast uses a custom view, so its text is read from that view's own text
        // field.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.disclaimer_toast_text);
        assertEquals(corp.getString(R.string.disclaimer), toast.getText().toString());
    }

    @Test
    public void companyCarBenefits() {
        CompanyCar car = open(CompanyCar.class);
        assertText(car, R.id.calc_companycar_tvTaxYear1, "2024/25");
        click(car, R.id.calc_companycar_bDieselNo);
        click(car, R.id.calc_companycar_bProvidedYes);
        type(car, R.id.calc_companycar_etValue, "30000");
        type(car, R.id.calc_companycar_etEmissions, "112");
        // 27 percent of 30000 gives the 8100 car benefit, and the next year's 28 percent gives
        // 8400.
        assertText(car, R.id.calc_companycar_tvPercentageResult1, "27");
        assertText(car, R.id.calc_companycar_tvCarBenefitResult1, "8100");
        // With fuel provided the fuel benefit is set; later, with fuel not provided, it reads 0.
        assertText(car, R.id.calc_companycar_tvFuelBenefitResult1, "7506");
        assertText(car, R.id.calc_companycar_tvPercentageResult2, "28");
        assertText(car, R.id.calc_companycar_tvCarBenefitResult2, "8400");
        assertText(car, R.id.calc_companycar_tvFuelBenefitResult2, "7896");

        click(car, R.id.calc_companycar_bDieselYes);
        click(car, R.id.calc_companycar_bProvidedNo);
        type(car, R.id.calc_companycar_etEmissions, "250");
        assertText(car, R.id.calc_companycar_tvPercentageResult1, "37");
        // At emissions of 250 the percentage rises to 37, and 37 percent of the same 30000 is
        // 11100.
        assertText(car, R.id.calc_companycar_tvCarBenefitResult2, "11100");
        assertText(car, R.id.calc_companycar_tvFuelBenefitResult2, "0");

        type(car, R.id.calc_companycar_etValue, "");
        // An empty value counts as 0 rather than failing.
        assertText(car, R.id.calc_companycar_tvCarBenefitResult1, "0");
    }

    @Test
    public void corporationTaxWithMarginalBandSharedByAssociatedCompanies() {
        CorporationTax corp = open(CorporationTax.class);
        type(corp, R.id.calc_corp_etProfits, "100000");
        // The average rate is tax over profits as a percentage: 22750 / 100000 gives 22.75.
        assertText(corp, R.id.calc_corp_tvTaxResult1, "22750.00");
        assertText(corp, R.id.calc_corp_tvAvgResult2, "22.75");

        type(corp, R.id.calc_corp_etCompanies, "1");
        assertText(corp, R.id.calc_corp_tvTaxResult1, "24625.00");
        // With one associated company the tax rises to 24625, and 24.625 percent is shown rounded
        // to 24.63.
        assertText(corp, R.id.calc_corp_tvAvgResult1, "24.63");

        type(corp, R.id.calc_corp_etProfits, "abc");
        // Profits that cannot be parsed count as zero, shown with two decimals.
        assertText(corp, R.id.calc_corp_tvTaxResult2, "0.00");
        assertText(corp, R.id.calc_corp_tvAvgResult2, "0.00");
    }

    @Test
    public void stampDutyByBandsForBothYears() {
        SDLT sdlt = open(SDLT.class);
        type(sdlt, R.id.calc_sdlt_etAmount, "300000");
        assertText(sdlt, R.id.calc_sdlt_tvPayableResult1, "2500");
        // The rate is payable over price as a percentage: 2500 / 300000 gives 0.83 and 5000 /
        // 300000 gives 1.67, rounded to two places.
        assertText(sdlt, R.id.calc_sdlt_tvRateResult1, "0.83");
        assertText(sdlt, R.id.calc_sdlt_tvPayableResult2, "5000");
        assertText(sdlt, R.id.calc_sdlt_tvRateResult2, "1.67");

        // Above the top band's range the excess is taxed at the top rate.
        type(sdlt, R.id.calc_sdlt_etAmount, "1000000100");
        assertText(sdlt, R.id.calc_sdlt_tvPayableResult1, "119911262");

        type(sdlt, R.id.calc_sdlt_etAmount, "");
        // Clearing the field puts 0 back into it rather than leaving it empty.
        assertText(sdlt, R.id.calc_sdlt_etAmount, "0");
        assertText(sdlt, R.id.calc_sdlt_tvPayableResult2, "0");
        typeAtCursor(sdlt, R.id.calc_sdlt_etAmount, "300000");
        // Typed after the reset 0, the digits must still read as 300000, matching the first
        // result.
        assertText(sdlt, R.id.calc_sdlt_tvPayableResult1, "2500");
    }

    @Test
    public void vatIncludedOrAdded() {
        VatDue vat = open(VatDue.class);
        type(vat, R.id.calc_vatdue_etAmount, "120");
        // By default the amount includes VAT, so 120 splits into 100.00 cost and 20.00 VAT.
        assertText(vat, R.id.calc_vatdue_tvCostResult1, "100.00");
        assertText(vat, R.id.calc_vatdue_tvVatResult2, "20.00");

        click(vat, R.id.calc_vatdue_bNo);
        // After choosing no, VAT is added on top: 24.00 on 120, for 144.00 in all.
        assertText(vat, R.id.calc_vatdue_tvVatResult1, "24.00");
        assertText(vat, R.id.calc_vatdue_tvTotalResult2, "144.00");

        type(vat, R.id.calc_vatdue_etAmount, "");
        typeAtCursor(vat, R.id.calc_vatdue_etAmount, "100");
        // Still in added mode, 100 typed into the emptied field gives 20.00 VAT.
        assertText(vat, R.id.calc_vatdue_tvVatResult1, "20.00");
    }
}

/*
 * Robolectric tests that walk from the car list through the booking summary and the confirm screen
 * to the success screen. They check hour counts, totals, coupon discounts, the terms popup and
 * refusals. The static helpers share the steps: confirm reaches a settled confirm screen from a
 * car row, coupon and agree fill their popups without waiting, and settle waits out the progress
 * dialog that helper_task shows for each request.
 */
package com.example.dell.rivocardesign;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.AllCar;
import com.example.dell.rivocardesign.Activities.Confirm_booking;
import com.example.dell.rivocardesign.Activities.Continue;
import com.example.dell.rivocardesign.Activities.Success;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.example.dell.rivocardesign.CarListTest.cars;
import static com.example.dell.rivocardesign.CarListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the booking summary, job 16: confirm and book; the price, coupon and availability rules. */
public class BookingTest extends ScreenTest {

    /** From the car list, the car's tier booked, through the summary to the confirm screen. */
    static Confirm_booking confirm(AllCar cars, String car, int tier) throws Exception {
        // The tier view picks the price class, e.g. R.id.llClassicId shows "Classic" and
        // R.id.llXcelId shows "Xcel" on the confirm screen.
        click(row(cars, car).findViewById(tier));
        click(row(cars, car).findViewById(R.id.btnBookId));
        Continue summary = follow(cars, Continue.class);
        click(summary, R.id.bookingcontin);
        Confirm_booking confirm = follow(summary, Confirm_booking.class);
        // The confirm screen's figures come from replies, so callers read them only after
        // settling.
        settle();
        return confirm;
    }

    /** Waits until every server reply has been handled. */
    static void settle() throws Exception {
        // helper_task dismisses its ProgressDialog just before calling onSet, so when no
        // ProgressDialog is showing, no reply is still pending.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Enters the code in the coupon popup and applies it (the reply is not waited for). */
    static void coupon(Confirm_booking confirm, String code) {
        click(confirm, R.id.tvClickHereId);
        // The latest dialog is the coupon popup that the click just opened.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etCodeId)).setText(code);
        popup.findViewById(R.id.btnApplyOfferId).performClick();
    }

    /** Book: the terms popup, agreed with or without its box ticked (no reply waited for). */
    static void agree(Confirm_booking confirm, boolean ticked) {
        confirm.findViewById(R.id.bookingconfirm).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.chkId)).setChecked(ticked);
        terms.findViewById(R.id.btnAgreeId).performClick();
    }

    @Test
    public void summaryThenConfirmWithCouponAndTermsBooksTheCar() throws Exception {
        signIn("9876543210", "123456");
        AllCar cars = cars("Self Pick-up", CarListTest.NAVRANGPURA, "12 Jul,2027 : 10 AM", "12 Jul,2027 : 04 PM");
        click(row(cars, "Maruti Swift").findViewById(R.id.llClassicId));
        click(row(cars, "Maruti Swift").findViewById(R.id.btnBookId));
        Continue summary = follow(cars, Continue.class);
        assertEquals("Mon,Jul 12", text(summary, R.id.tvStartDateId));
        assertEquals("Asha Patel", text(summary, R.id.tvFirstNameId));
        assertEquals("Self Pick-up", text(summary, R.id.tvTypeId));
        click(summary, R.id.bookingcontin);
        Confirm_booking confirm = follow(summary, Confirm_booking.class);
        settle();
        assertEquals("Classic", text(confirm, R.id.tvCategoryId));
        assertEquals("Without Fuel", text(confirm, R.id.tvIsWithFuelId));
        // 10 AM to 04 PM on one day is 6 hours, which shows as 0 days and 6 hours.
        assertEquals("0 D, 6 Hr", text(confirm, R.id.tvTotalDaysId));
        // 570 over 6 hours is 95 an hour for this class without fuel.
        assertEquals("Rs. 570", text(confirm, R.id.tvGTotalId));
        coupon(confirm, "FEST25");
        settle();
        assertEquals("25 %", text(confirm, R.id.coupon_perId));
        assertEquals("Rs. 142.5", text(confirm, R.id.coupon_discountId));
        // 25 % of 570 is 142.5, and 570 - 142.5 leaves 427.5.
        assertEquals("Rs. 427.5", text(confirm, R.id.tvGTotalId));
        click(confirm, R.id.tvClickHereId);
        // Clicking Click Here again with a coupon applied removes it and restores the full total.
        assertEquals("Rs. 570", text(confirm, R.id.tvGTotalId));
        coupon(confirm, "FEST25");
        settle();
        // the terms must be ticked before anything is booked
        agree(confirm, false);
        // No screen was started, so nothing was booked.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The latest dialog still holds the terms text, which asks for a valid licence.
        assertTrue(CarListTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDetailId).contains("valid licence"));
        agree(confirm, true);
        Success done = follow(confirm, Success.class);
        // The text doubles as the failure message. The pattern needs it to end in "booking ID is
        // BK" and digits.
        assertTrue(text(done, R.id.tvBookingId), text(done, R.id.tvBookingId).matches(".*booking ID is BK\\d+"));
    }

    @Test
    public void totalsArePriceTimesHoursWithFuelPlusDeliveryLessCoupon() throws Exception {
        // The fine-location permission is granted before each Delivery search here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Gandhinagar is 22.49 km by road from the delivery point, at Rs. 10 a km
        AllCar cars = cars("Delivery", "23.2156,72.6369", "5 Aug,2027 : 10 PM", "7 Aug,2027 : 02 AM");
        CarListTest.withFuel(cars);
        Confirm_booking confirm = confirm(cars, "Maruti Swift", R.id.llXcelId);
        assertEquals("Xcel", text(confirm, R.id.tvCategoryId));
        assertEquals("With Fuel", text(confirm, R.id.tvIsWithFuelId));
        // 10 PM to 02 AM two days later is 28 hours, which shows as 1 day and 4 hours.
        assertEquals("1 D, 4 Hr", text(confirm, R.id.tvTotalDaysId));
        assertEquals("Rs. 224.9", text(confirm, R.id.tvDChargeId));
        // 140 x 28 h + 224.9
        assertEquals("Rs. 4144.9", text(confirm, R.id.tvTAmountId));
        coupon(confirm, "WEEKEND10");
        settle();
        assertEquals("Rs. 414.49", text(confirm, R.id.coupon_discountId));
        // The coupon takes 10 % of the amount including delivery: 4144.9 x 0.1 = 414.49, and
        // 4144.9 - 414.49 = 3730.41.
        assertEquals("Rs. 3730.41", text(confirm, R.id.tvGTotalId));
    }

    @Test
    public void aDecimalCommaLocaleStillBooksDeliveryWithAFractionalCoupon() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, so this checks that amounts are still
        // built and shown with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            AllCar cars = cars("Delivery", "23.2156,72.6369", "9 Aug,2027 : 10 AM", "9 Aug,2027 : 02 PM");
            click(row(cars, "Maruti Swift").findViewById(R.id.btnBookId));
            Continue summary = follow(cars, Continue.class);
            // The day of the month shows with two digits.
            assertTrue(text(summary, R.id.tvStartDateId).endsWith(" 09"));
            click(summary, R.id.bookingcontin);
            Confirm_booking confirm = follow(summary, Confirm_booking.class);
            settle();
            // 80 x 4 h + 224.9; the coupon then takes 12.5 % of it
            assertEquals("Rs. 544.9", text(confirm, R.id.tvTAmountId));
            coupon(confirm, "SUV125");
            settle();
            // 12.5 % of 544.9 is 68.1125, shown to two decimals.
            assertEquals("Rs. 68.11", text(confirm, R.id.coupon_discountId));
        } finally {
            // The locale is restored in finally so later tests run under the usual locale even
            // when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void couponAnswersRefuseUnknownAndUsedCodes() throws Exception {
        signIn("9876543210", "123456");
        Confirm_booking confirm = confirm(cars("Self Pick-up", CarListTest.NAVRANGPURA,
                "20 Jul,2027 : 10 AM", "20 Jul,2027 : 02 PM"), "Honda City", R.id.llLiteId);
        // the code check: unknown (0) and already used (2) are dropped
        coupon(confirm, "NOSUCH");
        settle();
        assertEquals("Sorry your offer code is invalid!!", ShadowToast.getTextOfLatestToast());
        // The label stays "Click Here", so no coupon was applied.
        assertEquals("Click Here", text(confirm, R.id.tvClickHereId));
        coupon(confirm, "FIRST20");
        settle();
        assertEquals("this coupon code you have already used!!", ShadowToast.getTextOfLatestToast());
        // The total stays 400, the full price for 4 hours of this tier, so 100 an hour.
        assertEquals("Rs. 400", text(confirm, R.id.tvGTotalId));
        // booked before the check answers: the booking refuses an unknown (2) and a used (3) code
        coupon(confirm, "NOSUCH");
        // Booking follows right after applying, with no settle, so the coupon check and the
        // booking are both in flight.
        agree(confirm, true);
        settle();
        assertTrue(ShadowToast.showedToast("invalid coupon code!!"));
        coupon(confirm, "FIRST20");
        agree(confirm, true);
        settle();
        assertTrue(ShadowToast.showedToast("you have already used this coupon code!!!!"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void aCarTakenMeanwhileIsRefused() throws Exception {
        signIn("9876543210", "123456");
        String from = "3 Aug,2027 : 10 AM", to = "4 Aug,2027 : 10 AM";
        // This opens two confirm screens for the same car, tier and hours before either one books.
        Confirm_booking first = confirm(cars("Self Pick-up", CarListTest.NAVRANGPURA, from, to), "Honda City", R.id.llLiteId);
        Confirm_booking second = confirm(cars("Self Pick-up", CarListTest.NAVRANGPURA, from, to), "Honda City", R.id.llLiteId);
        agree(first, true);
        // The first booking finishes and reaches the success screen before the second is agreed
        // to.
        follow(first, Success.class);
        agree(second, true);
        settle();
        assertEquals("car is not available on this date!!!!", ShadowToast.getTextOfLatestToast());
        // The refused booking leaves the second screen where it is.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}

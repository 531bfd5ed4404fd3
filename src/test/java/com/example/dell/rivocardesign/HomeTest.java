/*
 * Exercises the home screen after sign-in. The address is chosen from autocomplete suggestions and
 * the trip type on a separate screen, which reopens home with both as extras. Pick-up and drop
 * times are set in a dialog that holds a date picker and a sideways-scrolling hour list. The tests
 * also cover Find car, the offers carousel and the drawer. pick() drives that dialog: it sets the
 * date, scrolls the hours by whole cells, checks the highlighted hour and presses OK. row() and
 * menu() build drawer rows straight from the adapter, and the drawer test also checks that an
 * account signed in with the Google button has no Change Password entry.
 */
package com.example.dell.rivocardesign;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.AllCar;
import com.example.dell.rivocardesign.Activities.AllOffers;
import com.example.dell.rivocardesign.Activities.ChangePassword;
import com.example.dell.rivocardesign.Activities.ContactUs;
import com.example.dell.rivocardesign.Activities.Feedback;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Activities.MyBooking;
import com.example.dell.rivocardesign.Activities.My_Profile;
import com.example.dell.rivocardesign.Activities.OfferDetail;
import com.example.dell.rivocardesign.Activities.Privacy_Policy;
import com.example.dell.rivocardesign.Activities.Profile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 (address and trip type), 10 (dates, Find car), 11 (offers), 12 (drawer), and the date picker's rules. */
public class HomeTest extends ScreenTest {

    static void toastIs(String text) throws Exception {
        // Polls until the most recent toast has exactly this text, for toasts that appear only
        // after a click's work has finished.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addressFromSuggestionsAndTripTypeGoBackToHome() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(home, R.id.tab);
        My_Profile where = follow(home, My_Profile.class);
        // Done with no address is refused first; once an address is set, the next refusal asks for
        // the trip type.
        click(where, R.id.btnDoneId);
        toastIs("Please enter address");
        AutoCompleteTextView address = where.findViewById(R.id.actvAddressId);
        // Focusing and setting text starts the suggestion lookup; the wait needs exactly one
        // suggestion for this prefix.
        address.requestFocus();
        address.setText("navrang");
        waitFor(() -> address.getAdapter().getCount() == 1);
        address.showDropDown(); // on a device the focused field shows it by itself
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown is a private ListPopupWindow. Its list is reached by reflection so the
        // first suggestion can be clicked as a user would.
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(address, "mPopup")).getListView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("Navrangpura, Ahmedabad, Gujarat, India", address.getText().toString());
        click(where, R.id.btnDoneId);
        toastIs("Please select Delivery or Self Pick-up");
        click(where, R.id.rbDeliveryId);
        click(where, R.id.btnDoneId);
        home = follow(where, HomePage.class);
        // Home is reopened with the address, type and coordinates as extras, and shows them in its
        // location and trip-type fields.
        Intent back = home.getIntent();
        assertEquals("Navrangpura, Ahmedabad, Gujarat, India", back.getStringExtra("str"));
        assertEquals("Delivery", back.getStringExtra("type"));
        assertEquals("23.0365,72.5611", back.getStringExtra("lat_lng"));
        assertEquals("Navrangpura, Ahmedabad, Gujarat, India", text(home, R.id.locat_tv));
        assertEquals("Delivery", text(home, R.id.tvFromId));
    }

    /** Opens a date dialog of Home, sets the day, scrolls the hour list by that many cells and presses OK. */
    static void pick(HomePage home, int calendar, int y, int m, int d, int cells, String hour) throws Exception {
        // Clearing the recorded dialogs makes getLatestDialog return the one this click opens.
        ShadowDialog.reset();
        click(home, calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp1)).updateDate(y, m, d);
        RecyclerView hours = dialog.findViewById(R.id.recyclerView);
        // The scroll distance is the cell count times the first visible cell's width, and two
        // seconds of virtual time let the smooth scroll finish. Starting from 12 AM, 10 cells
        // reach 10 AM and 14 reach 02 PM.
        hours.smoothScrollBy(cells * hours.getChildAt(0).getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(hour, ((TextView) dialog.findViewById(R.id.tvTimeId)).getText().toString());
        click(dialog.findViewById(R.id.btnOkId));
    }

    @Test
    public void datesAndHoursThenFindCar() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(home, R.id.locat_tv);
        My_Profile where = follow(home, My_Profile.class);
        // A typed address that was not picked from the suggestions is accepted.
        type(where, R.id.actvAddressId, "Satellite, Ahmedabad, Gujarat, India");
        click(where, R.id.rbSelfPickupId);
        click(where, R.id.btnDoneId);
        home = follow(where, HomePage.class);
        // Using next year keeps the chosen days in the future whatever day the test runs.
        int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Find car checks the pick date before the drop date, and the drop calendar will not open
        // until a pick date exists.
        click(home, R.id.btn_find_car);
        toastIs("please set pick date");
        click(home, R.id.ivCalender1);
        toastIs("Please set Pick up date ");
        pick(home, R.id.ivCalender, y, 0, 5, 10, "10 AM");
        assertEquals("5 Jan," + y + " : 10 AM", text(home, R.id.Pick_Date));
        click(home, R.id.btn_find_car);
        toastIs("please set drop date");
        pick(home, R.id.ivCalender1, y, 0, 6, 14, "02 PM");
        assertEquals("6 Jan," + y + " : 02 PM", text(home, R.id.Drop_Date));
        click(home, R.id.btn_find_car);
        Intent cars = next(home);
        assertEquals(AllCar.class.getName(), cars.getComponent().getClassName());
        assertEquals("5 Jan," + y + " : 10 AM", cars.getStringExtra("start_date"));
        assertEquals("6 Jan," + y + " : 02 PM", cars.getStringExtra("end_date"));
        assertEquals("Self Pick-up", cars.getStringExtra("type"));
        assertEquals("23.03,72.5176", cars.getStringExtra("lat_lng"));
    }

    @Test
    public void datePickerTextSplitsBackIntoTheDropPickersMinimum() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The drop picker's minimum date must be the chosen pick day. The cases cover the first
        // day of the year, the last day of the year and a day in mid-year.
        int[][] days = {{1, 0}, {31, 11}, {15, 8}}; // day, 0-based month
        for (int[] d : days) {
            // Zero cells leaves the hour at its first value, 12 AM.
            pick(home, R.id.ivCalender, y, d[1], d[0], 0, "12 AM");
            ShadowDialog.reset();
            click(home, R.id.ivCalender1);
            Dialog drop = ShadowDialog.getLatestDialog();
            Calendar min = Calendar.getInstance();
            min.setTimeInMillis(((DatePicker) drop.findViewById(R.id.dp1)).getMinDate());
            // Compared as "day,month,year" with a 0-based month; the pick text is the failure
            // message.
            assertEquals(text(home, R.id.Pick_Date), d[0] + "," + d[1] + "," + y,
                    min.get(Calendar.DAY_OF_MONTH) + "," + min.get(Calendar.MONTH) + "," + min.get(Calendar.YEAR));
            // Cancel closes the drop dialog without setting a drop date, so the next case starts
            // clean.
            click(drop.findViewById(R.id.btnCancelId));
        }
    }

    @Test
    public void everyHourCanBeHighlighted() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(home, R.id.ivCalender);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView hours = dialog.findViewById(R.id.recyclerView);
        // the widest list a device shows (the dialog across the screen, ITEM_NUM cells): the last
        // hours need the most blanks after them to reach the highlighted cell
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(null);
        shadowOf(Looper.getMainLooper()).idle();
        for (int h = 0; h < 24; h++) {
            // Expected label: hours 0 and 12 show as 12, and hours below 12 are AM, so h = 0 gives
            // "12 AM" and h = 13 gives "01 PM".
            String label = String.format("%02d %s", h % 12 == 0 ? 12 : h % 12, h < 12 ? "AM" : "PM");
            assertEquals(label, ((TextView) dialog.findViewById(R.id.tvTimeId)).getText().toString());
            // One cell per step, with a second of virtual time, moves the highlight on by one
            // hour.
            hours.smoothScrollBy(hours.getChildAt(0).getWidth(), 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void offersCopyCodeDetailAndAll() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        RecyclerView offers = home.findViewById(R.id.rvOffer);
        // Waits for the five offers the carousel loads, then idles so the RecyclerView lays out
        // its children before getChildAt is used.
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();
        // The second card, at index 1, is used for both the copy check and the detail check.
        View card = offers.getChildAt(1);
        click(card.findViewById(R.id.offercode));
        assertEquals("Copied Offer Code", toast());
        // Tapping the code puts it on the system clipboard as the first item of the primary clip.
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WEEKEND10", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(card.findViewById(R.id.desc));
        OfferDetail detail = follow(home, OfferDetail.class);
        assertEquals("Weekend 10% off", text(detail, R.id.tvTitleId));
        assertEquals("WEEKEND10", text(detail, R.id.tvCodeId));
        assertEquals("10 %", text(detail, R.id.tvDiscountId));
        assertEquals("10% off any booking.", text(detail, R.id.tvDescId));
        click(home, R.id.tvAllOffer);
        AllOffers all = follow(home, AllOffers.class);
        RecyclerView list = all.findViewById(R.id.recyceloffer);
        // The all-offers screen lists six offers, one more than the home carousel shows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    /** Row i of the drawer's menu, as the list shows it when scrolled there. */
    static View row(HomePage home, int i) {
        ListView list = home.findViewById(R.id.lvNaviId);
        // A null convertView makes the adapter build row i fresh, so rows can be read whether or
        // not the drawer has been laid out.
        return list.getAdapter().getView(i, null, list);
    }

    /** The drawer's entries, by label. */
    static String menu(HomePage home) {
        StringBuilder labels = new StringBuilder();
        // Each label is followed by ';', so a whole menu compares as one string.
        for (int i = 0; i < ((ListView) home.findViewById(R.id.lvNaviId)).getCount(); i++)
            labels.append(((TextView) row(home, i).findViewById(R.id.nav_name)).getText()).append(";");
        return labels.toString();
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(home, R.id.llMenuId);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View nav = home.findViewById(R.id.nav_view);
        // The drawer opens by animation. computeScroll advances it and each idle moves 50 ms of
        // virtual time, for at most 20 steps, until the drawer reports open.
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(nav); i++) { // the frames a device draws
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(drawer.isDrawerOpen(nav));
        assertEquals("Asha Patel", text(home, R.id.tvFnmId));
        assertEquals("9876543210", text(home, R.id.tvMnoId));
        assertEquals("My Booking;View Profile;Change Password;Contact us;Feedback;Terms & Conditions;Sign Out;", menu(home));
        ListView list = home.findViewById(R.id.lvNaviId);
        // Passing row 0 as the recycled view checks that the adapter rewrites the label instead of
        // keeping row 0's.
        View reused = list.getAdapter().getView(1, row(home, 0), list); // a row the list recycles
        assertEquals("View Profile", ((TextView) reused.findViewById(R.id.nav_name)).getText().toString());
        // The first six rows open these screens in order; row 6, Sign Out, shows a confirmation
        // dialog instead.
        Class<?>[] screens = {MyBooking.class, Profile.class, ChangePassword.class, ContactUs.class, Feedback.class, Privacy_Policy.class};
        for (int i = 0; i < screens.length; i++) {
            click(row(home, i));
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        ShadowDialog.reset();
        click(row(home, 6));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // Sign Out asks first
        click(home, R.id.tvRateus);
        assertEquals("market://details?id=com.drasavex.rc", next(home).getData().toString());

        // a Google account has no password to change
        Login login = open(Login.class);
        while (shadowOf(login).getNextStartedActivity() != null) ; // Login's permission request
        click(login, R.id.btnGoogleId);
        // The Google button starts an activity for a result; a RESULT_OK reply carrying an id
        // signs that account in.
        shadowOf(login).receiveResult(next(login), Activity.RESULT_OK, new Intent().putExtra("id", "google-1001"));
        home = follow(login, HomePage.class);
        // The same menu without Change Password, and the header shows the other account's name.
        assertEquals("My Booking;View Profile;Contact us;Feedback;Terms & Conditions;Sign Out;", menu(home));
        assertEquals("Ravi Shah", text(home, R.id.tvFnmId));
    }
}

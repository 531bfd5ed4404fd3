/*
 * Exercises the booking list and a booking's detail against the server's replies. myBookings signs
 * in, taps the drawer's first entry and waits for the grid's adapter. row finds a booking's row by
 * its id, detail taps that row's button and opens the screen it starts, and icon reads which
 * drawable resource a row's status image came from. The first test checks each status icon and one
 * row's texts. The second cancels a pending booking, first with no reason and then with one, and
 * reopens the list to see the result.
 */
package com.example.dell.rivocardesign;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.MyBooking;
import com.example.dell.rivocardesign.Activities.View_MyBooking;
import com.example.dell.rivocardesign.Adapter.Adapter_MyBooking;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: my bookings with their status icons, and job 18: a booking's detail, cancelled with a reason. */
public class MyBookingTest extends ScreenTest {

    /** Signs in and opens My Booking from the drawer's menu; waits for the list. */
    static MyBooking myBookings(String mobile, String password) throws Exception {
        HomePage home = signIn(mobile, password);
        ListView menu = home.findViewById(R.id.lvNaviId);
        // Building the first entry's view straight from the adapter checks that it is My Booking
        // before tapping it, so a reordered menu fails here instead of opening another screen.
        View item = menu.getAdapter().getView(0, null, menu);
        assertEquals("My Booking", ((TextView) item.findViewById(R.id.nav_name)).getText().toString());
        click(item);
        MyBooking screen = follow(home, MyBooking.class);
        // The grid gets its adapter only once the bookings reply has been handled, so row cannot
        // look anything up before this wait ends.
        waitFor(() -> ((GridView) screen.findViewById(R.id.gvBookingId)).getAdapter() != null);
        return screen;
    }

    /** The list's row for the booking id. */
    static View row(MyBooking screen, String bookingId) {
        GridView list = screen.findViewById(R.id.gvBookingId);
        // Rows are matched by getBooking_ID rather than by position, so the order the server lists
        // bookings in does not matter.
        Adapter_MyBooking rows = (Adapter_MyBooking) list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i).getBooking_ID().equals(bookingId)) return rows.getView(i, null, list);
        // Reached when no row carries the id, for example a booking of another account.
        throw new AssertionError(bookingId + " not listed");
    }

    /** Taps the row's detail button and opens the detail screen it starts. */
    static View_MyBooking detail(MyBooking screen, String bookingId) throws Exception {
        click(row(screen, bookingId).findViewById(R.id.btnDetailId));
        return follow(screen, View_MyBooking.class);
    }

    static int icon(View row) {
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // icons are compared by resource id rather than by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.ivStatusId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myBookingsShowEachStatusIcon() throws Exception {
        MyBooking screen = myBookings("9876543210", "123456");
        // ids and icons are parallel arrays: the booking at index i must show the drawable at
        // index i, e.g. BK1006 pending and BK1004 current_ride.
        String[] ids = {"BK1006", "BK1005", "BK1001", "BK1002", "BK1003", "BK1004"};
        int[] icons = {R.drawable.pending, R.drawable.approved, R.drawable.completed, R.drawable.rejected,
                R.drawable.cancelled, R.drawable.current_ride};
        // The booking id is the assertion message, so a failure names the row whose icon differs.
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], icons[i], icon(row(screen, ids[i])));
        View done = row(screen, "BK1001");
        assertEquals("Rs.2295", ((TextView) done.findViewById(R.id.tvPriceId)).getText().toString());
        assertEquals("1 D, 0 Hr", ((TextView) done.findViewById(R.id.tvDaysId)).getText().toString());
        // The start times show minutes only when they are not zero: "10 AM" here against "9:30 AM"
        // on BK1002.
        assertEquals("2 Jan,2027 10 AM", ((TextView) done.findViewById(R.id.tvStartDateId)).getText().toString());
        View rejected = row(screen, "BK1002");
        assertEquals("4 Jan,2027 9:30 AM", ((TextView) rejected.findViewById(R.id.tvStartDateId)).getText().toString());
        assertEquals("4 Jan,2027 6:30 PM", ((TextView) rejected.findViewById(R.id.tvEndDateId)).getText().toString());
    }

    @Test
    public void pendingBookingIsCancelledWithAReason() throws Exception {
        // BK1008 is pending and belongs to a different account from the first test's.
        View_MyBooking detail = detail(myBookings("9833333333", "444444"), "BK1008");
        assertEquals("Booking id:- BK1008", text(detail, R.id.tvBookingId));
        // A pending booking offers Cancel but not Complete.
        assertEquals(View.GONE, detail.findViewById(R.id.flCompleteRideId).getVisibility());
        click(detail, R.id.flCancelRideId);
        // Cancelling asks for confirmation first; its positive button opens the reason popup,
        // which is then the latest dialog.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.ok));
        // An empty reason is refused with a toast and the popup stays open, so its views are
        // reused below.
        assertEquals("please enter valid cancel reason!!!", toast());
        ((TextView) popup.findViewById(R.id.reason_cancel)).setText(" plans   changed ");
        click(popup.findViewById(R.id.ok));
        follow(detail, HomePage.class);
        assertEquals("Your car has been cancelled successfully!!!", toast());

        // A fresh sign-in builds a new list, so the icon reflects the status the server now holds.
        MyBooking list = myBookings("9833333333", "444444");
        assertEquals(R.drawable.cancelled, icon(row(list, "BK1008")));
        View_MyBooking cancelled = detail(list, "BK1008");
        // Once cancelled, the detail hides Cancel and shows the reason under the "Cancel Reason"
        // label.
        assertEquals(View.GONE, cancelled.findViewById(R.id.flCancelRideId).getVisibility());
        assertEquals("Cancel Reason", text(cancelled, R.id.tvCanRejId));
        assertEquals("plans changed", text(cancelled, R.id.tvCancelId));
    }
}

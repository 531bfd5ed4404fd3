/*
 * Tests the car list screen that a home-screen search opens. cars() builds the search intent with
 * location, trip type and the two dates, opens the screen, and waits until the list has an
 * adapter. row(), item() and text() read rows by having the adapter build each one directly, so a
 * test can read any car's row without scrolling. The tests cover hourly tier prices and free
 * kilometres, the features popup, moving the tier highlight, the fuel filter, the hand-off to the
 * booking summary for both trip types, how spans across noon and midnight are counted, and which
 * month range the server is asked for.
 */
package com.example.dell.rivocardesign;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.AllCar;
import com.example.dell.rivocardesign.Activities.Continue;
import com.example.dell.rivocardesign.Models.model_car;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the car list for the dates, job 14: booking a car from it, issue 8: noon and the month sent. */
public class CarListTest extends ScreenTest {

    /**
     * Latitude and longitude as one comma-joined string; the delivery test also expects it to
     * reach the summary unchanged as Lat_Long.
     */
    static final String NAVRANGPURA = "23.0365,72.5611";

    /** The car list as HomePage's Find car starts it, with its reply handled. */
    static AllCar cars(String type, String latLng, String from, String to) throws Exception {
        // Dates go in the same "day Mon,year : hh AM" text that the home screen shows and
        // forwards, as HomeTest checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCar.class)
                .putExtra("lat_lng", latLng).putExtra("location", "Navrangpura, Ahmedabad, Gujarat, India")
                .putExtra("type", type).putExtra("start_date", from).putExtra("end_date", to);
        AllCar cars = open(AllCar.class, intent);
        // A set adapter is taken as the sign that the server reply has been turned into rows;
        // reading rows any earlier would find no adapter at all.
        waitFor(() -> ((ListView) cars.findViewById(R.id.lll)).getAdapter() != null);
        return cars;
    }

    /** The list row the adapter draws for this car, or null when the car is not listed. */
    static View row(AllCar cars, String name) {
        ListView list = (ListView) cars.findViewById(R.id.lll);
        // Walks every adapter position and returns the first row whose car name matches. Each row
        // is built fresh, so it shows the adapter's state at that moment and must be fetched again
        // after that state changes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = item(list, i);
            if (name.equals(text(row, R.id.car_name))) return row;
        }
        return null;
    }

    static View item(AdapterView<?> list, int i) {
        // A null convertView makes the adapter inflate a new view for position i, so no layout
        // pass or scrolling is needed first.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks "With Fuel" in the filter popup. */
    static void withFuel(AllCar cars) {
        click(cars, R.id.tvFilterId);
        // The filter opens as a dialog, so the latest dialog is the popup. Its first grid option
        // must read With Fuel before its radio button is ticked and Done is pressed.
        Dialog filter = ShadowDialog.getLatestDialog();
        View option = item((AdapterView<?>) filter.findViewById(R.id.gridview), 0);
        assertEquals("With Fuel", text(option, R.id.text));
        click(option.findViewById(R.id.rbId));
        click(filter.findViewById(R.id.llDoneId));
    }

    @Test
    public void carListPricesTheTiersForTheHoursWithFreeKmFeaturesAndFuelFilter() throws Exception {
        // 10 AM to 03 PM on one day is five hours, which the header shows as 0 D, 5 Hr.
        AllCar cars = cars("Self Pick-up", NAVRANGPURA, "5 Jun,2027 : 10 AM", "5 Jun,2027 : 03 PM");
        assertEquals("0 D, 5 Hr", text(cars, R.id.tvTotDaysId));
        View swift = row(cars, "Maruti Swift");
        // without fuel: 80 / 95 / 110 an hour, 10 / 12 / 15 km an hour free
        assertEquals("Rs. 400", text(swift, R.id.tvLitePriceId));
        assertEquals("Rs. 475", text(swift, R.id.tvClassicPriceId));
        assertEquals("Rs. 550", text(swift, R.id.tvXcelPriceId));
        assertEquals("50 KMS FREE", text(swift, R.id.tvFreeLiteKMId));
        assertEquals("60 KMS FREE", text(swift, R.id.tvClassicFreeKMId));
        assertEquals("75 KMS FREE", text(swift, R.id.tvXcelFreeKMId));
        assertEquals("5 Seater", text(swift, R.id.tvSeatId));
        // five features: three and "More", which shows them all
        AdapterView<?> features = (AdapterView<?>) swift.findViewById(R.id.subll);
        assertEquals(4, features.getAdapter().getCount());
        // Position 3 is the More cell; clicking it opens an alert that lists every feature, one
        // per line.
        click(item(features, 3));
        assertEquals("AC\nMusic System\nPower Steering\nAirbags\nBluetooth",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // tier choice moves the highlight
        assertNotNull(swift.findViewById(R.id.llLiteId).getBackground());
        click(swift.findViewById(R.id.llXcelId));
        // The row is built again because the earlier view came from before the click. The new
        // build shows the highlight cleared from Lite and set on Xcel.
        swift = row(cars, "Maruti Swift");
        assertNull(swift.findViewById(R.id.llLiteId).getBackground());
        assertNotNull(swift.findViewById(R.id.llXcelId).getBackground());
        withFuel(cars);
        // With fuel, the same five hours cost 550 on Lite, which is 110 an hour.
        assertEquals("Rs. 550", text(row(cars, "Maruti Swift"), R.id.tvLitePriceId));
    }

    @Test
    public void bookingOpensTheSummaryForSelfPickUpAndAfterTheRoadDistanceForDelivery() throws Exception {
        // 10 AM to 02 PM is four hours, which the summary receives as totalhr 4.
        AllCar cars = cars("Self Pick-up", NAVRANGPURA, "6 Jun,2027 : 10 AM", "6 Jun,2027 : 02 PM");
        click(row(cars, "Hyundai Creta").findViewById(R.id.btnBookId));
        Intent summary = next(cars);
        assertEquals(Continue.class.getName(), summary.getComponent().getClassName());
        assertEquals("2", summary.getStringExtra("car_id"));
        assertEquals(4, summary.getLongExtra("totalhr", 0));
        // Car_ID2 is read from the reply (empty there), as Car_ID1 is
        assertEquals("", ((model_car) summary.getSerializableExtra("model")).getCar_ID2());

        // Location access is granted before the delivery run, so that path runs with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        cars = cars("Delivery", NAVRANGPURA, "6 Jun,2027 : 10 AM", "6 Jun,2027 : 02 PM");
        click(row(cars, "Hyundai Creta").findViewById(R.id.btnBookId));
        summary = next(cars);
        assertEquals(Continue.class.getName(), summary.getComponent().getClassName());
        // 1880 m by road from the delivery point
        assertEquals("1.88", summary.getStringExtra("km"));
        assertEquals(NAVRANGPURA, summary.getStringExtra("Lat_Long"));
    }

    @Test
    public void durationCountsNoonAndMidnightAndPricesFollowIt() throws Exception {
        // Each case gives start, end, the expected duration text and the expected Lite price at 80
        // an hour. 12 PM counts as noon: 10 AM to 12 PM is 2 h (160). 12 AM counts as midnight: 12
        // AM to 12 PM is 12 h (960). 10 PM to 02 AM two days later is 28 h, shown as 1 D, 4 Hr,
        // and 28 × 80 = 2240.
        String[][] cases = {
                {"5 Jun,2027 : 10 AM", "5 Jun,2027 : 12 PM", "0 D, 2 Hr", "160"},
                {"5 Jun,2027 : 12 PM", "5 Jun,2027 : 06 PM", "0 D, 6 Hr", "480"},
                {"5 Jun,2027 : 12 AM", "5 Jun,2027 : 12 PM", "0 D, 12 Hr", "960"},
                {"5 Jun,2027 : 10 PM", "7 Jun,2027 : 02 AM", "1 D, 4 Hr", "2240"}};
        for (String[] c : cases) {
            AllCar cars = cars("Self Pick-up", NAVRANGPURA, c[0], c[1]);
            // The start and end times are used as the assertion message, so a failing case names
            // itself.
            assertEquals(c[0] + " TO " + c[1], c[2], text(cars, R.id.tvTotDaysId));
            assertEquals("Rs. " + c[3], text(row(cars, "Maruti Swift"), R.id.tvLitePriceId));
        }
    }

    @Test
    public void theServerIsAskedForTheMonthsShown() throws Exception {
        // BK1005 holds the Creta 10-12 Feb 2027 and BK1004 the Swift 5-7 Jan 2027: a month off at
        // either end would list the Creta or hide the Swift
        AllCar cars = cars("Self Pick-up", NAVRANGPURA, "6 Feb,2027 : 10 AM", "11 Feb,2027 : 10 AM");
        // The Swift must stay listed and the Creta must be hidden, so the months sent to the
        // server must be exactly the months the search covers.
        assertNotNull(row(cars, "Maruti Swift"));
        assertNull(row(cars, "Hyundai Creta"));
    }
}

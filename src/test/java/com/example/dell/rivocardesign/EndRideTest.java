/*
 * Tests ending a ride. The detail of a current booking leads to the end-journey screen, where
 * three QR codes must be scanned in order, each scan unlocking the next slot. After that, extra
 * hours and km are entered and the payment screen adds them to the total. scan() and show() build
 * a camera frame holding an encoded QR code and feed it to the real scanner view through
 * reflection and the shadow camera, then wait for the result to be handled. Tests run in name
 * order because only the last one completes BK1007, which the first one still needs in progress.
 */
package com.example.dell.rivocardesign;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.End_Journey;
import com.example.dell.rivocardesign.Activities.End_JourneyPayment;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.MyBooking;
import com.example.dell.rivocardesign.Activities.View_MyBooking;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static com.example.dell.rivocardesign.MyBookingTest.detail;
import static com.example.dell.rivocardesign.MyBookingTest.icon;
import static com.example.dell.rivocardesign.MyBookingTest.myBookings;
import static com.example.dell.rivocardesign.MyBookingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: ending user 4's current ride BK1007 (car RC1003) by scanning the car's three QR codes,
 * and job 20: its payment. Only the last test (by name) completes the ride, so they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndRideTest extends ScreenTest {

    @Before
    public void backCamera() {
        // Before each test, camera 0 is registered as back facing and mounted at 90 degrees, so
        // the scanner has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    static End_Journey endJourney() throws Exception {
        // Signs in as the user who holds BK1007, using MyBookingTest's helpers, then opens that
        // booking and presses Complete Ride.
        View_MyBooking detail = detail(myBookings("9811111111", "222222"), "BK1007");
        click(detail, R.id.flCompleteRideId);
        return follow(detail, End_Journey.class);
    }

    /**
     * Taps the slot and holds the QR code before the real scanner view: Robolectric's camera hands it
     * one NV21 frame (the device's part, see ANDROID-BUILD.md); then waits for the server's answer.
     */
    static void scan(End_Journey screen, int slot, String code) throws Exception {
        click(screen, slot);
        show(screen, code);
    }

    /** Holds the QR code before the scanner that is open. */
    static void show(End_Journey screen, String code) throws Exception {
        // Private fields are read by reflection. mCameraWrapper becomes non-null once the scanner
        // has opened the camera, so the wait covers that opening.
        ZXingScannerView scanner = ReflectionHelpers.getField(screen, "mScannerView");
        waitFor(() -> ReflectionHelpers.getField(scanner, "mCameraWrapper") != null);
        // Runs 100 ms of queued main-thread work in virtual time, so the preview's setup can
        // finish before it is forced to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((CameraPreview) ReflectionHelpers.getField(scanner, "mPreview")).showCameraPreview();
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(scanner, "mCameraWrapper")).mCamera;
        // The preview size comes from the shadow camera's parameters; w and h are the landscape
        // frame's width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // the scanner turns the frame to portrait (h wide, w high) and reads inside this box
        Rect box = scanner.getFramingRectInPreview(h, w);
        // A square QR code with the box's shorter side fits wholly inside the framing box.
        int side = Math.min(box.width(), box.height());
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is w × h luminance bytes followed by half as many chroma bytes, hence w *
        // h * 3 / 2. Only the luminance plane is written here; the chroma bytes keep Java's
        // default of zero.
        byte[] frame = new byte[w * h * 3 / 2];
        // r runs over the w rows and c over the h columns of the portrait image. Pixel (c, r) is
        // stored at landscape x = r, y = h - 1 - c, so the scanner's turn to portrait puts it back
        // in place. For example, if h were 480, portrait (0, 0) would land at index 479 × w, the
        // first byte of the last landscape row.
        for (int r = 0; r < w; r++)
            for (int c = 0; c < h; c++) {
                int x = c - box.left, y = r - box.top;
                // x and y are offsets from the box's top-left corner. QR modules are black (0) and
                // every other pixel is white (255).
                boolean dark = x >= 0 && y >= 0 && x < side && y < side && qr.get(x, y);
                frame[r + (h - 1 - c) * w] = (byte) (dark ? 0 : 255);
            }
        // Hands the frame once to the preview callback that the scanner registered, as a real
        // camera would.
        shadowOf(camera).invokePreviewCallback(frame);
        // Results are read only after the scan slot can be found again and the latest dialog has
        // closed.
        waitFor(() -> screen.findViewById(R.id.ivScan1Id) != null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void a_scansGoInOrderAndAWrongCodeIsRefused() throws Exception {
        End_Journey screen = endJourney();
        // Before any scan, only slot 1 can be clicked; slots 2 and 3 get listeners as the earlier
        // scans succeed.
        assertFalse(screen.findViewById(R.id.ivScan2Id).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.ivScan3Id).hasOnClickListeners());
        click(screen, R.id.ConfirmToContinueId);
        assertEquals("Please scan QR code Properly", toast());

        // Code B belongs in slot 2, so reading it in slot 1 is refused and slot 2 stays locked.
        scan(screen, R.id.ivScan1Id, "RC1003-QR-B");
        assertEquals("Please scan valid qr code!!!", toast());
        assertFalse(screen.findViewById(R.id.ivScan2Id).hasOnClickListeners());
        assertFalse(text(screen, R.id.tvStatus1Id).startsWith("scanned"));

        // The right code marks slot 1 "scanned " (with a trailing space), removes its listener so
        // it cannot be scanned twice, and unlocks slot 2 only.
        scan(screen, R.id.ivScan1Id, "RC1003-QR-A");
        assertEquals("scanned ", text(screen, R.id.tvStatus1Id));
        assertFalse(screen.findViewById(R.id.ivScan1Id).hasOnClickListeners());
        assertTrue(screen.findViewById(R.id.ivScan2Id).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.ivScan3Id).hasOnClickListeners());

        // leaving the app while scanning releases the camera; coming back opens it again
        click(screen, R.id.ivScan2Id);
        ZXingScannerView scanner = ReflectionHelpers.getField(screen, "mScannerView");
        waitFor(() -> ReflectionHelpers.getField(scanner, "mCameraWrapper") != null);
        // Pause and resume go through instrumentation so the activity's own lifecycle methods run.
        // show() then waits for the reopened camera instead of clicking the slot again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        assertNull(ReflectionHelpers.getField(scanner, "mCameraWrapper"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        show(screen, "RC1003-QR-B");
        assertEquals("scanned ", text(screen, R.id.tvStatus2Id));
    }

    @Test
    public void b_detailAddsExtraChargesToTheTotal() throws Exception {
        // Another user, whose past and current bookings carry fixed charges.
        MyBooking list = myBookings("9876543210", "123456");
        // BK1001: 24 h, 2 extra hours at 120 and 15 extra km at 9 on 1920
        View_MyBooking done = detail(list, "BK1001");
        assertEquals("1 D, 0 Hr", text(done, R.id.tvTotalDaysId));
        // 2 × 120 = 240 and 15 × 9 = 135; added to 1920 they give 2295.
        assertEquals("Rs. 240", text(done, R.id.tvExtraHChargeId));
        assertEquals("Rs. 135", text(done, R.id.tvExtraKChargeId));
        assertEquals("Rs. 2295", text(done, R.id.tvGrandTotalId));
        // BK1004: 48 h, no extras yet on 6738.8
        View_MyBooking current = detail(list, "BK1004");
        assertEquals("2 D, 0 Hr", text(current, R.id.tvTotalDaysId));
        assertEquals("Rs. 0", text(current, R.id.tvExtraHChargeId));
        // With no extras, the grand total is the booking amount as stored, decimal included.
        assertEquals("Rs. 6738.8", text(current, R.id.tvGrandTotalId));
    }

    @Test
    public void c_rideEndsAfterThreeScansAndPayment() throws Exception {
        End_Journey screen = endJourney();
        scan(screen, R.id.ivScan1Id, "RC1003-QR-A");
        scan(screen, R.id.ivScan2Id, "RC1003-QR-B");
        scan(screen, R.id.ivScan3Id, "RC1003-QR-C");
        assertEquals("scanned ", text(screen, R.id.tvStatus3Id));
        click(screen, R.id.ConfirmToContinueId);
        // After all three scans, Confirm still refuses until extra hours are entered.
        assertEquals("please enter extra hours!!", toast());
        type(screen, R.id.etEHrId, "3");
        type(screen, R.id.etExtraKmId, "20");
        click(screen, R.id.ConfirmToContinueId);

        // 3 extra hours at 180 and 20 extra km at 12 on 3600
        End_JourneyPayment pay = follow(screen, End_JourneyPayment.class);
        // 3 × 180 = 540 and 20 × 12 = 240; with 3600 that makes 4380.
        assertEquals("Rs. 540", text(pay, R.id.tvExtraHChargeId));
        assertEquals("Rs. 240", text(pay, R.id.tvExtraKChargeId));
        assertEquals("Rs. 4380", text(pay, R.id.tvGrandTotalId));
        click(pay, R.id.flCompleteRideId);
        follow(pay, HomePage.class);

        MyBooking list = myBookings("9811111111", "222222");
        // In the reloaded list, BK1007 shows the completed icon and the new total, printed with no
        // space after "Rs.". Its detail then hides Complete Ride.
        View done = row(list, "BK1007");
        assertEquals(R.drawable.completed, icon(done));
        assertEquals("Rs.4380", ((TextView) done.findViewById(R.id.tvPriceId)).getText().toString());
        assertEquals(View.GONE, detail(list, "BK1007").findViewById(R.id.flCompleteRideId).getVisibility());
    }
}

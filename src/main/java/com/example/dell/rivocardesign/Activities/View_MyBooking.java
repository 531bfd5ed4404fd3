/*
 * Shows the details of one booking, which arrives in the launching Intent as a serialized
 * modelBooking under "model", and lets the user cancel it or move on to ending the journey. init
 * reads the model, fills every view, splits total hours into days and hours, works out the
 * extra-hour and extra-km charges, and shows or hides sections by the numeric status. The model is
 * kept in a field and used by every later handler, so init must run first, as onCreate does.
 * Tapping the cancel frame runs cancelRide, which sends the cancellation through helper_task; the
 * reply arrives in iCancelRide. Tapping the complete frame opens End_Journey with the same model.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dell.rivocardesign.Fonts.EditText_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelBooking;
import com.example.dell.rivocardesign.RevoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class View_MyBooking extends Activity implements View.OnClickListener {

    /**
     * Read from the Intent in init and shared by the cancel request, the address tap and the
     * End_Journey launch.
     */
    modelBooking model;
    TextView_SemiBold tvCancel_EndJourney;
    /**
     * Reason popup; cancelRide creates a new one on each call, and it is only set up and shown
     * after the user answers YES.
     */
    Dialog dialog1;
    int totalhr = 0;
    Utils utils;
    /**
     * Set in init: Extra_total is the extra-hour charge plus the extra-km charge, and G_total adds
     * the booking's Grand_Total to both.
     */
    Double G_total = 0.00, Extra_total = 0.00;
    /**
     * Extra hours and extra kilometres, parsed as integers from the model in init; non-numeric
     * text throws NumberFormatException there.
     */
    int e_hr, e_km;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__my_booking);

        // Must be created before init, which uses utils for prices, logging and toasts.
        utils = new Utils(this);

        init();
    }

    /**
     * Two-step cancel: a yes/no confirmation, then a popup that asks for a reason before anything
     * is sent.
     */
    void cancelRide() {
        dialog1 = new Dialog(this);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setMessage("Are you sure you want to Cancel Ride??");
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The title feature has to be requested before setContentView, because Android
                // rejects window features requested after content is added.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.popup_cancelreason);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Starts from the dialog's current window attributes and changes only width and
                // height, so the popup spans the screen width and fits its content in height.
                layoutParams.copyFrom(dialog1.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog1.getWindow().setAttributes(layoutParams);
                dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                // Back and outside taps can't close the popup; only the cancel button or a
                // successful request leaves it.
                dialog1.setCancelable(false);

                final EditText_Medium etCancelReason = (EditText_Medium) dialog1.findViewById(R.id.reason_cancel);

                (dialog1.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ArrayList<NameValuePair> param = new ArrayList<>();

                        // The reason is trimmed, so a reason made only of spaces counts as empty.
                        String Cancel = etCancelReason.getText().toString().trim();

                        param.add(new BasicNameValuePair("Booking_ID", model.getBooking_ID()));
                        param.add(new BasicNameValuePair("Status", "4"));
                        // The parameters are built before the check below, but they are only sent
                        // when the reason is non-empty; the reason text passes through
                        // utils.replaceWithPattern first.
                        param.add(new BasicNameValuePair("Reason", utils.replaceWithPattern(Cancel)));
                        // On an empty reason the toast shows and the popup stays open for another
                        // try.
                        if (Cancel == null || Cancel.trim().length() == 0) {
                            utils.showTost("please enter valid cancel reason!!!");
                        } else {
                            if (utils.isNetworkAvailable()) {
                                // Sends Booking_ID, Status "4" and Reason as a GET to
                                // Cancel_Status.aspx; the JSON reply goes to iCancelRide.
                                new helper_task(View_MyBooking.this, iCancelRide, param, Utils.method.GET, "Cancel_Status.aspx", "", null, null).execute();
                            } else {
                                utils.showTost("no internet available!!");
                            }
                        }
                    }
                });

                (dialog1.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Handles the cancel reply: a null reply is ignored, and a missing "success" key throws inside
     * the try and is only logged. On "1" the user is sent to HomePage with the task cleared, so
     * this screen and the back stack are dropped.
     */
    helper_task.Ihelper iCancelRide = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject obj) {

            utils.print("iCancelRide Detail-:" + obj);

            if (obj != null) {
                try {
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        utils.showTost("Your car has been cancelled successfully!!!");
                        startActivity(new Intent(View_MyBooking.this, HomePage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else {
                        utils.showTost("Somthing went to wrong with cancelling car!!!");
                    }
                } catch (Exception e) {
                    utils.print("iCancelRide " + e);
                }
            }
        }
    };

    public void init() {
        tvCancel_EndJourney = (TextView_SemiBold) findViewById(R.id.tvCancelRideId);
        model = (modelBooking) getIntent().getSerializableExtra("model");

        // Status codes as used in this file: 0 and 1 allow cancelling, 2 shows the completed bill,
        // 3 is rejected, 4 is cancelled, 5 allows ending the ride.
        int status = Integer.parseInt(model.getStatus());

        ((TextView_Medium) findViewById(R.id.tvBookingId)).setText("Booking id:- " + model.getBooking_ID());
        ((TextView_Medium) findViewById(R.id.tvCancelId)).setText(model.getReason());
        ((TextView_Medium) findViewById(R.id.tvCanRejId)).setText(status == 3 ? "Rejection Reason" : status == 4 ? "Cancel Reason" : "");


        ((TextView_SemiBold) findViewById(R.id.tvCarNameId)).setText(model.getCar_Name());
        ((TextView_Medium) findViewById(R.id.tvCarCategoryId)).setText(model.getCar_Type());
        ((TextView_Medium) findViewById(R.id.tvCarColorId)).setText(model.getColor());
        ((TextView_Medium) findViewById(R.id.tvToAddressId)).setText(model.getDrop_Location());
        ((TextView_Medium) findViewById(R.id.tvPickDateId)).setText(model.getStart_Date());
        ((TextView_Medium) findViewById(R.id.tvEndDateId)).setText(model.getEnd_Date());

        // If Final_Grand_Total doesn't parse, the price view keeps its layout text.
        try {
            ((TextView_Medium) findViewById(R.id.tvPriceId)).setText(utils.convertPrice(Double.parseDouble(model.getFinal_Grand_Total())));
        } catch (Exception e) {

        }
        // The cast applies to t_hor before the division. Example: 50 hours gives day 2 and 50 - 48
        // = 2, shown as "2 D, 2 Hr".
        long t_hor = Long.parseLong(model.getTotal_Hours());
        int day = (int) t_hor / 24;
        utils.print(day + " D, " + (t_hor - (day * 24)) + " Hr");
        ((TextView_Medium) findViewById(R.id.tvTotalDaysId)).setText(day + " D, " + (t_hor - (day * 24)) + " Hr");
        ((TextView_Medium) findViewById(R.id.tvTotalDaysId1)).setText(day + " D, " + (t_hor - (day * 24)) + " Hr");

        ((TextView_Medium) findViewById(R.id.tvSelforDelId)).setText(model.getPick_Up().trim().equalsIgnoreCase("0") ? "Delivery" : "Self Pick-up");
        // The image URL is the Const.image prefix followed by the booking's image name.
        ImageLoader.getInstance().displayImage(Const.image + model.getImage(), (ImageView) findViewById(R.id.profile_image), RevoApplication.Imageoptions, null);

        FrameLayout flCancelRide = (FrameLayout) findViewById(R.id.flCancelRideId);

        // The reason block is shown only for rejected (3) or cancelled (4) bookings, matching the
        // label chosen above.
        if (status != 3 && status != 4) {
            ((LinearLayout) findViewById(R.id.llCancelId)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.llCancelId)).setVisibility(View.VISIBLE);
        }

        flCancelRide.setOnClickListener(this);
        // Cancelling is offered only while status is 0 or 1.
        flCancelRide.setVisibility(status == 0 || status == 1 ? View.VISIBLE : View.GONE);
        (findViewById(R.id.tvToAddressId)).setOnClickListener(this);



        FrameLayout flCompleteRide = (FrameLayout) findViewById(R.id.flCompleteRideId);
        ((LinearLayout) findViewById(R.id.llCompleteId)).setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.llPendingId)).setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        // The end-journey button appears only for status 5.
        flCompleteRide.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
        flCompleteRide.setOnClickListener(this);


        e_hr=Integer.parseInt(model.getExtra_Hr());
        e_km=Integer.parseInt(model.getExtra_Km());

        ((TextView_Medium) findViewById(R.id.tvTAmountId)).setText("Rs. "+model.getAmount());
        ((TextView_Medium) findViewById(R.id.coupon_discountId)).setText("Rs. "+model.getDiscount_Price());
        ((TextView_Medium) findViewById(R.id.coupon_perId)).setText(model.getDiscount()+" %");
        ((TextView_Medium) findViewById(R.id.tvGTotalId)).setText("Rs. "+model.getGrand_Total());

        // Example: 3 extra hours at 100.0 gives 300.0, and 10 extra km at 8.0 gives 80.0, so
        // Extra_total is 380.0.
        Double total_hr = e_hr * (Double.parseDouble(model.getPrice_Per_Extra_Hr()));
        Double total_km = e_km * (Double.parseDouble(model.getPrice_Per_Extra_Km()));

        Extra_total=total_hr+total_km;

        ((TextView_Medium) findViewById(R.id.tvExtraKChargeId)).setText("Rs. "+utils.convertPrice(total_km));
        ((TextView_Medium) findViewById(R.id.tvExtraHChargeId)).setText("Rs. "+utils.convertPrice(total_hr));
        ((TextView_Medium) findViewById(R.id.tvExtraHourId)).setText(e_hr+"");
        ((TextView_Medium) findViewById(R.id.tvExtraKMId)).setText(e_km+"");

        // Continuing the example, a Grand_Total of 1000 gives G_total 1380.0.
        G_total=total_hr+total_km+Double.parseDouble(model.getGrand_Total());
        ((TextView_Medium) findViewById(R.id.tvGrandTotalId)).setText("Rs. "+utils.convertPrice(G_total));

        ((LinearLayout) findViewById(R.id.llDId)).setVisibility(model.getPick_Up().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);
        (findViewById(R.id.llBackId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the cancel frame, the complete frame and the drop-address text,
        // dispatching on view id.
        switch (v.getId()) {
            case R.id.flCancelRideId:
                cancelRide();
                break;
            case R.id.flCompleteRideId:
                // Passes the same booking model on, under the same "model" key this screen reads.
                startActivity(new Intent(this, End_Journey.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("model", model));
                break;
            case R.id.tvToAddressId:
                utils.showAddress(model.getDrop_Location());
                break;
        }
    }
}

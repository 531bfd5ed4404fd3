/*
 * Shows the final bill for a finished trip and submits it. It reads the booking model and the
 * extra hours and km from the intent, splits the booked hours into days and hours, prices the
 * extras at the model's per-unit rates and adds them to the model's grand total. The current time
 * is shown and later sent as the end date. Tapping complete posts everything to
 * Update_Journey.aspx, and a success reply goes back to HomePage.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelBooking;
import com.drasavex.rc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class End_JourneyPayment extends Activity {

    Utils utils;
    modelBooking model;
    TextView_Medium tvTime;
    /**
     * e_hr and e_km fall back to 0 when the extras are missing, which prices the extras at 0.0.
     */
    int totalhr = 0, e_hr, e_km;
    Double G_total = 0.0, Extra_total = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end__journey_payment);
        utils = new Utils(this);
        model = (modelBooking) getIntent().getSerializableExtra("model");
        e_hr = getIntent().getIntExtra("e_hr", 0);
        e_km = getIntent().getIntExtra("e_km", 0);

        totalhr = Integer.parseInt(model.getTotal_Hours());
        // Whole days and the remaining hours come from integer division. For example 50 total
        // hours gives days 2 and hr 2, shown as "2 D, 2 Hr".
        int days = totalhr / 24;
        int hr = totalhr - (days * 24);
        ((TextView_Medium) findViewById(R.id.tvTotalDaysId)).setText(days + " D, " + hr + " Hr");

        ((TextView_Medium) findViewById(R.id.tvTAmountId)).setText("Rs. " + model.getAmount());
        ((TextView_Medium) findViewById(R.id.coupon_discountId)).setText("Rs. " + model.getDiscount_Price());
        ((TextView_Medium) findViewById(R.id.coupon_perId)).setText(model.getDiscount() + " %");
        ((TextView_Medium) findViewById(R.id.tvGTotalId)).setText("Rs. " + model.getGrand_Total());

        // Worked example: 3 extra hours at a rate of 100 gives 300.0, and 20 extra km at a rate of
        // 5 gives 100.0.
        Double extra_hr = e_hr * Double.parseDouble(model.getPrice_Per_Extra_Hr());
        Double extra_km = e_km * Double.parseDouble(model.getPrice_Per_Extra_Km());

        // The same sum is added to the parsed grand total in G_total, so with the figures above
        // and a grand total of 1500 the new total is 1900.0.
        Extra_total = extra_hr+extra_km;

        ((TextView_Medium) findViewById(R.id.tvExtraKChargeId)).setText("Rs. " + utils.convertPrice(extra_km));
        ((TextView_Medium) findViewById(R.id.tvExtraHChargeId)).setText("Rs. " + utils.convertPrice(extra_hr));

        ((TextView_Medium) findViewById(R.id.tvExtraHourId)).setText("" + e_hr);
        ((TextView_Medium) findViewById(R.id.tvExtraKMId)).setText("" + e_km);

        /** Set Final Values**/
        G_total = (extra_hr + extra_km) + Double.parseDouble(model.getGrand_Total());

        ((TextView_Medium) findViewById(R.id.tvGrandTotalId)).setText("Rs. " + utils.convertPrice(G_total));

        ((TextView_Medium) findViewById(R.id.tvPriceId)).setText("" + utils.convertPrice(G_total));

        // Uses the default locale. The text shown here is read back from tvTime as
        // End_Journey_Date when the ride is completed.
        Date currentTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy,HH:mm a");
        String currentDateTimeString = sdf.format(currentTime);

        tvTime = (TextView_Medium) findViewById(R.id.tvTimeId);
        tvTime.setText(currentDateTimeString);

        findViewById(R.id.flCompleteRideId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Car_ID1 to Car_ID3 are the codes End_Journey stored on the model. A slot that
                // was never set is sent as "null" because of the "" + concatenation.
                List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("Booking_ID", "" + model.getBooking_ID()));
                nameValuePairList.add(new BasicNameValuePair("Car_ID", model.getCar_ID()));
                nameValuePairList.add(new BasicNameValuePair("Car_ID1", "" + model.getCar_ID1()));
                nameValuePairList.add(new BasicNameValuePair("Car_ID2", "" + model.getCar_ID2()));
                nameValuePairList.add(new BasicNameValuePair("Car_ID3", "" + model.getCar_ID3()));
                nameValuePairList.add(new BasicNameValuePair("End_Journey_Date", tvTime.getText().toString().trim()));
                nameValuePairList.add(new BasicNameValuePair("Extra_Hr", "" + e_hr));
                nameValuePairList.add(new BasicNameValuePair("Extra_Km", "" + e_km));
                // The total is sent as the same convertPrice string that is shown on screen.
                nameValuePairList.add(new BasicNameValuePair("Final_Grand_Total", "" + utils.convertPrice(G_total)));

                utils.print("Param " + nameValuePairList);
                if (utils.isNetworkAvailable()) {
                    new helper_task(End_JourneyPayment.this, iGet, nameValuePairList, Utils.method.POST, "Update_Journey.aspx", "", null, null).execute();
                } else {
                    utils.showTost("no internet available");
                }
            }
        });
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A success value of "1", trimmed and in any letter case, clears the stack up to HomePage. Any
     * other value, or any exception while reading the reply, shows a retry toast. A null reply
     * does nothing.
     */
    helper_task.Ihelper iGet = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject in) {
            if (in != null) {
                try {
                    if (in.getString("success").trim().equalsIgnoreCase("1")) {
                        startActivity(new Intent(End_JourneyPayment.this, HomePage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else
                        utils.showTost("Please Try Again!!!");
                } catch (Exception e1) {
                    utils.showTost("Please Try Again!!!");
                }
            }
        }
    };
}

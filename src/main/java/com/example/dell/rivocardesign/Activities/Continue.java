/*
 * Shows a booking summary before the booking is confirmed. It reformats the start and end date
 * extras for display, fills the user's name, email and mobile from the preferences held by Utils,
 * and shows the location and type extras. The continue button passes the incoming extras on to
 * Confirm_booking and adds a Pick_Up flag derived from the type. Two header labels show and hide
 * the sections l1 and l2.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dell.rivocardesign.Fonts.TextView_Regular;
import com.example.dell.rivocardesign.Helper.Utils;
import com.drasavex.rc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Continue extends Activity {
    TextView_Regular tvStartDate, tvEndDate, tvType;
    LinearLayout l1, l2;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continu);
        utils = new Utils(this);
        tvStartDate = (TextView_Regular) findViewById(R.id.tvStartDateId);
        tvEndDate = (TextView_Regular) findViewById(R.id.tvEndDateId);
        // change() returns null when the extra does not match its input pattern, so the view then
        // shows no date.
        tvStartDate.setText(change(getIntent().getStringExtra("start_date")));
        tvEndDate.setText(change(getIntent().getStringExtra("end_date")));
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);

        // The fields are pointed at the name, email and mobile views only after the date views are
        // filled. The dates stay on screen because only the references move, not the text.
        tvStartDate = (TextView_Regular) findViewById(R.id.tvFirstNameId);
        tvEndDate = (TextView_Regular) findViewById(R.id.tvEmailId);
        tvType = (TextView_Regular) findViewById(R.id.tvMnoId);

        TextView_Regular tvLoc = (TextView_Regular) findViewById(R.id.tvLocationId);

        // Each preference falls back to an empty string when the key is absent.
        tvStartDate.setText(utils.prefs.getString("FullName", ""));
        tvEndDate.setText(utils.prefs.getString("EmailID", ""));
        tvType.setText(utils.prefs.getString("Mobile_Number", ""));
        tvLoc.setText(getIntent().getStringExtra("location"));
        ((TextView_Regular) findViewById(R.id.tvTypeId)).setText(getIntent().getStringExtra("type"));

        Button btnCont = (Button) findViewById(R.id.bookingcontin);
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Continue.this, Confirm_booking.class);
                // A type of "Delivery", in any letter case, gives Pick_Up "0". Any other type
                // gives "1".
                i.putExtra("Pick_Up", getIntent().getStringExtra("type").equalsIgnoreCase("Delivery") ? "0" : "1");
                i.putExtra("car_id", getIntent().getStringExtra("car_id"));
                i.putExtra("end_date", getIntent().getStringExtra("end_date"));
                i.putExtra("start_date", getIntent().getStringExtra("start_date"));
                i.putExtra("location", getIntent().getStringExtra("location"));
                i.putExtra("Is_With_Fuel", getIntent().getStringExtra("Is_With_Fuel"));
                i.putExtra("Lat_Long", getIntent().getStringExtra("Lat_Long"));
                i.putExtra("km", getIntent().getStringExtra("km"));
                utils.print("km " + getIntent().getStringExtra("km"));
                // totalhr is read as a long that defaults to 0 and is passed on as a long. The
                // model is passed on as the same Serializable extra.
                i.putExtra("totalhr", getIntent().getLongExtra("totalhr", 0));
                i.putExtra("model", getIntent().getSerializableExtra("model"));

                // NEW_TASK together with CLEAR_TOP clears any activities above an existing
                // Confirm_booking instead of stacking another one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView lc1 = (TextView) findViewById(R.id.lc1);

        lc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A VISIBLE l1 becomes GONE. Every other state, INVISIBLE included, becomes
                // VISIBLE.
                l1.setVisibility(l1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        TextView lc2 = (TextView) findViewById(R.id.lc2);

        lc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A GONE l2 becomes VISIBLE. Every other state, INVISIBLE included, becomes GONE.
                // This test is the reverse of the one used for l1.
                l2.setVisibility(l2.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * The input is parsed with the English pattern "dd MMM,yyyy : HH a". The output is a day
     * abbreviation such as "Tue" followed by ",MMM dd", for instance "Tue,Mar 05", so the year and
     * hour are dropped.
     */
    String change(String s) {
        SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy : HH a", Locale.ENGLISH);
        try {
            Date d = df.parse(s);
            // Unlike the parser, df1 and the "EEE" formatter use the device's default locale, so
            // names of months and days follow the phone's language.
            SimpleDateFormat df1 = new SimpleDateFormat(",MMM dd");
            return DateFormat.format("EEE", d) + df1.format(d);
        } catch (ParseException e) {
            // A ParseException is only logged, and control falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}

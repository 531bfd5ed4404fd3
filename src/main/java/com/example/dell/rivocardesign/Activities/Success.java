/*
 * Confirms a booking by showing the id from the "Booking_Id" extra as coloured HTML text. Both the
 * done button and Back return the user to HomePage as a fresh, cleared task.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.drasavex.rc.R;

public class Success extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        Button booking_done = (Button) findViewById(R.id.bookingdone);
        booking_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Success.this,HomePage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // White lead-in text followed by the id in black; a missing extra is concatenated as the
        // text "null".
        String str1 = "<font color=#FFFFFF>Your booking is done successfully, booking ID is </font> <font color=#000000>" + getIntent().getStringExtra("Booking_Id") + "</font>";
        TextView_SemiBold tvBookingId = (TextView_SemiBold) findViewById(R.id.tvBookingId);
        tvBookingId.setText(Html.fromHtml(str1));
    }
    @Override
    public void onBackPressed() {
        // The default Back handling finishes this activity first, then HomePage starts as a new,
        // cleared task.
        super.onBackPressed();
        Intent i=new Intent(Success.this,HomePage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}

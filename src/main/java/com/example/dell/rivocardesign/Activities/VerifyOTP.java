/*
 * Checks the code typed into the OTP view against the "otp" extra set by Register. On a match,
 * with the network up, it posts the sign-up details to register.aspx. Resend sends the same stored
 * code by SMS again rather than making a new one. The server reply arrives in iSignup, which
 * passes it to Utils and opens HomePage on success.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.mukesh.OtpView;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTP extends Activity {
    OtpView otp_view;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpscreen);
        utils = new Utils(this);
        otp_view = (OtpView) findViewById(R.id.otp_view);
        final View btnResend = findViewById(R.id.resend);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the code from the launching Intent, so a resent SMS carries the same
                // digits the verify check expects.
                String otp_sms = getIntent().getStringExtra("otp").trim() + " is your OTP.";
                // This is the same gateway query Register builds, with the recipient taken from
                // the "mob" extra.
                String url = "user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + getIntent().getStringExtra("mob") + "&sid=RWOCAR&msg=" + otp_sms + "&fl=0&gwid=2&auth_scheme=PLAIN";
                utils.sendSMS(url);
            }
        });
        View btnsignin = findViewById(R.id.verify);
        btnsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is rejected before any comparison, and a partial entry fails the
                // exact match below.
                if (otp_view.getOTP().length() == 0) {
                    utils.showTost("Please Enter OTP");
                } else {
                    String userenterotp = otp_view.getOTP();
                    String original = getIntent().getStringExtra("otp");
                    // Exact string equality, so "0427" matches only "0427"; leading zeros count.
                    if (userenterotp.equals(original)) {
                        if (utils.isNetworkAvailable()) {
                            ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
                            // Absent social ids come back as null and are added to the pairs as
                            // they are.
                            h.add(new BasicNameValuePair("google_id", getIntent().getStringExtra("google_id")));
                            h.add(new BasicNameValuePair("fb_id", getIntent().getStringExtra("fb_id")));
                            h.add(new BasicNameValuePair("Fullname", getIntent().getStringExtra("name")));
                            h.add(new BasicNameValuePair("Mobile_No", getIntent().getStringExtra("mob")));
                            // This log runs before Password and Token are added, so the printed
                            // parameters leave them out.
                            utils.print("pARAM " + h);
                            h.add(new BasicNameValuePair("Password", getIntent().getStringExtra("pass")));
                            // Register puts no "token" extra, so when launched from it this value
                            // is null.
                            h.add(new BasicNameValuePair("Token", getIntent().getStringExtra("token")));
                            new helper_task(VerifyOTP.this, iSignup, h, Utils.method.POST, "register.aspx", "", null, null).execute();
                        } else {
                            utils.showTost("no internet connection..");
                        }
                    } else {
                        utils.showTost("Your OTP code is not valid.");
                    }
                }
            }
        });
    }

    helper_task.Ihelper iSignup = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject obj) {
            utils.print("iSignup Detail-:" + obj);
            if (obj != null) {
                try {
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        // Hands the whole reply object to Utils.login_logout before moving on to
                        // HomePage.
                        utils.login_logout(obj);
                        Toast.makeText(getApplicationContext(), "Register Success...", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(VerifyOTP.this, HomePage.class);
                        // Clearing the task removes this screen and the sign-up screens behind it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                    } else {
                        // Any "success" other than "1" is reported as the number already existing;
                        // a null reply shows nothing, and a missing key is only logged.
                        Toast.makeText(getApplicationContext(), "This Number is Already exist...", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}

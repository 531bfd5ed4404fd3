/*
 * Collects a name, a mobile number and, for accounts without a social sign-in id, a password, then
 * asks the server whether that number is already registered. The register button's listener
 * validates the fields first. Only when every check passes and the network is up does it send a
 * GET to Get_Status.aspx with the number as "mno", and the JSON reply arrives in iSignup. If the
 * number is free, a four-digit code is made and sent by SMS through Utils. The code is then
 * handed, with the form values and any social ids, to VerifyOTP, which checks what the user types
 * against it.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Register extends Activity {
    Utils utils;
    EditText mob,pass,name;
    ProgressDialog dialog;
    String google_id,fb_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_register);
        utils=new Utils(this);
        Button registerbtn=(Button) findViewById(R.id.register);
        TextView txt_lo=(TextView)findViewById(R.id.lo);
        txt_lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(Register.this,Login.class);
                // Clearing the task drops this screen along with anything stacked above Login, so
                // Back from Login does not come back here.
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
            }
        });
        name = (EditText) findViewById(R.id.name);
        // Prefills the name passed by the caller; with no such extra the value is null and the
        // field stays empty.
        name.setText(getIntent().getStringExtra("name"));
        mob=(EditText) findViewById(R.id.mob);
        pass=(EditText) findViewById(R.id.password);
        google_id = getIntent().getStringExtra("google_id");
        fb_id = getIntent().getStringExtra("fb_id");
        // Either social id from the launching Intent hides the password field, and the same
        // condition later skips its validation.
        if (google_id!=null || fb_id!=null){
            pass.setVisibility(View.GONE);
        }else {
            pass.setVisibility(View.VISIBLE);
        }
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, which gets the error mark and
                // the input focus.
                if(name.getText().toString().length()==0){
                    name.setError("Please enter Name");
                    name.requestFocus();
                } else if (mob.getText().toString().length()==0){
                    mob.setError("Please enter mobile no");
                    mob.requestFocus();
                }else if (mob.getText().toString().length()<10){
                    mob.setError("Please enter mobile no");
                    mob.requestFocus();
                }else if(google_id==null && fb_id==null && pass.getText().toString().length()==0){
                    pass.setError("Please enter Password");
                    pass.requestFocus();
                }
                else{
                    if (utils.isNetworkAvailable()) {
                        ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();
                        h.add(new BasicNameValuePair("mno", mob.getText().toString()));
                        // Asks the server whether the number is already registered; the reply is
                        // delivered to iSignup's onSet.
                        new helper_task(Register.this, iSignup, h, Utils.method.GET, "Get_Status.aspx", "", null,null).execute();
                    } else {
                        utils.showTost("no internet connection..");
                    }
                }

            }
        });
    }

    /**
     * Handles the status reply: a "success" of "1" means the number exists and only a toast is
     * shown. A null reply does nothing, and a missing key or any other exception shows a generic
     * toast.
     */
    helper_task.Ihelper iSignup=new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject obj) {
            utils.print("iSignup Detail-:" + obj);
            if (obj != null) {
                try {
                    if (obj.getString("success").equalsIgnoreCase("1")){
                        utils.showTost("This number is already Exist.");
                    }else{
                        // number is free: generate a 4-digit OTP and send it by SMS
                        char[] otp = "0123456789".toCharArray();
                        StringBuilder sb = new StringBuilder();
                        // Each of the four digits is drawn on its own from the ten characters, so
                        // codes range from 0000 to 9999 and may begin with zero.
                        Random random = new SecureRandom();
                        for (int i = 0; i < 4; i++) {
                            char c = otp[random.nextInt(otp.length)];
                            sb.append(c);
                        }
                        // For example, the digits 0427 give the message "0427 is your OTP."; trim
                        // changes nothing, since only digits were appended.
                        String otp_sms = sb.toString().trim()+" is your OTP.";
                        // Builds the SMS gateway query with the trimmed mobile number as recipient
                        // and the message text, which Utils.sendSMS then sends.
                        String url = "user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + mob.getText().toString().trim() + "&sid=RWOCAR&msg=" + otp_sms + "&fl=0&gwid=2&auth_scheme=PLAIN";
                        utils.sendSMS(url);
                        Intent intent = new Intent(Register.this, VerifyOTP.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("name", name.getText().toString().trim());
                        intent.putExtra("mob", mob.getText().toString().trim());
                        // The password field is read even when hidden, so social sign-ups pass
                        // whatever it holds, normally empty text.
                        intent.putExtra("pass", pass.getText().toString().trim());
                        // The code goes to VerifyOTP, which compares it with the user's entry and
                        // reuses it for resends.
                        intent.putExtra("otp", sb.toString());
                        intent.putExtra("google_id", google_id);
                        intent.putExtra("fb_id", fb_id);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    utils.print("Exception "+e);
                    utils.showTost("Something is wrong!!");
                }
            }
        }
    };
}

/*
 * Collects a name, mobile number, email and message, validates them in that order, and posts them
 * with the stored user ID to the contact endpoint. iGet closes the screen when the server reports
 * success. Each check is nested inside the previous one, so only the first failing check is
 * reported.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.dell.rivocardesign.Fonts.EditText_Medium;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ContactUs extends Activity {

    EditText_Medium etName, etmno, etemail, etMsg;

    Utils utils;

    /**
     * Only a "success" of "1" leaves the screen; other values keep the form open with no message.
     * A null reply or a missing key throws and is reported as an error.
     */
    helper_task.Ihelper iGet = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                utils.print("Res " + js);
                if (js.getString("success").equalsIgnoreCase("1")) {
                    onBackPressed();
                }

            } catch (Exception e) {
                utils.showTost("Something is wrong!!");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        etName = (EditText_Medium) findViewById(R.id.et_con_name);
        etmno = (EditText_Medium) findViewById(R.id.et_con_mob);
        etemail = (EditText_Medium) findViewById(R.id.etEmailId);
        etMsg = (EditText_Medium) findViewById(R.id.et_con_msg);

        utils = new Utils(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String svName = etName.getText().toString().trim();
                String svMno = etmno.getText().toString().trim();
                String svEmail = etemail.getText().toString().trim();
                String svMsg = etMsg.getText().toString().trim();

                if (svName != null && svName.length() != 0) {
                    // The mobile check only counts characters after trimming: any 10 or more pass,
                    // so "98765 43210" (11 characters) is accepted and "12345" is not.
                    if (svMno != null && svMno.length() >= 10) {
                        if (svEmail != null && svEmail.length() != 0) {

                            // Format rules come from Utils.isValidEmail; the blank check before it
                            // gives empty input its own message.
                            if (utils.isValidEmail(svEmail)) {

                                if (svMsg != null && svMsg.length() != 0) {
                                    ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
                                    p.add(new BasicNameValuePair("Username", "" + svName));
                                    p.add(new BasicNameValuePair("Mobile_No", "" + svMno));
                                    p.add(new BasicNameValuePair("Email_ID", "" + svEmail));
                                    p.add(new BasicNameValuePair("Message", "" + svMsg));
                                    // UserID comes from preferences and is sent as an empty string
                                    // when none is stored.
                                    p.add(new BasicNameValuePair("UserID", "" + utils.prefs.getString("UserID", "")));
                                    utils.print("Param " + p);
                                    // Connectivity is checked only after every field is valid, so
                                    // the offline message appears only for a complete form.
                                    if (utils.isNetworkAvailable()) {
                                        new helper_task(ContactUs.this, iGet, p, Utils.method.POST, "Insert_Contact.aspx", "", null, null).execute();
                                    } else {
                                        utils.showTost("no internet available");
                                    }
                                } else {
                                    utils.showTost("message must not be blank!!");
                                }

                            } else {
                                utils.showTost("please enter valid email address");
                            }


                        } else {
                            utils.showTost("email must not be blank!!");
                        }

                    } else {
                        utils.showTost("please enter valid mobile number");

                    }


                } else {
                    utils.showTost("name must not be blank!!");
                }
            }
        });

        // Back leaves through onBackPressed, the same way a successful send does.
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

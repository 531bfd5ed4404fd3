/*
 * Lets the user change the password. The old password typed in is checked on the device against
 * the copy kept in preferences under "Password", and only then is the new one posted with the
 * stored mobile number. The iChangePwd callback handles the reply. On success it writes the new
 * password back to preferences, so the next local check compares against it, and then leaves the
 * screen.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.dell.rivocardesign.Fonts.EditText_Regular;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePassword extends Activity {

    EditText_Regular etNew, etOld;
    Utils utils;
    /**
     * Server reply handler. Only a "success" of "1" counts as done. Any other value, or a missing
     * key that makes getString throw, shows the same failure message, and a null reply does
     * nothing at all.
     */
    helper_task.Ihelper iChangePwd = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            if (js != null) {
                try {
                    if (js.getString("success").equalsIgnoreCase("1")) {
                        utils.showTost("Password change successfully!!!");
                        // Reads the new-password field again when the reply arrives, so the stored
                        // copy is whatever the field holds at that moment.
                        utils.editor.putString("Password", etNew.getText().toString().trim()).commit();
                        onBackPressed();
                    } else {
                        utils.showTost("somthing went to wrong");
                    }
                } catch (Exception e) {
                    utils.print("iChangePwd Exception " + e);
                    utils.showTost("somthing went to wrong");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etOld = (EditText_Regular) findViewById(R.id.etOldId);
        etNew = (EditText_Regular) findViewById(R.id.etNewId);
        utils = new Utils(this);

        findViewById(R.id.btnChangePwdId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String svOldPwd = etOld.getText().toString().trim();
                String svNewPwd = etNew.getText().toString().trim();

                if (svOldPwd != null && svOldPwd.length() != 0) {
                    // The old password is checked only against the local copy, with "" as the
                    // fallback. An empty old password was already rejected above, so when no
                    // password is stored, no input can match.
                    if (svOldPwd.equals(utils.prefs.getString("Password", ""))) {
                        if (svNewPwd != null && svNewPwd.trim().length() != 0) {
                            ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();

                            p.add(new BasicNameValuePair("Password", ""+svNewPwd));
                            p.add(new BasicNameValuePair("Mobile_No", ""+utils.prefs.getString("Mobile_Number","")));

                            if (utils.isNetworkAvailable()) {
                                new helper_task(ChangePassword.this, iChangePwd, p, Utils.method.POST, "Change_Password.aspx", "", null, null).execute();
                            } else {
                                utils.showTost("no internet connection!!");
                            }
                        } else {
                            utils.showTost("please enter new password");
                        }
                    } else {
                        utils.showTost("Please enter correct old password");
                    }
                } else {
                    utils.showTost("Please enter old password");
                }
            }
        });

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

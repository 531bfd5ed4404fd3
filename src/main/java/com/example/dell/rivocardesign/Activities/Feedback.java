/*
 * Sends the user's typed feedback to Insert_Feedback.aspx as a GET request, together with the
 * UserID stored in preferences. A blank message is refused with a toast and is not sent. A success
 * reply thanks the user and leaves the screen.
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
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Feedback extends Activity {
    EditText_Medium etMsg;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etMsg = (EditText_Medium) findViewById(R.id.etMsgId);
        utils = new Utils(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = etMsg.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace counts as blank.
                if (msg == null || msg.length() == 0) {
                    utils.showTost("Feedback must not be blank");
                } else {
                    List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
                    nameValuePairList.add(new BasicNameValuePair("message", "" + msg));
                    // If no UserID is stored, an empty string is sent.
                    nameValuePairList.add(new BasicNameValuePair("UserID", "" + utils.prefs.getString("UserID", "")));
                    utils.print("Param " + nameValuePairList);
                    if (utils.isNetworkAvailable()) {
                        helper_task h = new helper_task(Feedback.this, iGet, nameValuePairList, Utils.method.GET, "Insert_Feedback.aspx", "", null, null);
                        h.execute();
                    } else {
                        utils.showTost("no internet available");
                    }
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
     * Only a success value of "1" thanks the user and goes back. Any other reply, or any exception
     * including one from a null reply, is swallowed, and the screen stays as it is with no
     * message.
     */
    helper_task.Ihelper iGet = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject in) {
            try {
                utils.print("Res " + in);
                if (in.getString("success").equalsIgnoreCase("1")) {
                    utils.showTost("Thank you for your valuable feedback!!");
                    // onBackPressed is not overridden here, so the default back behaviour applies,
                    // which normally finishes the screen.
                    onBackPressed();
                }
            } catch (Exception e) {

            }
        }
    };
}

/*
 * On create, requests the terms with an empty POST to "Get_Terms.aspx", which helper_task puts
 * after Const.URL. iTerms then renders the reply's "Terms" field as HTML in tvTermsId.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.example.dell.rivocardesign.Fonts.TextView_Regular;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Terms & Conditions from Get_Terms.aspx, shown as HTML.
 */
public class Privacy_Policy extends Activity {
    Utils utils;

    helper_task.Ihelper iTerms = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                // A null reply from a failed request skips the update. "success" is compared as
                // text ignoring case, so any other value than "1" leaves the view as laid out, and
                // a missing key is only logged.
                if (js != null && js.getString("success").equalsIgnoreCase("1")) {
                    ((TextView_Regular) findViewById(R.id.tvTermsId)).setText(Html.fromHtml(js.getString("Terms")));
                }
            } catch (Exception e) {
                utils.print("iTerms Exception " + e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        utils = new Utils(this);

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With no network only a toast shows, and no request or progress dialog starts.
        if (utils.isNetworkAvailable())
            new helper_task(Privacy_Policy.this, iTerms, new ArrayList<NameValuePair>(), Utils.method.POST, "Get_Terms.aspx", "", null, null).execute();
        else
            utils.showTost("no internet connection..");
    }
}

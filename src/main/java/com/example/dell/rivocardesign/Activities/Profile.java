/*
 * Shows the full name, email and mobile number that Utils.login_logout keeps in the default shared
 * preferences. Each falls back to an empty string when its key is absent, as after a sign-out
 * removes them.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Helper.Utils;
import com.drasavex.rc.R;

/**
 * Shows the name, email and mobile stored at sign-in.
 */
public class Profile extends Activity {
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Utils must exist first, since the three lines that follow read its prefs field.
        utils = new Utils(this);
        ((TextView_Medium) findViewById(R.id.tvNameId)).setText(utils.prefs.getString("FullName", ""));
        ((TextView_Medium) findViewById(R.id.tvEmailId)).setText(utils.prefs.getString("EmailID", ""));
        ((TextView_Medium) findViewById(R.id.tvMobileId)).setText(utils.prefs.getString("Mobile_Number", ""));

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

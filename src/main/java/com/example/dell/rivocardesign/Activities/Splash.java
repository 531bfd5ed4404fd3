/*
 * Shows a rippling splash while comparing the installed version code with the server's, then sends
 * the user on. onCreate reads versionCode from the package manager and, if online, posts an empty
 * parameter list to Get_Version.aspx; offline it shows a toast and finishes. iGetVersion compares
 * the reply's "Version" with verCode. On a match it picks the intro, home or login screen from
 * shared preferences, and on a mismatch it opens an update dialog that cannot be cancelled. Any
 * other outcome shows a retry toast and closes.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
    /**
     * verCode holds the numeric versionCode as text for comparison with the server's string;
     * version is only logged.
     */
    String version,verCode;
    Utils utils;
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splesh);
        utils=new Utils(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            // For example, versionCode 12 becomes "12", which must equal the server's "Version"
            // value, ignoring case.
            verCode = String.valueOf(info.versionCode);
            Log.e("versionname=", "" + version);
            Log.e("verCode=", "" + verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Error", "" + e.toString());
        }
        ArrayList<NameValuePair> arl = new ArrayList<NameValuePair>();
        if (utils.isNetworkAvailable()) {
            new helper_task(Splash.this, iGetVersion, arl, Utils.method.POST, "Get_Version.aspx", "", null, null).execute();
        } else {
            utils.showTost("no internet connection..");
            // onCreate keeps running after finish(), so the ripple animation below still starts.
            finish();
        }
        final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
    }



    helper_task.Ihelper iGetVersion=new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject obj) {
            try {
                if (obj!=null) {
                    // Only a "success" of "1" reaches routing; any other value falls through to
                    // the retry toast at the end.
                    if (obj.getString("success").equalsIgnoreCase("1")) {
                        if (obj.getString("Version").equalsIgnoreCase(verCode)) {
                            String google_id = utils.prefs.getString("google_id", null);
                            String fb_id = utils.prefs.getString("fb_id", null);
                            Intent intent;
                            // isFirst defaults to true, so with no stored flag the intro is shown.
                            if (utils.prefs.getBoolean("isFirst", true)) {
                                intent = new Intent(Splash.this, Myintro.class);
                            } else if (google_id!=null && google_id.trim().length()!=0 || fb_id!=null && fb_id.trim().length()!=0 || utils.prefs.getString("Mobile_Number", null) != null) {
                                intent = new Intent(Splash.this, HomePage.class);
                            }else {
                                intent = new Intent(Splash.this, Login.class);
                            }
                            // Clearing the task removes Splash, so Back from the next screen does
                            // not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Returning skips the shared failure toast and the finish() call at
                            // the end of the method.
                            return;
                        }
                        else {
                            appupdate();
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // a failed, unsuccessful or unreadable version check is told, and the app closes
            utils.showTost("Please Try Again!!!");
            finish();
        }
    };

    /**
     * Shows a full-width, centred dialog on a transparent background that neither Back nor an
     * outside touch can dismiss, so the user must choose update or exit.
     */
    public void appupdate() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps the dialog's other window settings while
        // width, height and gravity are overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnupdate = (Button) dialog.findViewById(R.id.btnupdate);
        Button btnexit = (Button) dialog.findViewById(R.id.btnexit);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's own package id; the dialog stays up, so
                // returning to the app shows it again.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing before finishing keeps the dialog window from staying attached to an
                // activity that is closing.
                finish();
            }
        });
        dialog.show();
    }
}

/*
 * Shared helpers that each screen gets by creating its own Utils with its Context: toasts, dialogs
 * and logging, a network check, e-mail and date-text checks, price text, the stored signed-in
 * user, and SMS sending. All instances use the same default SharedPreferences, so what
 * login_logout stores is seen by every other screen. The constructor also builds the time picker's
 * hour labels.
 */
package com.example.dell.rivocardesign.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Utils {

    public enum method {GET, POST}

    Context context;
    public SharedPreferences prefs;
    /**
     * One editor is made per instance, and login_logout writes through it and then commits.
     */
    public SharedPreferences.Editor editor;

    // month names by the date picker's 0-based month
    public String[] arr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    // hour labels of the time picker: 3 blanks before (the highlighted cell is the 4th of
    // MyAdapter.ITEM_NUM 8) and 4 after, so "12 AM" and "11 PM" can both reach it
    public ArrayList<String> arr1 = new ArrayList<String>();

    // the user fields of a sign-in / register reply
    String[] keys = {"UserID", "FullName", "EmailID", "Mobile_Number", "Password", "google_id", "fb_id"};

    public Utils(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // The 31 labels run like this: 3 blanks, then i = 0 gives h = 12 and "12 AM", i = 9 gives
        // "09 AM", i = 13 gives h = 1 and "01 PM", i = 23 gives "11 PM", then 4 blanks.
        for (int i = 0; i < 3; i++) {
            arr1.add("");
        }
        for (int i = 0; i < 24; i++) {
            int h = i % 12 == 0 ? 12 : i % 12;
            arr1.add((h < 10 ? "0" + h : "" + h) + (i < 12 ? " AM" : " PM"));
        }
        for (int i = 0; i < 4; i++) {
            arr1.add("");
        }
    }

    /**
     * "5 Jan,2027 : 10 AM" -> {"5", "Jan", "2027"}
     */
    public String[] getSplit(String text) {
        // Everything after the first colon, the time, is dropped; text with no colon is split
        // whole.
        return text.split(":")[0].trim().split("[ ,]+");
    }

    public int getMonth(String name) {
        for (int i = 0; i < arr.length; i++) {
            // The match ignores case and surrounding spaces and gives the picker's 0-based month,
            // e.g. "jul" gives 6. An unknown name falls through to -1.
            if (arr[i].equalsIgnoreCase(name.trim())) {
                return i;
            }
        }
        return -1;
    }

    public String convertPrice(double price) {
        // The result has up to two decimals with trailing zeros dropped and no grouping, e.g.
        // 570.0 gives "570" and 68.1125 gives "68.11". The US symbols keep a dot even under a
        // comma locale.
        return new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(price);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // This is false when there is no active network or it is not connected, and it says
        // nothing of whether the server answers.
        return info != null && info.isConnected();
    }

    public void showTost(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void print(String text) {
        // "" + text turns a null argument into the text "null".
        Log.e("Utils", "" + text);
    }

    public boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Stores the user of a sign-in / register reply; null signs out (isFirst stays).
     */
    public void login_logout(JSONObject reply) {
        for (String key : keys) {
            if (reply == null) {
                editor.remove(key);
            } else {
                // A key that is missing or JSON null is stored as "", and optString turns numbers
                // into text, e.g. a UserID of 42 becomes "42".
                editor.putString(key, reply.isNull(key) ? "" : reply.optString(key));
            }
        }
        // commit writes synchronously, so a screen started right after sees the new values.
        editor.commit();
    }

    /**
     * Sends the query ("user=..&msisdn=..&msg=..") to the SMS gateway, each value URL-encoded.
     */
    public void sendSMS(String query) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String part : query.split("&")) {
                // The limit of 2 splits only at the first "=", so a value may itself hold "=". A
                // part with no "=" is copied unchanged.
                String[] kv = part.split("=", 2);
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(kv[0]);
                if (kv.length > 1) {
                    // Only values are encoded, and URLEncoder's "+" for a space becomes "%20",
                    // e.g. "msg=Hi there" becomes "msg=Hi%20there".
                    sb.append("=").append(URLEncoder.encode(kv[1], "UTF-8").replace("+", "%20"));
                }
            }
        } catch (Exception e) {
            print("sendSMS " + e);
        }
        final String link = Const.sms + sb;
        // The request runs on its own thread because Android refuses network calls on the main
        // thread. getResponseCode sends the GET and waits, and the result is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
                    print("sendSMS " + con.getResponseCode());
                    con.disconnect();
                } catch (Exception e) {
                    print("sendSMS " + e);
                }
            }
        }).start();
    }

    public void showAddress(String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton("OK", null).show();
    }

    public String replaceWithPattern(String text) {
        // Each run of spaces, tabs or line breaks becomes one space, without trimming, e.g. "a\n\n
        // b" becomes "a b".
        return text.replaceAll("\\s+", " ");
    }
}

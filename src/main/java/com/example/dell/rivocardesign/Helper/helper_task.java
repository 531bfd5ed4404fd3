/*
 * Runs one HTTP request per instance on a background thread while a non-cancelable progress dialog
 * covers the screen. The constructor stores the callback, pairs, method and url. execute, which
 * AsyncTask needs on the main thread, shows the dialog. doInBackground then builds a form-encoded
 * query, sends it as a GET query string or a POST body and parses the reply body, and
 * onPostExecute closes the dialog before calling the callback. As with any AsyncTask, an instance
 * runs once.
 */
package com.example.dell.rivocardesign.Helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the pairs to url (relative urls go after Const.URL) and hands the JSON reply, or null
 * when the request or the parse fails, to ihelper.onSet on the main thread.
 */
public class helper_task extends AsyncTask<Void, Void, JSONObject> {

    public interface Ihelper {
        /**
         * Implementations must handle null, which stands for any failed request or unparsable
         * reply.
         */
        void onSet(JSONObject obj);
    }

    Context context;
    Ihelper ihelper;
    List<? extends NameValuePair> pairs;
    Utils.method method;
    String url;
    ProgressDialog dialog;

    public helper_task(Context context, Ihelper ihelper, List<? extends NameValuePair> pairs, Utils.method method, String url, String s, Object o, Object o1) {
        this.context = context;
        this.ihelper = ihelper;
        this.pairs = pairs;
        this.method = method;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait!!");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            StringBuilder query = new StringBuilder();
            if (pairs != null) {
                for (NameValuePair p : pairs) {
                    if (query.length() > 0) {
                        query.append("&");
                    }
                    // Name and value are both UTF-8 URL-encoded, and a null value is sent empty,
                    // e.g. address "a b" becomes "address=a+b".
                    query.append(URLEncoder.encode(p.getName(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            // A url with "://" is used as is; any other is joined to Const.URL, e.g.
            // "Get_Terms.aspx" becomes Const.URL + "Get_Terms.aspx".
            String link = url.contains("://") ? url : Const.URL + url;
            if (method == Utils.method.GET && query.length() > 0) {
                // "&" is used when the url already has a query, and "?" otherwise. With no pairs
                // the url is unchanged.
                link = link + (link.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
            con.setConnectTimeout(20000);
            // A connect or read stalled past 20 s throws and ends as a null result.
            con.setReadTimeout(20000);
            if (method == Utils.method.POST) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = con.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            }
            // getInputStream throws on an HTTP error status, so such replies also give null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            con.disconnect();
            // The body must be a single JSON object; an array or an HTML page throws and becomes
            // null.
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject obj) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the screen is already gone
        }
        // The callback runs on the main thread for null too, after the dialog is gone.
        ihelper.onSet(obj);
    }
}

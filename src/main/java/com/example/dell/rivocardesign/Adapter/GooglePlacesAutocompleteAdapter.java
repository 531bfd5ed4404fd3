/*
 * Supplies address suggestions through a Filter. performFiltering runs on a worker thread and
 * calls autocomplete, which makes a blocking HTTP request to the Places autocomplete endpoint and
 * collects each prediction's description. publishResults then swaps the shared resultList on the
 * UI thread and refreshes the list. getCount, getItem and getView all read resultList, which stays
 * null until the first filtering pass, so getCount reports 0 until then.
 */
package com.example.dell.rivocardesign.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Helper.Const;
import com.drasavex.rc.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * Replaced as a whole by publishResults and possibly null, which getCount guards against but
     * getItem and getView do not.
     */
    public ArrayList resultList;


    private static final String LOG_TAG = "Google Places Autocomplete";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    private static final String API_KEY = "YOUR_API_KEY";


    /**
     * The themeResId argument is not used; rows always come from item_autoaddress.
     */
    public GooglePlacesAutocompleteAdapter(Context context, int themeResId) {
        super(context, R.layout.item_autoaddress);
    }


    public void refresh(String text) {
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and each suggestion is shown through toString.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_autoaddress, parent, false);
        }
        ((TextView_Medium) v.findViewById(R.id.name123))
                .setText(resultList.get(position).toString());
        return v;
    }

    @Override
    public int getCount() {
        if (resultList == null) {
            return 0;
        }
        return resultList.size();
    }


    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves values null and count 0, so publishResults invalidates
                // the list and getCount returns 0.
                if (constraint != null) {
                    // kept local here: the list shown is swapped on the UI thread in publishResults
                    ArrayList resultList = autocomplete(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = resultList;
                    filterResults.count = resultList == null ? 0 : resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced before the count check, so an empty or null result also
                // clears what was shown.
                resultList = (ArrayList) results.values;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }


    /**
     * This method blocks on network I/O, so it must run off the main thread, as the Filter does.
     * It returns null when the URL is malformed or the connection fails.
     */
    public ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The input is URL-encoded as UTF-8 so spaces and ampersands in typed text cannot
            // break the query string; a country component filter is added to the request.
            StringBuilder sb = new StringBuilder(Const.maps + "place/autocomplete/json?key=" + API_KEY + "&components=country:ind");
            sb.append("&input=" + URLEncoder.encode(input, "utf8"));

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads 1024 characters at a time until read returns -1; the reader has no charset, so
            // the platform default decodes the bytes.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return resultList;
        } catch (IOException e) {
            return resultList;
        } finally {
            // This runs on success and on both early returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // If the whole body fails to parse, the result stays null. If a later prediction lacks a
        // description, the list keeps the entries before it; for example, a failure at the third
        // entry returns the first two.
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
        }
        return resultList;
    }
}

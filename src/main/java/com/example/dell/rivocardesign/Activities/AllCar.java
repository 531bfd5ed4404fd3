/*
 * Shows the cars that can be rented for a chosen period and passes the picked car on to the
 * Continue screen. onCreate reads the location, type and start and end texts from the intent. It
 * works out the whole hours between the two times into totalhr, shows them as days and hours, and
 * requests the car list. The reply reaches iCategory, which fills almodelitem and alCategory and
 * builds the list adapter. Open(position) starts the next step for one row: "Delivery" bookings
 * first ask a directions service for the distance, which iRes forwards, and other types go
 * straight on. The fuel filter dialog sets isWithFuel, which goes to the adapter and on to
 * Continue.
 */
package com.example.dell.rivocardesign.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.dell.rivocardesign.Adapter.Adapter_Filter;
import com.example.dell.rivocardesign.Adapter.Adapter_car;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.ExpandableHeightGridView;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelCategory;
import com.example.dell.rivocardesign.Models.model_CarFeatures;
import com.example.dell.rivocardesign.Models.model_Filter;
import com.example.dell.rivocardesign.Models.model_car;
import com.drasavex.rc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path into Continue carries totalhr and isWithFuel, so both must be set before a car is
 * opened.
 */
public class AllCar extends Activity {
    ListView list;
    Adapter_car adapter;
    /**
     * Rebuilt on each car reply; Open and iRes index into it with the stored position.
     */
    ArrayList<model_car> almodelitem = new ArrayList<model_car>();
    ArrayList<modelCategory> alCategory = new ArrayList<modelCategory>();

    String location, type;
    ProgressDialog dialog;
    /**
     * Whole hours between start and end, with minutes dropped; set once in onCreate and reused by
     * the adapter and by both Continue intents.
     */
    long totalhr;
    Utils utils;
    Adapter_Filter adapter1;
    ExpandableHeightGridView gridview;
    ArrayList<model_Filter> alSorting = new ArrayList<model_Filter>();

    /**
     * 1 means the "With Fuel" filter is chosen, 0 otherwise; it starts at 0, so unfiltered
     * bookings go out as without fuel.
     */
    int isWithFuel = 0;

    /**
     * The intent must carry "start_date" and "end_date", because they are trimmed outside any try
     * and a missing extra stops the screen here; "location", "type" and "lat_lng" are read later
     * when a car is opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        utils = new Utils(this);

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait!!");

        // The two filter entries are built once, and their order matters: the Done handler reads
        // index 0 as with fuel and index 1 as without.
        model_Filter m_withfuel = new model_Filter();
        m_withfuel.setIsSelected("0");
        m_withfuel.setName("With Fuel");
        model_Filter m_without_petrol_desil = new model_Filter();
        m_without_petrol_desil.setIsSelected("0");
        m_without_petrol_desil.setName("Without Fuel");

        alSorting.add(m_withfuel);
        alSorting.add(m_without_petrol_desil);

        list = (ListView) findViewById(R.id.lll);
        location = getIntent().getStringExtra("location");
        type = getIntent().getStringExtra("type");
        final String start_date = getIntent().getStringExtra("start_date").trim();
        final String end_date = getIntent().getStringExtra("end_date").trim();

        TextView_SemiBold tvStartDateId = (TextView_SemiBold) findViewById(R.id.tvStartDateId);
        tvStartDateId.setText(start_date + " TO " + end_date);
        findViewById(R.id.tvFilterId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFilter();
            }
        });

        // The pattern must match the passed text exactly, including the space-colon-space before
        // the hour. Month names are parsed in English, as the date pickers write them.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM,yyyy : HH a", Locale.ENGLISH);
        try {
            String start_date1 = start_date;
            String end_date1 = end_date;
            // With HH, "12 AM" would parse as hour 12 (noon), so it is rewritten to hour 00 to
            // mean midnight, and "12 PM" to hour 00 so that the PM shift below makes it noon.
            // Only the copies are changed; the later AM/PM checks read the untouched originals.
            if (start_date.contains("12 AM")) {
                start_date1 = start_date.replace("12 AM", "00 AM");
            }
            if (end_date.contains("12 AM")) {
                end_date1 = end_date.replace("12 AM", "00 AM");
            }
            start_date1 = start_date1.replace("12 PM", "00 PM");
            end_date1 = end_date1.replace("12 PM", "00 PM");

            // If either date fails to parse, d1 or d2 stays null and the subtraction below throws.
            // The outer catch then skips the rest of the block, so no duration is shown and no car
            // request is sent; it shows an error toast instead.
            Date d1 = null;
            try {
                d1 = format.parse(start_date1);
            } catch (ParseException e) {
                utils.print("Ex " + e);
            }
            Date d2 = null;
            try {
                d2 = format.parse(end_date1);
            } catch (ParseException e) {
                utils.print("Ex " + e);
            }

            // Split on the colon, so index 1 is the hour-and-marker part, for example " 10 AM".
            String[] strings = start_date1.split(":");
            String[] string = end_date1.split(":");
            // in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // the pattern reads the hour as 0-23, so a PM time is shifted by 12 hours here
            if (start_date.contains("PM") && end_date.contains("PM")) {
                diff = d2.getTime() - d1.getTime();
            } else {
                if (start_date.contains("PM")) {
                    diff = d2.getTime() - (d1.getTime() + (12 * 60 * 60 * 1000));
                }
                if (end_date.contains("PM")) {
                    diff = (d2.getTime() + (12 * 60 * 60 * 1000)) - d1.getTime();
                }
            }

            // The two terms add back to the whole hour count, so this equals diff in hours
            // truncated. Example: start day 5 at 10 AM, end day 6 at 2 PM; the parse gives 16 h,
            // the end PM shift makes diff 28 h, and (28 % 24) + 1 * 24 = 28.
            totalhr = ((diff / (1000 * 60 * 60)) % 24) + ((diff / (1000 * 60 * 60 * 24)) * 24);

            if (string[1].trim().equalsIgnoreCase("12 AM") && strings[1].trim().equalsIgnoreCase("12 AM")) {

            } else if (strings[1].trim().equalsIgnoreCase("12 AM")) {
                totalhr = totalhr + 12;
            } else if (string[1].trim().equalsIgnoreCase("12 AM")) {
                totalhr = totalhr - 12;
            }

            // Continuing the example, 28 hours gives days 1 and hr 4, shown as "1 D, 4 Hr".
            int days = (int) totalhr / 24;
            long hr = totalhr - (days * 24);

            TextView_SemiBold tvTotDaysId = (TextView_SemiBold) findViewById(R.id.tvTotDaysId);
            tvTotDaysId.setText(days + " D, " + hr + " Hr");

            // The server takes plain dash-joined dates, so parts 2 and 0 of each split date are
            // placed around the month number.
            String s_start[] = utils.getSplit(start_date);
            String e_end[] = utils.getSplit(end_date);
            int month_start = utils.getMonth(s_start[1]);
            int month_end = utils.getMonth(e_end[1]);
            // getMonth is 0-based, so 1 is added. The month is an int, so it is not zero-padded:
            // May gives "-5-", not "-05-".
            final String sd = s_start[2] + "-" + (month_start + 1) + "-" + s_start[0];
            final String ed = e_end[2] + "-" + (month_end + 1) + "-" + e_end[0];

            // The reply is delivered to iCategory, which fills and shows the list.
            if (utils.isNetworkAvailable()) {
                ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                helper_task h = new helper_task(AllCar.this, iCategory, nameValuePairList, Utils.method.GET, "All_Car.aspx?Start_Date=" + sd + "&End_Date=" + ed, "", null, null);
                h.execute();
            } else {
                utils.showTost("no internet connection..");
            }
        } catch (Exception e) {
            utils.showTost("Something is wrong!!");
        }

        // Registered after the try, so back still works when the date handling fails.
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Remembers the row given to Open, because for deliveries the car is only read later, in iRes,
     * when the directions reply comes back.
     */
    int position = 0;

    /**
     * For a delivery, the row's delivery point is the origin and the intent's "lat_lng" is the
     * destination. The trip length then comes back through iRes. Any other type opens Continue at
     * once with km 0.
     */
    public void Open(int position) {
        this.position = position;
        if (type.equalsIgnoreCase("Delivery")) {
            String gStartPoint = almodelitem.get(this.position).getDelivery_Latitude_Longitude().trim();
            String gEndPoint = getIntent().getStringExtra("lat_lng").trim();
            String strWapoint = "";
            ArrayList<NameValuePair> wordlist = new ArrayList<NameValuePair>();
            String url = Const.maps + "directions/json?origin=" + gStartPoint + "&destination=" + gEndPoint + strWapoint + "&sensor=false&key=YOUR_API_KEY";

            if (utils.isNetworkAvailable()) {
                helper_task h = new helper_task(AllCar.this, iRes, wordlist, Utils.method.POST, url, "", null, null);
                h.execute();
            } else {
                utils.showTost("no internet connection..");
            }
        } else {
            Intent i = new Intent(getApplicationContext(), Continue.class);
            i.putExtra("car_id", almodelitem.get(this.position).getId());
            i.putExtra("location", location);
            i.putExtra("type", type);
            i.putExtra("km", 0);
            i.putExtra("totalhr", totalhr);
            i.putExtra("model", almodelitem.get(this.position));
            i.putExtra("Is_With_Fuel", isWithFuel + "");
            i.putExtra("Lat_Long", getIntent().getStringExtra("lat_lng"));
            i.putExtra("start_date", getIntent().getStringExtra("start_date"));
            i.putExtra("end_date", getIntent().getStringExtra("end_date"));
            startActivity(i);
        }
    }

    /**
     * Reads the first route's first leg. Its distance value in metres becomes km, and its duration
     * value in seconds becomes hr and min. Continue opens only when the rounded distance is above
     * zero; a null reply, a non-OK status or a parse failure leaves it at 0 and shows a toast.
     */
    helper_task.Ihelper iRes = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject jobj) {
            double destance = 0;
            try {
                String stime = "0";
                int hr = 0;
                int min = 0;

                if (jobj != null) {
                    String status = jobj.getString("status");
                    if (status.trim().equalsIgnoreCase("OK")) {
                        JSONArray responseArray = jobj.getJSONArray("routes");
                        JSONObject drivingTime = responseArray.getJSONObject(0);
                        JSONArray legsArray = drivingTime.getJSONArray("legs");
                        JSONObject disInfo = legsArray.getJSONObject(0);
                        JSONObject disObj = disInfo.getJSONObject("distance");
                        destance = Double.valueOf(disObj.getString("value"));
                        JSONObject stimeObj = disInfo.getJSONObject("duration");
                        stime = (stimeObj.getString("value"));
                        destance = destance / 1000;

                        // Example: a duration of 5430 seconds gives hr 1, a remainder of 1830 and
                        // min 30.
                        int hours = (int) Double.parseDouble(stime);
                        hr = hours / 3600;
                        int ms = hours - (hr * 3600);
                        min = ms / 60;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If neither fine nor coarse location permission is granted, the reply is dropped with
            // no message and nothing opens.
            if (ActivityCompat.checkSelfPermission(AllCar.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                String km0 = destance + "";
                km0 = km0.replace(",", "");
                km0 = km0.replace("km3", "");
                double km = Double.parseDouble(km0);
                // Rounds to two decimals, so 12346 metres becomes 12.35. Locale.US keeps the
                // decimal point a dot, so parseDouble can read the text back.
                km = Double.parseDouble(String.format(Locale.US, "%.2f", km));
                if (km > 0) {
                    Intent i = new Intent(getApplicationContext(), Continue.class);
                    i.putExtra("car_id", almodelitem.get(position).getId());
                    i.putExtra("location", location);
                    i.putExtra("type", type);
                    i.putExtra("km", km + "");
                    i.putExtra("totalhr", totalhr);
                    i.putExtra("model", almodelitem.get(position));
                    i.putExtra("Is_With_Fuel", isWithFuel + "");
                    i.putExtra("Lat_Long", getIntent().getStringExtra("lat_lng"));
                    i.putExtra("start_date", getIntent().getStringExtra("start_date"));
                    i.putExtra("end_date", getIntent().getStringExtra("end_date"));
                    startActivity(i);
                } else {
                    utils.showTost("Something is wrong!!");
                }
            } catch (Exception e) {
            }

        }
    };

    /**
     * Handles the car-list reply. Only a "success" value of "1" fills the lists, but the adapter
     * is rebuilt in every case, so a null or failed reply shows an empty list.
     */
    helper_task.Ihelper iCategory = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject jobj) {
            // A new list is made before parsing, so cars from an earlier reply never mix in.
            // alCategory, by contrast, is appended to.
            almodelitem = new ArrayList<model_car>();

            if (jobj != null) {
                try {
                    String success = jobj.getString("success");
                    if (success.equalsIgnoreCase("1")) {

                        JSONArray JA = jobj.getJSONArray("Category");
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject obj = JA.getJSONObject(i);
                            modelCategory m = new modelCategory();
                            m.setId(obj.getString("Id"));
                            m.setCategory_Name(obj.getString("Category_Name"));
                            m.setFree_Km(obj.getInt("Free_Km"));

                            alCategory.add(m);
                        }

                        JSONArray JAcar = jobj.getJSONArray("getdata");
                        for (int i = 0; i < JAcar.length(); i++) {
                            JSONObject job = JAcar.getJSONObject(i);
                            model_car mc = new model_car();

                            // Both delivery fields come from the top-level reply, not the car
                            // entry, so every car gets the same delivery point and per-km charge.
                            mc.setDelivery_Latitude_Longitude(jobj.getString("Delivery_Latitude_Longitude"));
                            mc.setDelivery_Per_Km_Charge(jobj.getString("Delivery_Per_Km_Charge"));

                            mc.setSelectLCX(0);
                            mc.setId(job.getString("Id"));
                            mc.setCar_ID(job.getString("Car_ID"));
                            mc.setCar_ID1(job.getString("Car_ID1"));
                            mc.setCar_ID2(job.getString("Car_ID2"));
                            mc.setCar_Name(job.getString("Car_Name"));
                            mc.setWith_Fuel_Lite(job.getString("With_Fuel_Lite"));
                            mc.setWith_Fuel_Classic(job.getString("With_Fuel_Classic"));
                            mc.setWith_Fuel_Xcel(job.getString("With_Fuel_Xcel"));
                            mc.setWithout_Fuel_Lite(job.getString("Without_Fuel_Lite"));
                            mc.setWithout_Fuel_Classic(job.getString("Without_Fuel_Classic"));
                            mc.setWithout_Fuel_Xcel(job.getString("Without_Fuel_Xcel"));
                            mc.setExtra_Km_Charge(job.getString("Extra_Km_Charge"));
                            mc.setExtra_Hr_Charge(job.getString("Extra_Hr_Charge"));
                            mc.setSeater(job.getString("Seater"));
                            mc.setImage(job.getString("Image"));

                            ArrayList<model_CarFeatures> alFeatures = new ArrayList<model_CarFeatures>();
                            JSONArray jAary = job.getJSONArray("Features");
                            for (int j = 0; j < jAary.length(); j++) {
                                // A bad feature entry is logged and skipped on its own, while a
                                // bad car field aborts the outer loop; cars already added stay in
                                // the list.
                                try {
                                    JSONObject jobf = jAary.getJSONObject(j);
                                    model_CarFeatures objFeature = new model_CarFeatures();
                                    objFeature.setId(jobf.getString("Id"));
                                    objFeature.setCar_ID(jobf.getString("Car_ID"));
                                    objFeature.setFeature_Id(jobf.getString("Feature_Id"));
                                    objFeature.setFeature(jobf.getString("Feature"));

                                    alFeatures.add(objFeature);
                                } catch (JSONException je) {
                                    utils.print("JSON CAR F " + je);
                                }
                            }
                            mc.setAlFeatures(alFeatures);

                            almodelitem.add(mc);
                        }
                    }
                } catch (Exception e) {
                    utils.print("Exception " + e);
                }
            }

            // Takes totalhr, which onCreate has already set, so the rows can price the whole
            // period.
            adapter = new Adapter_car(AllCar.this, almodelitem, alCategory, totalhr, 0);
            list.setAdapter(adapter);
        }
    };

    /**
     * The same alSorting list is handed to each new filter adapter, so earlier choices are shown
     * when the dialog reopens.
     */
    public void ShowFilter() {
        final Dialog dialogBuilder = new Dialog(AllCar.this);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBuilder.setContentView(R.layout.popup_filter);

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialogBuilder.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        gridview = (ExpandableHeightGridView) dialogBuilder.findViewById(R.id.gridview);
        LinearLayout llDoneId = (LinearLayout) dialogBuilder.findViewById(R.id.llDoneId);

        dialogBuilder.getWindow().setAttributes(lWindowParams);
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // Not cancelable, so the dialog only closes through Done, which is where isWithFuel is
        // recomputed.
        dialogBuilder.setCancelable(false);

        adapter1 = new Adapter_Filter(AllCar.this, alSorting);
        gridview.setAdapter(adapter1);
        gridview.setExpanded(true);

        llDoneId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                // Without Fuel is checked last, so when both entries are selected it wins and
                // isWithFuel is 0; when neither is selected it is also 0.
                isWithFuel = 0;

                if (adapter1.getItem(0).getIsSelected().equalsIgnoreCase("1")) {
                    isWithFuel = 1;
                }
                if (adapter1.getItem(1).getIsSelected().equalsIgnoreCase("1")) {
                    isWithFuel = 0;
                }
                // adapter stays null until the car reply arrives. A choice made earlier is kept in
                // isWithFuel and still reaches Continue, but the list is not refreshed.
                if (adapter != null) {
                    adapter.update(isWithFuel);
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                }
            }
        });

        dialogBuilder.show();
    }
}

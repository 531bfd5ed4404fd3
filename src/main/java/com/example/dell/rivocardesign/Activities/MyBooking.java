/*
 * Shows the signed-in user's bookings in a grid. onCreate posts to My_booking.aspx with the UserID
 * from prefs in the query string. iGetBooking turns each entry of the reply's "getdata" array into
 * a modelBooking, formatting the start and end dates through getDate. The adapter is set even when
 * the reply is null, unsuccessful or fails part way, so the grid then shows an empty list or the
 * bookings parsed up to the failure.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.example.dell.rivocardesign.Adapter.Adapter_MyBooking;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelBooking;
import com.drasavex.rc.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyBooking extends Activity {

    GridView list;
    Utils utils;
    ArrayList<modelBooking> alBooking=new ArrayList<>();

    /**
     * Replaces alBooking with a fresh list on each reply rather than appending. Every key is read
     * with getString, so one missing key in any entry throws and stops the loop, keeping only the
     * earlier entries.
     */
    helper_task.Ihelper iGetBooking=new helper_task.Ihelper(){
        @Override
        public void onSet(JSONObject response) {
            alBooking=new ArrayList<>();
            if(response!=null) {
                try {
                    if (response.getString("success").equalsIgnoreCase("1")) {
                        JSONArray arr = response.getJSONArray("getdata");

                        for (int k = 0; k < arr.length(); k++) {
                            modelBooking mb = new modelBooking();
                            JSONObject obj = arr.getJSONObject(k);

                            mb.setId(obj.getString("Id"));
                            mb.setFree_Km_Per_hr(obj.getString("Free_Km_Per_hr"));
                            mb.setPrice_Per_Extra_Km(obj.getString("Price_Per_Extra_Km"));
                            mb.setPrice_Per_Extra_Hr(obj.getString("Price_Per_Extra_Hr"));

                            mb.setBooking_ID(obj.getString("Booking_ID"));
                            mb.setCar_ID(obj.getString("Car_ID"));
                            mb.setCar_Name(obj.getString("Car_Name"));
                            mb.setImage(obj.getString("Image"));
                            mb.setSeater(obj.getString("Seater"));
                            mb.setCar_ID1(obj.getString("Car_ID1"));
                            mb.setCar_ID2(obj.getString("Car_ID2"));
                            mb.setCar_ID3(obj.getString("Car_ID3"));
                            mb.setDrop_Location(obj.getString("Drop_Location"));
                            mb.setStart_Date(getDate(obj.getString("Start_Date")));
                            mb.setEnd_Date(getDate(obj.getString("End_Date")));
                            mb.setTotal_Hours(obj.getString("Total_Hours"));
                            mb.setUser_Id(obj.getString("User_Id"));
                            mb.setCoupon_Code(obj.getString("Coupon_Code"));
                            mb.setAmount(obj.getString("Amount"));
                            mb.setDiscount(obj.getString("Discount"));
                            mb.setDiscount_Price(obj.getString("Discount_Price"));

                            mb.setGrand_Total(obj.getString("Grand_Total"));
                            mb.setPick_Up(obj.getString("Pick_Up"));
                            mb.setPaid(obj.getString("Paid"));
                            mb.setStatus(obj.getString("Status"));
                            mb.setReason(obj.getString("Reason"));
                            mb.setIs_With_Fuel(obj.getString("Is_With_Fuel"));
                            mb.setIs_LCX(obj.getString("Is_LCX"));
                            mb.setLat_Long(obj.getString("Lat_Long"));
                            mb.setCar_Type(obj.getString("Car_Type"));
                            mb.setColor(obj.getString("Color"));
                            mb.setEnd_Journey_Date(obj.getString("End_Journey_Date"));
                            mb.setExtra_Hr(obj.getString("Extra_Hr"));
                            mb.setExtra_Km(obj.getString("Extra_Km"));
                            mb.setFinal_Grand_Total(obj.getString("Final_Grand_Total"));

                            alBooking.add(mb);
                        }

                    }

                } catch (Exception e) {
                    utils.print("Exception " + e);
                }
            }
             // Sits outside the null and success checks, so the grid is given an adapter every
             // time a reply is handled.
             Adapter_MyBooking adapter_myBooking=new Adapter_MyBooking(MyBooking.this,alBooking);
             list.setAdapter(adapter_myBooking);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_item_two);
        utils=new Utils(MyBooking.this);
        list=(GridView)findViewById(R.id.gvBookingId);
        if (utils.isNetworkAvailable()) {
            List<NameValuePair> names = new ArrayList<NameValuePair>();
            // The names list is empty and the user id travels in the URL; an empty id is sent if
            // UserID is not stored.
            new helper_task(MyBooking.this, iGetBooking, names, Utils.method.POST, "My_booking.aspx?User_Id="+utils.prefs.getString("UserID",""), "", null,null).execute();

        } else {
            utils.showTost("no internet connection..");
        }

        findViewById(R.id.llHeaderId).setVisibility(View.VISIBLE);
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }


    /**
     * Rewrites a date of the form "day month year h:mmAM" as "month day,year h:mm AM", dropping
     * the minutes when they start with "00". For "12 Mar 2018 10:30AM" the parts are 12, Mar, 2018
     * and 10/30AM, giving "Mar 12,2018 10:30 AM", while "12 Mar 2018 10:00PM" gives "Mar 12,2018
     * 10 PM". A string with fewer than four space-separated parts, or a time without a colon, is
     * caught and yields an empty string.
     */
    public String getDate(String s)
    {
        String date="";
        try {
            // Collapses double spaces so split(" ") does not produce empty parts that would shift
            // the indexes used below.
            s=s.replace("  "," ");
            utils.print("A "+s);
            String date_arr[]=s.split(" ");
            String time[]=date_arr[3].split(":");
            // Only the first two characters of the minute part are kept, and any time not ending
            // in AM is labelled PM.
            date=date_arr[1]+" "+date_arr[0]+","+date_arr[2]+" "+time[0]+(time[1].startsWith("00")?"":":"+time[1].substring(0,2))+(time[1].toUpperCase().endsWith("AM")?" AM":" PM");
        }catch (Exception e)
        {
            utils.print("Exceptiom "+e);
        }
        return date;
    }

}

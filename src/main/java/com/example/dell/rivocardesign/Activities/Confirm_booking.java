/*
 * Shows the price summary for one car booking and submits it. onCreate reads the car model, hour
 * count, fuel choice, pickup mode and trip details from the launching Intent. It computes the base
 * amount as the hourly rate times the hours, plus a per-km delivery charge when the car is
 * delivered, and calData then applies a coupon percentage to get the discount and grand total. A
 * coupon is checked with the server through iOfferPer and the terms text arrives through
 * iTerms_Condi. The booking is posted only after the user ticks the agreement in the terms dialog,
 * and iGet handles the result, using the shared fields tamount, dPer, coupon_discount, gtotal and
 * userEnterCode as they stand at submit time.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Regular;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.model_car;
import com.drasavex.rc.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Confirm_booking extends Activity {

    model_car model;
    TextView_Regular tvName, tvEmail, tvmno;
    /**
     * Booking length in hours as passed by the caller; both the rate multiplication and the
     * day/hour split use it.
     */
    long totalhr;
    /**
     * tamount is the pre-discount total (rental plus delivery), gtotal the amount after the
     * coupon, and coupon_discount the money taken off. dCharge is the delivery charge, which stays
     * 0 unless the car is delivered to a supplied location.
     */
    double tamount = 0.0, gtotal = 0.0, coupon_discount = 0.0, dCharge = 0.0;
    /**
     * Coupon percentage last passed to calData; it is sent as Discount with the booking.
     */
    double dPer;
    Utils utils;
    TextView_Medium tvDelivryChage, tvCouponPer, tvClickHere;
    /**
     * userEnterCode holds the coupon being applied, or null when none is; it is sent as
     * Coupon_Code even when null.
     */
    String order_id = null, userEnterCode;
    String coupon_per = "0";
    String Is_With_Fuel = "";

    String terms_condition = null;


    /**
     * Stores the terms HTML for the agreement dialog when the server answers "1". Otherwise
     * terms_condition stays null and the dialog keeps its layout text.
     */
    helper_task.Ihelper iTerms_Condi = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                if (js != null) {
                    if (js.getString("success").equalsIgnoreCase("1")) {
                        terms_condition = js.getString("Terms");
                    }

                }
            } catch (Exception e) {
                utils.print(" iTerms_Condi Exception " + e);
            }
        }
    };

    //lat_long
    String lat_long;

    /**
     * Booking result: "1" opens the success screen with the returned Booking_Id, clearing
     * activities above it. "2" and "3" are coupon rejections checked again at booking time, and
     * every other code is reported as the car being unavailable for the dates.
     */
    helper_task.Ihelper iGet = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                utils.print("RES " + js);
                if (js != null) {
                    if (js.getString("success").trim().equalsIgnoreCase("1")) {
                        startActivity(new Intent(Confirm_booking.this, Success.class).putExtra("Booking_Id", js.getString("Booking_Id")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else if(js.getString("success").trim().equalsIgnoreCase("2")) {
                        utils.showTost("invalid coupon code!!");
                    }
                    else if(js.getString("success").trim().equalsIgnoreCase("3")){
                        utils.showTost("you have already used this coupon code!!!!");
                    }else{
                        utils.showTost("car is not available on this date!!!!");
                    }
                }
            } catch (Exception e) {
                utils.showTost("Something is wrong!!");
            }
        }
    };

    helper_task.Ihelper iOfferPer = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                utils.print("iOfferPer Res " + js);
                if (js != null) {
                    // A non-numeric "success" makes parseInt throw, which is only logged, leaving
                    // the label on "Remove Code" with the code still set.
                    int v = Integer.parseInt(js.getString("success"));
                    if (v == 1) {
                        DecimalFormat df = new DecimalFormat("##.##");
                        // coupon_per uses the default-locale format for display. calData instead
                        // gets the value re-formatted with US symbols, so Double.parseDouble sees
                        // a '.' decimal separator even in a locale that formats with ','. Both
                        // keep at most two decimals, e.g. "7.5" stays 7.5.
                        coupon_per = df.format(Double.parseDouble(js.getString("Percent")));
                        df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                        calData(Double.parseDouble(df.format(Double.parseDouble(js.getString("Percent")))));
                    } else {
                        // A rejected code reverts the toggle label and clears the code, so the
                        // booking is sent without it. A value of 2 means the code was already
                        // used; any other value other than 1 means it is invalid.
                        coupon_per = "0";
                        tvClickHere.setText("Click Here");
                        userEnterCode = null;
                        utils.showTost(v == 0 ? "Sorry your offer code is invalid!!" : v != 2 ? "Sorry your offer code is invalid!!" : "this coupon code you have already used!!");
                    }
                } else {
                    // A null reply also reverts the code but leaves the totals untouched.
                    tvClickHere.setText("Click Here");
                    userEnterCode = null;
                }
            } catch (Exception e) {
                utils.print(" iOfferPer Exception " + e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = new Utils(this);
        setContentView(R.layout.activity_confirmbooking);
        tvClickHere = (TextView_Medium) findViewById(R.id.tvClickHereId);
        tvCouponPer = (TextView_Medium) findViewById(R.id.coupon_perId);
        model = (model_car) getIntent().getSerializableExtra("model");
        totalhr = getIntent().getLongExtra("totalhr", 0);
        Is_With_Fuel = getIntent().getStringExtra("Is_With_Fuel");
        // The cast applies to totalhr before the division, so this is integer division: 30 hours
        // gives day 1 and the label "1 D, 6 Hr".
        int day = (int) totalhr / 24;
        double totalAmount = 0.0;

        tvDelivryChage = (TextView_Medium) findViewById(R.id.tvDChargeId);

        TextView_Regular tvIsWithFuel = (TextView_Regular) findViewById(R.id.tvIsWithFuelId);
        tvIsWithFuel.setText(Is_With_Fuel.equalsIgnoreCase("1") ? "With Fuel" : "Without Fuel");

        TextView_Regular tvCat = (TextView_Regular) findViewById(R.id.tvCategoryId);
        // getSelectLCX picks the category: 0 is Lite, 1 Classic and any other value Xcel. The same
        // mapping selects the rate below.
        tvCat.setText(model.getSelectLCX() == 0 ? "Lite" : model.getSelectLCX() == 1 ? "Classic" : "Xcel");

        TextView_Medium tvTotalDays = (TextView_Medium) findViewById(R.id.tvTotalDaysId);
        tvTotalDays.setText(day + " D, " + (totalhr - day * 24) + " Hr");

        //lat_long
        lat_long = getIntent().getStringExtra("Lat_Long");

        // Pick_Up "0" is the delivery case, and the delivery row is shown for it further down. A
        // charge is added only when a non-blank Lat_Long was also supplied.
        if (getIntent().getStringExtra("Pick_Up").equalsIgnoreCase("0")) {
            if (lat_long != null && lat_long.trim().length() > 0) {

                utils.print("Nadia " + getIntent().getStringExtra("km"));
                utils.print("Nadia " + model.getDelivery_Per_Km_Charge());

                // Delivery charge is distance times the per-km rate, e.g. km "12.5" at "10" per km
                // gives 125.0. Both are strings, so a missing or non-numeric km throws here.
                dCharge = Double.parseDouble(getIntent().getStringExtra("km")) * Double.parseDouble(model.getDelivery_Per_Km_Charge());
                tvDelivryChage.setText("Rs. " + utils.convertPrice(dCharge));
            }
        }


        // Hourly rate for the chosen category and fuel option, multiplied by the hours: a rate of
        // "50" for 30 hours gives 1500.0.
        if (Is_With_Fuel.equalsIgnoreCase("1")) {
            totalAmount = Double.parseDouble(model.getSelectLCX() == 0 ? model.getWith_Fuel_Lite() : model.getSelectLCX() == 1 ? model.getWith_Fuel_Classic() : model.getWith_Fuel_Xcel());
            totalAmount = totalAmount * totalhr;
        } else {
            totalAmount = Double.parseDouble(model.getSelectLCX() == 0 ? model.getWithout_Fuel_Lite() : model.getSelectLCX() == 1 ? model.getWithout_Fuel_Classic() : model.getWithout_Fuel_Xcel());
            totalAmount = totalAmount * totalhr;
        }

        // The rental part is passed through convertPrice and parsed back before the delivery
        // charge is added, so the base total follows whatever string that method returns. With the
        // figures above, tamount is 1500 plus 125 = 1625.
        tamount = Double.parseDouble(utils.convertPrice(totalAmount)) + dCharge;


        // Initial render with no coupon: discount 0 and grand total equal to tamount.
        calData(0.0);

        tvName = (TextView_Regular) findViewById(R.id.tvFirstNameId);
        tvName.setText(utils.prefs.getString("FullName", ""));
        tvEmail = (TextView_Regular) findViewById(R.id.tvEmailId);
        tvEmail.setText(utils.prefs.getString("EmailID", ""));
        tvmno = (TextView_Regular) findViewById(R.id.tvMnoId);
        tvmno.setText(utils.prefs.getString("Mobile_Number", ""));


        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.llDId).setVisibility(getIntent().getStringExtra("Pick_Up").equalsIgnoreCase("0") ? View.VISIBLE : View.GONE);


        Button btn = (Button) findViewById(R.id.bookingconfirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The confirm button does not book directly. It opens the terms dialog, and only
                // the agree button with the checkbox ticked sends the booking.
                final Dialog dialog = new Dialog(Confirm_booking.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.popup_privacy_policy);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;

                // Terms from Get_Terms are shown only if that request has already returned
                // non-blank text; otherwise the layout's own text stays.
                if (terms_condition != null && terms_condition.trim().length() > 0)
                    ((TextView_Medium) dialog.findViewById(R.id.tvDetailId)).setText(Html.fromHtml(terms_condition));

                dialog.getWindow().setAttributes(layoutParams);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final CheckBox cbCheck = (CheckBox) dialog.findViewById(R.id.chkId);
                dialog.findViewById(R.id.btnAgreeId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog closes on agree either way; without the tick nothing is sent
                        // and no message is shown.
                        dialog.dismiss();
                        if (cbCheck.isChecked()) {
                            ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();

                            p.add(new BasicNameValuePair("Total_Hours", "" + totalhr));
                            p.add(new BasicNameValuePair("Pick_Up", getIntent().getStringExtra("Pick_Up")));
                            p.add(new BasicNameValuePair("Car_ID", model.getCar_ID()));
                            // The three extra car slots are always sent as empty strings.
                            p.add(new BasicNameValuePair("Car_ID1", ""));
                            p.add(new BasicNameValuePair("Car_ID2", ""));
                            p.add(new BasicNameValuePair("Car_ID3", ""));
                            p.add(new BasicNameValuePair("Drop_Location", getIntent().getStringExtra("location")));
                            p.add(new BasicNameValuePair("Start_Date", getIntent().getStringExtra("start_date")));
                            p.add(new BasicNameValuePair("End_Date", getIntent().getStringExtra("end_date")));
                            p.add(new BasicNameValuePair("Coupon_Code", userEnterCode));
                            // Amounts are the values last computed by calData. Amount includes the
                            // delivery charge, Discount is the percentage, Discount_Price the
                            // money off and Grand_Total their difference.
                            p.add(new BasicNameValuePair("Amount", "" + tamount));
                            p.add(new BasicNameValuePair("Discount", "" + dPer));
                            p.add(new BasicNameValuePair("Discount_Price", "" + coupon_discount));
                            p.add(new BasicNameValuePair("Grand_Total", "" + gtotal));
                            p.add(new BasicNameValuePair("User_Id", utils.prefs.getString("UserID", "")));
                            p.add(new BasicNameValuePair("Is_With_Fuel", getIntent().getStringExtra("Is_With_Fuel")));
                            p.add(new BasicNameValuePair("Is_LCX", "" + model.getSelectLCX()));
                            p.add(new BasicNameValuePair("Delivery_Charge", "" + utils.convertPrice(dCharge)));
                            p.add(new BasicNameValuePair("Lat_Long", getIntent().getStringExtra("Lat_Long")));


                            utils.print("Param " + p);
                            if (utils.isNetworkAvailable()) {
                                new helper_task(Confirm_booking.this, iGet, p, Utils.method.POST, "Add_booking.aspx", "", null, null).execute();

                            } else {
                                utils.showTost("no internet available");
                            }

                        }
                    }
                });

                dialog.show();
            }
        });

        tvClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label doubles as the coupon state. "Click Here" means no code is applied and
                // opens the entry dialog; any other text means a code is applied, and a click
                // removes it.
                if (tvClickHere.getText().toString().trim().equalsIgnoreCase("Click Here")) {
                    final Dialog dialog = new Dialog(Confirm_booking.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.pop_promocode);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                    TextView_Medium tvOffer = (TextView_Medium) dialog.findViewById(R.id.tvOfferId);

                    SpannableString content = new SpannableString("View Offer");
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    tvOffer.setText(content);

                    tvOffer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            startActivity(new Intent(Confirm_booking.this, AllOffers.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    });

                    final EditText etCode = (EditText) dialog.findViewById(R.id.etCodeId);
                    dialog.findViewById(R.id.btnApplyOfferId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The code and the "Remove Code" label are set before the server
                            // answers; iOfferPer or the offline branch below reverts them on
                            // failure. An empty entry is still sent.
                            userEnterCode = etCode.getText().toString().trim();
                            tvClickHere.setText("Remove Code");
                            dialog.dismiss();

                            ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();

                            p.add(new BasicNameValuePair("Coupon_Code", "" + userEnterCode));
                            p.add(new BasicNameValuePair("User_Id", "" + utils.prefs.getString("UserID", "")));
                            utils.print("PARAm " + p);
                            if (utils.isNetworkAvailable()) {
                                new helper_task(Confirm_booking.this, iOfferPer, p, Utils.method.POST, "Offer_Status.aspx", "", null, null).execute();

                            } else {
                                tvClickHere.setText("Click Here");
                                userEnterCode = null;
                                utils.showTost("no internet connection..");
                            }
                        }
                    });

                    dialog.findViewById(R.id.ivCloseId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Removing a code recomputes the totals with 0 %, which restores gtotal to
                    // tamount.
                    calData(0.0);
                    tvClickHere.setText("Click Here");
                    userEnterCode = null;
                }
            }
        });


        // Terms are fetched once per screen creation with no parameters; when offline, the
        // agreement dialog falls back to its layout text.
        ArrayList<NameValuePair> para = new ArrayList<NameValuePair>();

        if (utils.isNetworkAvailable())
            new helper_task(Confirm_booking.this, iTerms_Condi, para, Utils.method.POST, "Get_Terms.aspx", "", null, null).execute();
        else
            utils.showTost("no internet connection..");
    }


    /**
     * Recomputes the totals from tamount for a coupon percentage and updates the three price
     * views. Calling it again replaces the discount rather than stacking it, since it always
     * starts from tamount. Example: tamount 1625 at 10 % gives a discount of 162.5 and a grand
     * total of 1462.5.
     */
    public void calData(Double dPer) {

        tvCouponPer.setText(new DecimalFormat("##.##").format(dPer) + " %");
        gtotal = tamount;
        ((TextView_Medium) findViewById(R.id.tvTAmountId)).setText("Rs. " + utils.convertPrice(gtotal));
        this.dPer = dPer;
        coupon_discount = (tamount * (dPer) / 100);
        ((TextView_Medium) findViewById(R.id.coupon_discountId)).setText("Rs. " + utils.convertPrice(coupon_discount));
        gtotal = gtotal - coupon_discount;
        ((TextView_Medium) findViewById(R.id.tvGTotalId)).setText("Rs. " + utils.convertPrice(gtotal));
    }
}

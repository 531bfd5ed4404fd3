/*
 * Home screen that takes an address and a type from the launching intent, lets the user choose
 * pick and drop dates in a custom date-and-time dialog, and sends all of it to AllCar when the
 * find button is pressed. It also fills a side drawer whose entries depend on the login ids stored
 * in preferences, loads an offers list over the network through helper_task with IOffer as the
 * callback, and maps drawer labels to screens in click. The drop dialog needs a pick date, because
 * it parses Pick_Date's text for its minimum date, and choosing a new pick date clears the drop
 * date. Both dialogs write to the shared fields dp, recyclerView and mAdapter, and
 * getScrollPosition and getMiddlePosition read them.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dell.rivocardesign.Adapter.Adapter_car;
import com.example.dell.rivocardesign.Adapter.MyAdapter;
import com.example.dell.rivocardesign.Adapter.Navigation_Adapter;
import com.example.dell.rivocardesign.Adapter.RecycleAdapter_Offer;
import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Regular;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelOffer;
import com.drasavex.rc.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with no support-library base class, so the drawer and the dialogs are driven by hand
 * through findViewById and listeners.
 */
public class HomePage extends Activity {
    /**
     * Besides showing the chosen dates, these two views hold the selection state: the find-car
     * checks and the drop dialog's minimum date read their text.
     */
    TextView Pick_Date, Drop_Date;
    int year, month, day;
    String address, type;
    /**
     * Reassigned each time either dialog opens, so the OK handlers read the picker of the dialog
     * opened last, not a local copy.
     */
    DatePicker dp;
    /**
     * Replaced by a new adapter each time a dialog opens; the scroll helpers below divide by its
     * item width and add its ITEM_NUM.
     */
    private MyAdapter mAdapter;
    RecyclerView recyclerView;
    RecyclerView offers;
    Adapter_car adapter;
    Utils utils;
    ListView mDrawerList;
    DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    /**
     * IOffer only appends to this list, and the offers adapter is built over it after each
     * response.
     */
    ArrayList<modelOffer> alOffer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Either extra can be null; the find-car handler checks both before it starts the next
        // screen.
        address = getIntent().getStringExtra("str");
        type = getIntent().getStringExtra("type");

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        navigationView = (NavigationView)findViewById(R.id.nav_view);
        mDrawerList = (ListView)findViewById(R.id.lvNaviId);

        findViewById(R.id.llMenuId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageDrawer();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Integer division runs before the multiply, so a 1080 px screen gives 1080/100 = 10, then
        // 10*95 = 950 px, a little under 95 percent.
        navigationView.getLayoutParams().width = ((width / 100) * 95);

        // Must be created before the handlers and preference reads below, since they all go
        // through it.
        utils = new Utils(this);
        // Get current date by calender

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        Pick_Date = (TextView) findViewById(R.id.Pick_Date);
        Drop_Date = (TextView) findViewById(R.id.Drop_Date);
        ((TextView_SemiBold)findViewById(R.id.tvFromId)).setText(type);

        // Opens the pick-date dialog.
        findViewById(R.id.ivCalender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(HomePage.this);
                dialog.setContentView(R.layout.popup_datetime);
                final TextView_SemiBold tvtime = (TextView_SemiBold) dialog.findViewById(R.id.tvTimeId);
                dp = (DatePicker)dialog.findViewById(R.id.dp1);
                Calendar cc = Calendar.getInstance();
                // The minimum is the current moment, so the picker will not offer days before
                // today.
                dp.setMinDate(cc.getTimeInMillis());
                dialog.setTitle("SELECT DATE TIME");
                dialog.findViewById(R.id.btnOkId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Written as day, the entry of utils.arr at the picker's zero-based month,
                        // a comma, the year, " : " and the time label's text; the drop dialog
                        // later splits this exact text back into its parts.
                        Pick_Date.setText(String.valueOf(dp.getDayOfMonth())+" "+utils.arr[dp.getMonth()]+","+String.valueOf(dp.getYear())+" : "+tvtime.getText().toString().trim());
                        // Clearing the drop date makes the user pick it again, so it is checked
                        // against the new pick date's minimum.
                        Drop_Date.setText("");
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btnCancelId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Horizontal list of time entries from utils.arr1; the adapter is handed the
                // dialog's time label.
                recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(HomePage.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new MyAdapter(HomePage.this, utils.arr1,tvtime);
                recyclerView.setAdapter(mAdapter);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Only when scrolling stops: highlight the item at the middle of the
                        // window, then snap so the rounded first item sits flush at the left edge.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mAdapter.highlightItem(getMiddlePosition());
                            ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(getScrollPosition(), 0);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
                // Sets the first highlight before any scroll; with offset 0 the middle position is
                // just ITEM_NUM/2.
                mAdapter.highlightItem(getMiddlePosition());
                // Not cancelable, so only the OK and Cancel buttons close the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        // Opens the drop-date dialog, but only once a pick date has been set.
        findViewById(R.id.ivCalender1).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 26)
            @Override
            public void onClick(View view) {
                if(Pick_Date.getText().toString()!=null&& Pick_Date.getText().toString().trim().length()!=0) {
                    final Dialog dialog = new Dialog(HomePage.this);
                    dialog.setContentView(R.layout.popup_datetime);
                    final TextView_SemiBold tvtime = (TextView_SemiBold) dialog.findViewById(R.id.tvTimeId);
                    dp = (DatePicker) dialog.findViewById(R.id.dp1);
                    Calendar cc = Calendar.getInstance();
                    // The parts are used as day at index 0, month name at index 1 and year at
                    // index 2, the order the pick handler writes; parseInt throws if the text does
                    // not split that way.
                    String[] str=utils.getSplit(Pick_Date.getText().toString());
                    int m=utils.getMonth(str[1]);
                    cc.set(Integer.parseInt(str[2]), m, Integer.parseInt(str[0]));
                    // The minimum drop date is the pick date (at the current time of day), so a
                    // drop day before the pick day cannot be chosen.
                    dp.setMinDate(cc.getTimeInMillis());
                    dialog.setTitle("SELECT DATE TIME");
                    dialog.findViewById(R.id.btnOkId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same format as the pick date, so both strings go to AllCar in one
                            // shape.
                            Drop_Date.setText(String.valueOf(dp.getDayOfMonth()) + " " + utils.arr[dp.getMonth()] + "," + String.valueOf(dp.getYear()) + " : " + tvtime.getText().toString().trim());
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.btnCancelId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(HomePage.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    mAdapter = new MyAdapter(HomePage.this, utils.arr1, tvtime);
                    recyclerView.setAdapter(mAdapter);

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                mAdapter.highlightItem(getMiddlePosition());
                                ((LinearLayoutManager) recyclerView.getLayoutManager())
                                        .scrollToPositionWithOffset(getScrollPosition(), 0);
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        }
                    });
                    mAdapter.highlightItem(getMiddlePosition());
                    dialog.setCancelable(false);
                    dialog.show();
                }else{
                    // Reached when the pick date text is empty; no dialog is shown.
                    utils.showTost("Please set Pick up date ");
                }
            }
        });


        offers = (RecyclerView) findViewById(R.id.rvOffer);
        findViewById(R.id.btn_find_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: address and type first, then the pick date, then the drop
                // date; only the first missing one produces a toast.
                if(address!=null&&address.trim().length()!=0&&type!=null&&type.trim().length()!=0) {
                    if (Pick_Date.getText().toString().trim() != null && Pick_Date.getText().toString().trim().length() != 0) {
                        if (Drop_Date.getText().toString().trim() != null && Drop_Date.getText().toString().trim().length() != 0) {
                            // lat_lng is passed on straight from this activity's own intent, and
                            // both dates go as their displayed text, not as parsed dates.
                            startActivity(new Intent(HomePage.this, AllCar.class).putExtra("lat_lng", getIntent().getStringExtra("lat_lng")).putExtra("location", address).putExtra("type", type).putExtra("start_date", Pick_Date.getText().toString()).putExtra("end_date", Drop_Date.getText().toString()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            utils.showTost("please set drop date");
                        }
                    } else {
                        utils.showTost("please set pick date");
                    }
                }else{
                    utils.showTost("please set from address...");
                }
            }
        });

        // This tab and the location text below both open My_Profile with the same flags.
        findViewById(R.id.tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomePage.this,My_Profile.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        findViewById(R.id.locat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomePage.this,My_Profile.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        ((TextView_Regular)findViewById(R.id.locat_tv)).setText(address);
        findViewById(R.id.tvAllOffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomePage.this,AllOffers.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // The request is a GET to Top5Offer.aspx with an empty parameter list; the JSON result
        // arrives in IOffer.onSet. With no network the offers list is never filled.
        if (utils.isNetworkAvailable()) {
            ArrayList<NameValuePair> arrayList = new ArrayList<>();
            new helper_task(this, IOffer, arrayList, Utils.method.GET, "Top5Offer.aspx", "", null, null).execute();
        } else {
            utils.showTost("no internet connection..");
        }

        //Navigation
        String[] arr={"My Booking","View Profile","Change Password","Contact us","Feedback","Terms & Conditions","Sign Out"};

        // If either id is stored and not blank, the menu drops "Change Password" and its icon; the
        // Google id is checked first, but both branches build the same six-item menu.
        String google_id = utils.prefs.getString("google_id", null);
        String fb_id = utils.prefs.getString("fb_id", null);

        // Default seven labels with seven icons in matching order; each label must equal a case
        // string in click for the entry to open anything.
        Navigation_Adapter adapter = new Navigation_Adapter(this,arr,new int[]{R.drawable.m1,R.drawable.myprofile,R.drawable.m3,R.drawable.m5,R.drawable.fdbk,R.drawable.terms,R.drawable.logout});
        if(google_id!=null && google_id.trim().length()!=0){
            String[] arr1={"My Booking","View Profile","Contact us","Feedback","Terms & Conditions","Sign Out"};
            adapter = new Navigation_Adapter(this,arr1,new int[]{R.drawable.m1,R.drawable.myprofile,R.drawable.m5,R.drawable.fdbk,R.drawable.terms,R.drawable.logout});
        }else if(fb_id!=null && fb_id.trim().length()!=0){
            String[] arr1={"My Booking","View Profile","Contact us","Feedback","Terms & Conditions","Sign Out"};
            adapter = new Navigation_Adapter(this,arr1,new int[]{R.drawable.m1,R.drawable.myprofile,R.drawable.m5,R.drawable.fdbk,R.drawable.terms,R.drawable.logout});
        }
        mDrawerList.setAdapter(adapter);

        findViewById(R.id.tvRateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is used to build the store URL for this app.
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme opens a store app; if no activity handles it, the catch
                    // opens the same page as an http URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back closes the screen only through Yes, which
        // calls finish; No just dismisses the prompt.
        new AlertDialog.Builder(this)
                .setMessage("Sure you want to Exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HomePage.this.finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    /**
     * Scroll offset divided by item width, rounded to the nearest index: an offset of 250 with 100
     * px items gives 2.5 + 0.5 = 3.0, so index 3.
     */
    private int getScrollPosition() {
        return (int) ((double) recyclerView.computeHorizontalScrollOffset() / mAdapter.getItemWidth() + 0.5);
    }

    /**
     * Adds half the window's item count using integer division: with ITEM_NUM 5 and scroll
     * position 3 the middle is 3 + 2 = 5.
     */
    private int getMiddlePosition() {
        return getScrollPosition() + (mAdapter.ITEM_NUM / 2);
    }

    /**
     * Reloads the name and mobile number from preferences on every return to this screen, showing
     * an empty string when a key is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView_Medium)findViewById(R.id.tvFnmId)).setText(utils.prefs.getString("FullName",""));
        ((TextView_Medium)findViewById(R.id.tvMnoId)).setText(utils.prefs.getString("Mobile_Number",""));
    }


    /**
     * Opens the drawer if it is closed and closes it if it is open, so one menu button serves
     * both.
     */
    private void manageDrawer() {
        if (mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawer(navigationView);
        } else {
            mDrawerLayout.openDrawer(navigationView);
        }
    }

    /**
     * Callback for the offers request; it runs once per helper_task started in onCreate.
     */
    helper_task.Ihelper IOffer = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject h) {
            try {
                // The list is made visible even when the request failed, and then holds whatever
                // alOffer contains, possibly nothing.
                offers.setVisibility(View.VISIBLE);
                // A null response or any success value other than "1" (compared ignoring case)
                // skips parsing, but an adapter is still set.
                if (h!=null && h.getString("success").equalsIgnoreCase("1")) {
                    JSONArray jsonArray=h.getJSONArray("getdata");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry is parsed on its own, so an entry missing one of the six keys
                        // is skipped and the others are still added.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            modelOffer mo = new modelOffer();
                            mo.setId(jsonObject.getString("Id"));
                            mo.setImage(jsonObject.getString("Image"));
                            mo.setTitle(jsonObject.getString("Title"));
                            mo.setDiscount(jsonObject.getString("Discount"));
                            mo.setCode(jsonObject.getString("Code"));
                            mo.setDescription(jsonObject.getString("Description"));
                            alOffer.add(mo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                final RecycleAdapter_Offer ra = new RecycleAdapter_Offer(HomePage.this, alOffer);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomePage.this, LinearLayoutManager.HORIZONTAL, false);
                offers.setLayoutManager(linearLayoutManager);
                offers.setItemAnimator(new DefaultItemAnimator());
                offers.setAdapter(ra);
            } catch (Exception e) {
                // A missing "success" or "getdata" key lands here: the error is logged through
                // utils.print and no adapter is set.
                utils.print("Exception " + e);
            }
        }
    };

    /**
     * Maps a drawer label to a screen by exact string match; a label with no case does nothing.
     * Every screen is started with CLEAR_TOP and NEW_TASK.
     */
    public void click(String str) {
        switch (str){
            case "My Booking":
                Intent i=new Intent(HomePage.this,MyBooking.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                break;
            case "View Profile":
                Intent i1=new Intent(HomePage.this,Profile.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i1);
                break;
            case "Change Password":
                Intent i2=new Intent(HomePage.this,ChangePassword.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i2);
                break;
            case "Contact us":
                Intent i3=new Intent(HomePage.this,ContactUs.class);
                i3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i3);
                break;
            case "Feedback":
                Intent i4=new Intent(HomePage.this,Feedback.class);
                i4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i4);
                break;
            case "Terms & Conditions":
                Intent i5=new Intent(HomePage.this,Privacy_Policy.class);
                i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i5);
                break;
            // Sign-out asks first; on Yes, utils.login_logout(null) runs before Login starts with
            // NEW_TASK and CLEAR_TASK, which clears the task so Back cannot return here.
            case "Sign Out":
                new android.support.v7.app.AlertDialog.Builder(HomePage.this)
                        .setMessage("Sure you want to Exit?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        utils.login_logout(null);
                                        startActivity(new Intent(HomePage.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
        }
    }


}

/*
 * Fetches the offer list from the server as soon as the screen opens and shows it in a vertical
 * RecyclerView. getoffer sends the request, and the iOffers callback turns each "getdata" entry
 * into a modelOffer and builds a new adapter from them.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.dell.rivocardesign.Adapter.RecycleAdapter_Offer;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelOffer;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOffers extends Activity {

    RecyclerView recyceloffer;
    ArrayList<modelOffer> alOffers;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_offers);
        utils = new Utils(this);

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyceloffer = (RecyclerView) findViewById(R.id.recyceloffer);
        getoffer();
    }

    public void getoffer() {
        if (utils.isNetworkAvailable()) {
            ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
            // A POST with no parameters; the reply arrives in iOffers.
            helper_task h = new helper_task(AllOffers.this, iOffers, nameValuePairList, Utils.method.POST, "All_Offer.aspx", "", null, null);
            h.execute();
        } else {
            utils.showTost("no internet connection..");
        }
    }

    /**
     * A null reply still builds an adapter, with an empty list. No success flag is checked, so any
     * reply holding "getdata" is shown.
     */
    helper_task.Ihelper iOffers = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject jobj) {
            try {
                // A new list is made for each reply, so old offers never stay mixed in.
                alOffers = new ArrayList<modelOffer>();
                if (jobj != null) {
                    JSONArray JA = jobj.getJSONArray("getdata");
                    for (int i = 0; i < JA.length(); i++) {
                        JSONObject obj = JA.getJSONObject(i);

                        modelOffer m = new modelOffer();
                        m.setId(obj.getString("Id"));
                        m.setCode(obj.getString("Code"));
                        m.setTitle(obj.getString("Title"));
                        m.setImage(obj.getString("Image"));
                        m.setDescription(obj.getString("Description"));
                        m.setDiscount(obj.getString("Discount"));

                        alOffers.add(m);
                    }
                }

                RecycleAdapter_Offer recycleAdapter_offer_seeAll = new RecycleAdapter_Offer(AllOffers.this, alOffers);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AllOffers.this, LinearLayoutManager.VERTICAL, false);
                recyceloffer.setLayoutManager(linearLayoutManager);
                recyceloffer.setItemAnimator(new DefaultItemAnimator());
                recyceloffer.setAdapter(recycleAdapter_offer_seeAll);
            } catch (JSONException je) {
                utils.print("Exception Offers " + je);
                utils.showTost("Something is wrong!!");
            }
        }
    };

}

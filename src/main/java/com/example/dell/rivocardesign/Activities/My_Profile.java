/*
 * Takes an address typed with place suggestions and a Delivery or Self Pick-up choice, then
 * geocodes the address with a GET to Const.maps + "geocode/json" through helper_task. The Done
 * handler puts address and type in fields before it sends the request. iGeocode reads those fields
 * back when the reply arrives and starts HomePage with them and the first result's coordinates. A
 * missing field or no network stops it with a toast.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.dell.rivocardesign.Adapter.GooglePlacesAutocompleteAdapter;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.drasavex.rc.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Address (Places suggestions) and trip type; the address is geocoded and HomePage gets str, type, lat_lng.
 */
public class My_Profile extends Activity {

    AutoCompleteTextView actvAddress;
    RadioGroup rgType;
    Utils utils;
    /**
     * These are written by the Done click before helper_task is executed and read by iGeocode, so
     * they must be set before the request goes out.
     */
    String address, type;

    /**
     * A null reply from a failed request, an empty "results" array or a missing key all throw
     * inside the try. Each of them ends in the "address not found" toast without starting
     * HomePage.
     */
    helper_task.Ihelper iGeocode = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject js) {
            try {
                utils.print("Res " + js);
                JSONObject loc = js.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                // lat and lng are joined with a comma, e.g. 23.2156 and 72.6369 give
                // "23.2156,72.6369". CLEAR_TOP finishes the screens above a HomePage already in
                // the task.
                startActivity(new Intent(My_Profile.this, HomePage.class).putExtra("str", address).putExtra("type", type).putExtra("lat_lng", loc.getString("lat") + "," + loc.getString("lng")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                utils.print("iGeocode Exception " + e);
                utils.showTost("address not found");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        utils = new Utils(this);
        actvAddress = (AutoCompleteTextView) findViewById(R.id.actvAddressId);
        rgType = (RadioGroup) findViewById(R.id.rgTypeId);
        actvAddress.setAdapter(new GooglePlacesAutocompleteAdapter(this, R.layout.item_autoaddress));

        findViewById(R.id.btnDoneId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed so an address of only spaces counts as empty.
                address = actvAddress.getText().toString().trim();
                if (address.length() == 0) {
                    utils.showTost("Please enter address");
                } else if (rgType.getCheckedRadioButtonId() == -1) {
                    // getCheckedRadioButtonId gives -1 when no button in the group is checked.
                    utils.showTost("Please select Delivery or Self Pick-up");
                } else {
                    // The checked button's shown label becomes the type, so renaming a button
                    // changes the value HomePage receives.
                    type = ((RadioButton) findViewById(rgType.getCheckedRadioButtonId())).getText().toString();
                    ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
                    p.add(new BasicNameValuePair("address", address));
                    if (utils.isNetworkAvailable()) {
                        // Const.maps starts with Const.server, which by default holds "://".
                        // helper_task then uses it as is and appends "?address=" with the address
                        // URL-encoded.
                        new helper_task(My_Profile.this, iGeocode, p, Utils.method.GET, Const.maps + "geocode/json", "", null, null).execute();
                    } else {
                        utils.showTost("no internet connection..");
                    }
                }
            }
        });

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

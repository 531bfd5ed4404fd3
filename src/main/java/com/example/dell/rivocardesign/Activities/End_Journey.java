/*
 * Runs the end-of-trip check, in which three QR codes must each be accepted by the server in turn.
 * Tapping a scan icon swaps the whole content for a ZXing scanner view. The decoded text is stored
 * on the booking model and posted to an endpoint chosen by which icon was tapped. Each accepted
 * scan raises approved, and init() then redraws the layout so that the next icon becomes tappable.
 * After three accepted scans and non-empty extra hours and km, confirm opens End_JourneyPayment
 * with the updated model.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.dell.rivocardesign.Fonts.EditText_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.example.dell.rivocardesign.Models.modelBooking;
import com.google.zxing.Result;
import com.drasavex.rc.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class End_Journey extends Activity implements View.OnClickListener, ZXingScannerView.ResultHandler {
    ImageView ivScan1, ivScan2, ivScan3, ivDone1, ivDone2, ivDone3;
    TextView_Medium tvStatus1, tvStatus2, tvStatus3;
    /**
     * approved counts scans the server has accepted and decides which icon init() enables.
     * position holds the number of the icon whose scanner was opened last and selects the
     * endpoint.
     */
    int approved = 0, position = 0;
    EditText_Medium et_hr, et_km;
    Utils utils;
    modelBooking model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end__journey);
        init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ConfirmToContinueId:
                String hr = et_hr.getText().toString().trim();
                String km = et_km.getText().toString().trim();

                // The checks run in order: scans first, then hours, then km. Each tap shows at
                // most one toast.
                if (approved != 3) {
                    utils.showTost("Please scan QR code Properly");
                } else if (hr == null || hr.length() == 0) {
                    utils.showTost("please enter extra hours!!");
                } else if (km == null || km.length() == 0) {
                    utils.showTost("please enter extra km!!");
                } else {
                    // Both fields must parse as int, because they go on as the int extras e_hr and
                    // e_km along with the model that now carries the scanned codes.
                    startActivity(new Intent(End_Journey.this, End_JourneyPayment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("model", model).putExtra("e_hr", Integer.parseInt(hr)).putExtra("e_km", Integer.parseInt(km)));
                }
                break;
            case R.id.ivScan1Id:
                openScanner(1);
                break;
            case R.id.ivScan2Id:
                openScanner(2);
                break;
            case R.id.ivScan3Id:
                openScanner(3);
                break;
        }
    }

    /**
     * Runs from onCreate, after each accepted scan, on back from the scanner and in getqrdetail.
     * Each setContentView inflates new views, so all references and listeners must be bound again.
     * State by approved: at 0 only icon 1 is tappable, at 1 icon 1 is marked and icon 2 is
     * tappable, at 2 icons 1 and 2 are marked and icon 3 is tappable, and at any other value all
     * three are marked and none is tappable.
     */
    public void init() {
        utils = new Utils(this);
        model = (modelBooking) getIntent().getSerializableExtra("model");
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivScan1 = (ImageView) findViewById(R.id.ivScan1Id);
        ivScan2 = (ImageView) findViewById(R.id.ivScan2Id);
        ivScan3 = (ImageView) findViewById(R.id.ivScan3Id);
        ivDone1 = (ImageView) findViewById(R.id.ivDone1Id);
        ivDone2 = (ImageView) findViewById(R.id.ivDone2Id);
        ivDone3 = (ImageView) findViewById(R.id.ivDone3Id);

        findViewById(R.id.ConfirmToContinueId).setOnClickListener(this);

        tvStatus1 = (TextView_Medium) findViewById(R.id.tvStatus1Id);
        tvStatus2 = (TextView_Medium) findViewById(R.id.tvStatus2Id);
        tvStatus3 = (TextView_Medium) findViewById(R.id.tvStatus3Id);

        et_hr = (EditText_Medium) findViewById(R.id.etEHrId);
        et_km = (EditText_Medium) findViewById(R.id.etExtraKmId);

        // The views were freshly inflated and start without listeners, so only the icon given this
        // in each branch can be tapped.
        if (approved == 0) {
            ivScan1.setOnClickListener(this);
        } else if (approved == 1) {
            ivScan1.setOnClickListener(null);
            ivScan1.setImageResource(R.drawable.scanned);
            ivScan2.setOnClickListener(this);

            tvStatus1.setText("scanned ");

            ivDone1.setVisibility(View.VISIBLE);
        } else if (approved == 2) {
            ivScan1.setOnClickListener(null);
            ivScan2.setOnClickListener(null);
            ivScan3.setOnClickListener(this);

            tvStatus1.setText("scanned ");
            tvStatus2.setText("scanned ");

            ivDone1.setVisibility(View.VISIBLE);
            ivDone2.setVisibility(View.VISIBLE);

            ivScan1.setImageResource(R.drawable.scanned);
            ivScan2.setImageResource(R.drawable.scanned);
        } else {
            ivScan1.setOnClickListener(null);
            ivScan2.setOnClickListener(null);
            ivScan3.setOnClickListener(null);

            tvStatus1.setText("scanned ");
            tvStatus2.setText("scanned ");
            tvStatus3.setText("scanned ");

            ivDone1.setVisibility(View.VISIBLE);
            ivDone2.setVisibility(View.VISIBLE);
            ivDone3.setVisibility(View.VISIBLE);

            ivScan1.setImageResource(R.drawable.scanned);
            ivScan2.setImageResource(R.drawable.scanned);
            ivScan3.setImageResource(R.drawable.scanned);
        }
    }

    /**
     * When success is "1", approved rises by one and init() redraws the form for the next step.
     * Any other value shows a toast and leaves approved unchanged. A null response is ignored, and
     * a missing key is only logged.
     */
    helper_task.Ihelper igetqrdetail = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject in) {
            utils.print("igetqrdetail Response -:" + in);
            if (in != null) {
                try {
                    if (in.getString("success").equalsIgnoreCase("1")) {
                        utils.print("Res " + in);
                        approved++;
                        init();
                    } else {
                        utils.showTost("Please scan valid qr code!!!");
                    }
                } catch (JSONException e) {
                    utils.print("igetqrdetail Exception " + e);
                }
            }
        }
    };

    /**
     * The layout is restored first, because the scanner view had replaced the whole content. The
     * request sends the scanned text as Car_ID and the model's car id as ID.
     */
    private void getqrdetail(Result rawResult) {
        setContentView(R.layout.activity_end__journey);
        init();
        List<BasicNameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("Car_ID", rawResult.getText()));
        nameValuePairList.add(new BasicNameValuePair("ID", "" + model.getCar_ID()));

        // The slot is chosen by approved, not by position. Because init() leaves only the next
        // icon tappable, the two agree in normal use. At approved 3 nothing is stored.
        if (approved == 0) {
            model.setCar_ID1(rawResult.getText().trim());
        } else if (approved == 1) {
            model.setCar_ID2(rawResult.getText().trim());
        } else if (approved == 2) {
            model.setCar_ID3(rawResult.getText().trim());
        }

        utils.print("Scanned " + nameValuePairList);
        if (utils.isNetworkAvailable()) {
            // Position 1 maps to QRCode_Process1.aspx, position 2 to QRCode_Process2.aspx, and any
            // other value to QRCode_Process3.aspx.
            helper_task h = new helper_task(this, igetqrdetail, nameValuePairList, Utils.method.POST, position == 1 ? "QRCode_Process1.aspx" : position == 2 ? "QRCode_Process2.aspx" : "QRCode_Process3.aspx", "", null, null);
            h.execute();
        } else {
            utils.showTost("no internet connection..");
        }
    }

    /**
     * This stays null until the first scan and is kept after the form returns, so the lifecycle
     * checks test getParent() or isShown() rather than null alone.
     */
    private ZXingScannerView mScannerView;

    @Override
    public void handleResult(Result rawResult) {
        // The camera is released before the layout is swapped and the request is sent.
        mScannerView.stopCamera();
        getqrdetail(rawResult);
    }

    /**
     * While the scanner is on screen, the camera is released when the screen is left and opened
     * again when it comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mScannerView != null && mScannerView.getParent() != null)
            mScannerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScannerView != null && mScannerView.getParent() != null)
            mScannerView.startCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScannerView != null)
            mScannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        // Back while the scanner is showing returns to the form and keeps the scan progress.
        // Otherwise the activity finishes.
        if (mScannerView != null && mScannerView.isShown()) {
            mScannerView.stopCamera();
            setContentView(R.layout.activity_end__journey);
            init();
        } else {
            finish();
        }
    }

    /**
     * The scanner view replaces the whole content. The camera and result handler are started on
     * every API level.
     */
    void openScanner(int position) {
        // Every call builds a new scanner view. The stored position later decides which endpoint
        // getqrdetail posts to.
        this.position = position;
        mScannerView = new ZXingScannerView(End_Journey.this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mScannerView == null) {
                mScannerView = new ZXingScannerView(End_Journey.this);   // Programmatically initialize the scanner view
                setContentView(mScannerView);
            }
        }
        mScannerView.setResultHandler(End_Journey.this);
        mScannerView.startCamera();
    }

}

/*
 * Shows one offer received as the Serializable extra "offer". The shared ImageLoader fetches its
 * image from Const.image plus the offer's image name, and its title, code, discount and
 * description fill the styled text views.
 */
package com.example.dell.rivocardesign.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Regular;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Models.modelOffer;
import com.example.dell.rivocardesign.RevoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasavex.rc.R;

/**
 * One offer, passed by RecycleAdapter_Offer as the Serializable extra "offer".
 */
public class OfferDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        // The cast needs the sender to have put a modelOffer under the key "offer".
        modelOffer offer = (modelOffer) getIntent().getSerializableExtra("offer");

        // This uses the caching options RevoApplication builds before any activity runs. The
        // discount below gets a space and a percent sign, e.g. 25 becomes "25 %".
        ImageLoader.getInstance().displayImage(Const.image + offer.getImage(), (ImageView) findViewById(R.id.ivOfferId), RevoApplication.Imageoptions, null);
        ((TextView_SemiBold) findViewById(R.id.tvTitleId)).setText(offer.getTitle());
        ((TextView_Medium) findViewById(R.id.tvCodeId)).setText(offer.getCode());
        ((TextView_Medium) findViewById(R.id.tvDiscountId)).setText(offer.getDiscount() + " %");
        ((TextView_Regular) findViewById(R.id.tvDescId)).setText(offer.getDescription());

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}

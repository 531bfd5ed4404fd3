/*
 * Lists car feature names from items, reusing row views when Android hands one back. A cell whose
 * text is "More", in any letter case, is drawn darker, and tapping it joins every feature in the
 * all list with newlines and shows them through utils.showAddress. items is what is drawn and all
 * is what the "More" popup lists, so the two lists can differ.
 */
package com.example.dell.rivocardesign.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Models.model_CarFeatures;
import com.drasavex.rc.R;

import java.util.ArrayList;

public class Adapter_CarFeatures extends BaseAdapter {

    private Context context;
    /**
     * items drives getCount and getItem; all is read only when a "More" cell is tapped.
     */
    private ArrayList<model_CarFeatures> items, all;
    Button accepted, canceled;
    Utils utils;

    public Adapter_CarFeatures(Context context, ArrayList<model_CarFeatures> items, ArrayList<model_CarFeatures> all) {

        this.context = context;
        this.items = items;
        this.all = all;
        utils = new Utils(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public model_CarFeatures getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is, so the text and colour below must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feature, parent, false);
        }

        model_CarFeatures item = getItem(position);

        TextView tvFeature = (TextView) convertView.findViewById(R.id.feture);
        Log.e("feaurte", item.getFeature());
        tvFeature.setText(item.getFeature());

        // The "More" cell is drawn in black; other cells get the layout's colour back.
        if(getItem(position).getFeature().equalsIgnoreCase("More"))
            tvFeature.setTextColor(Color.parseColor("#000000"));
        else
            tvFeature.setTextColor(Color.parseColor("#616161"));

        // Every row gets a click listener, but only a "More" row reacts to taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getFeature().equalsIgnoreCase("More")) {
                    // all.get(0) throws on an empty list. Example: AC, GPS and Music give
                    // "AC\nGPS\nMusic".
                    String item = all.get(0).getFeature();
                    for (int i = 1; i < all.size(); i++) {
                        item = item + "\n" + all.get(i).getFeature();
                    }
                    utils.showAddress(item);
                }
            }
        });
        return convertView;
    }
}

/*
 * Binds a list of cars to rows, one row per car, showing its name, image, seat count, a short
 * feature grid and three fare tiers (Lite, Classic, Xcel). Each tier's price is the car's per-hour
 * rate times totalhr, and each tier's free distance is totalhr times the matching alCategory
 * entry's free km. The tier a user picks is stored on the car model through setSelectLCX, and each
 * bind reads it back to outline that tier. The Book button hands the row position to the hosting
 * AllCar activity.
 */
package com.example.dell.rivocardesign.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.dell.rivocardesign.Activities.AllCar;
import com.example.dell.rivocardesign.Fonts.Button_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.ExpandableHeightGridView;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Models.modelCategory;
import com.example.dell.rivocardesign.Models.model_CarFeatures;
import com.example.dell.rivocardesign.Models.model_car;
import com.example.dell.rivocardesign.RevoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasavex.rc.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter_car extends BaseAdapter {

    private Context context;
    private ArrayList<model_car> items;
    private ArrayList<modelCategory> alCategory;
    LayoutInflater inflater = null;
    ViewHolder holder;
    Utils utils;
    /**
     * Rental hours; every row multiplies both its per-hour prices and the per-hour free km by this
     * value.
     */
    long totalhr;
    /**
     * A value of 1 selects the with-fuel rates; any other value selects the without-fuel rates.
     */
    int isWithFuel;

    public Adapter_car(Context context, ArrayList<model_car> items, ArrayList<modelCategory> alCategory,
                       long totalhr, int isWithFuel) {

        // The fields are set before getSystemService, so if that call throws, the exception is
        // discarded and only inflater stays null.
        try {

            this.isWithFuel = isWithFuel;
            this.totalhr = totalhr;
            this.context = context;
            this.items = items;
            this.alCategory = alCategory;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception ex) {

        }
    }

    /**
     * The row count comes straight from items, which must be non-null.
     */
    public int getCount() {
        return items.size();
    }

    public model_car getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids follow the row and not the car when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the flag, so rows already on screen keep their old prices until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void update(int isWithFuel) {
        this.isWithFuel = isWithFuel;
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View v, ViewGroup parent) {
        // A new holder is made on each call and then replaced by the one cached in the tag when a
        // recycled view is passed in.
        holder = new ViewHolder();
        utils = new Utils(context);
        if (v == null) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.item_allcar_list, parent, false);
            holder.list = v
                    .findViewById(R.id.subll);
            holder.image = (ImageView) v.findViewById(R.id.image_car);
            holder.carname = (TextView_SemiBold) v.findViewById(R.id.car_name);
            holder.tvTotSeat = (TextView_Medium) v.findViewById(R.id.tvSeatId);
            holder.tvLitePrice = (TextView_Medium) v.findViewById(R.id.tvLitePriceId);
            holder.tvFreeLiteKM = (TextView_Medium) v.findViewById(R.id.tvFreeLiteKMId);
            holder.tvClassicPrice = (TextView_Medium) v.findViewById(R.id.tvClassicPriceId);
            holder.tvClassicFreeKM = (TextView_Medium) v.findViewById(R.id.tvClassicFreeKMId);
            holder.tvXcelPrice = (TextView_Medium) v.findViewById(R.id.tvXcelPriceId);
            holder.tvXcelFreeKM = (TextView_Medium) v.findViewById(R.id.tvXcelFreeKMId);
            holder.btnBook = (Button_Medium) v.findViewById(R.id.btnBookId);
            holder.llLite = (LinearLayout) v.findViewById(R.id.llLiteId);
            holder.llClassic = (LinearLayout) v.findViewById(R.id.llClassicId);
            holder.llXcel = (LinearLayout) v.findViewById(R.id.llXcelId);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.list.setExpanded(true);

        // The listener is set again on every bind, so it carries this call's position; context
        // must be an AllCar or the cast throws ClassCastException.
        holder.btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllCar) context).Open(position);
            }
        });

        holder.image = (ImageView) v.findViewById(R.id.image_car);

        holder.carname.setText(getItem(position).getCar_Name());
        ImageLoader.getInstance().displayImage(Const.image + getItem(
                position).getImage(), holder.image, RevoApplication.Imageoptions, null);


        // With more than four features, the grid gets the first three plus a "More" placeholder.
        // For example, six features give four cells, while exactly four are all shown. The full
        // list is still passed as the third argument.
        ArrayList<model_CarFeatures> alFeatures = new ArrayList<>();
        if (getItem(position).getAlFeatures().size() > 4) {
            alFeatures.add(getItem(position).getAlFeatures().get(0));
            alFeatures.add(getItem(position).getAlFeatures().get(1));
            alFeatures.add(getItem(position).getAlFeatures().get(2));
            model_CarFeatures modelFeatures = new model_CarFeatures();
            modelFeatures.setFeature("More");
            alFeatures.add(modelFeatures);
        } else {
            alFeatures = getItem(position).getAlFeatures();

        }
        Adapter_CarFeatures adapter_carFeatures = new Adapter_CarFeatures(
                context, alFeatures, getItem(position).getAlFeatures());
        holder.list.setAdapter(adapter_carFeatures);
        holder.list.setExpanded(false);

        // alCategory indexes 0, 1 and 2 feed Lite, Classic and Xcel, so it needs at least three
        // entries. For example, 5 hours times 10 free km gives "50 KMS FREE".
        holder.tvFreeLiteKM.setText((totalhr * alCategory.get(0).getFree_Km()) + " KMS FREE");
        holder.tvClassicFreeKM.setText((totalhr * alCategory.get(1).getFree_Km()) + " KMS FREE");
        holder.tvXcelFreeKM.setText((totalhr * alCategory.get(2).getFree_Km()) + " KMS FREE");

        holder.tvLitePrice.setText("Rs. " +
                convertPrice(isWithFuel == 1 ? getItem(position).getWith_Fuel_Lite() : getItem(position).getWithout_Fuel_Lite(), totalhr));
        holder.tvClassicPrice.setText("Rs. " +
                convertPrice(isWithFuel == 1 ? getItem(position).getWith_Fuel_Classic() : getItem(position).getWithout_Fuel_Classic(), totalhr));
        holder.tvXcelPrice.setText("Rs. " +
                convertPrice(isWithFuel == 1 ? getItem(position).getWith_Fuel_Xcel() : getItem(position).getWithout_Fuel_Xcel(), totalhr));
        holder.tvTotSeat.setText(getItem(position)
                .getSeater() + " Seater");

        // The outline is drawn from the model's selectLCX each time, so a recycled view never
        // keeps another car's choice; a value outside 0 to 2 outlines no tier.
        holder.llLite.setBackground(
                getItem(position).getSelectLCX() == 0 ? context.getResources().getDrawable(R.drawable.border_orangepista) : null
        );
        holder.llClassic.setBackground(
                getItem(position).getSelectLCX() == 1 ? context.getResources().getDrawable(R.drawable.border_orangepista) : null
        );
        holder.llXcel.setBackground(
                getItem(position).getSelectLCX() == 2 ? context.getResources().getDrawable(R.drawable.border_orangepista) : null
        );
        // The choice is saved on the car model, and notifyDataSetChanged then rebinds the rows,
        // which redraw their outlines from each item's selectLCX.
        holder.llLite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llLite.setBackground(context.getResources().getDrawable(R.drawable.border_orangepista));
                holder.llClassic.setBackground(null);
                holder.llXcel.setBackground(null);
                getItem(position).setSelectLCX(0);
                notifyDataSetChanged();
            }
        });
        holder.llClassic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llClassic.setBackground(context.getResources().getDrawable(R.drawable.border_orangepista));
                holder.llLite.setBackground(null);
                holder.llXcel.setBackground(null);
                getItem(position).setSelectLCX(1);
                notifyDataSetChanged();
            }
        });
        holder.llXcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llXcel.setBackground(context.getResources().getDrawable(R.drawable.border_orangepista));
                holder.llClassic.setBackground(null);
                holder.llLite.setBackground(null);
                getItem(position).setSelectLCX(2);
                notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Parses the rate, multiplies it by the hours and formats with at most two decimals and no
     * trailing zeros. For example, "120.5" for 3 hours gives "361.5", and "100" for 2 gives "200".
     * A non-numeric string throws NumberFormatException, and null throws NullPointerException.
     */
    String convertPrice(String str, double Hours) {

        double price = Double.parseDouble(str);

        double totalPrice = price * Hours;
        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(totalPrice);
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        ExpandableHeightGridView list;
        Button_Medium btnBook;
        ImageView image;
        TextView_SemiBold carname;
        TextView_Medium tvTotSeat, tvLitePrice, tvFreeLiteKM,
                tvClassicPrice, tvClassicFreeKM, tvXcelPrice, tvXcelFreeKM;
        LinearLayout llLite, llClassic, llXcel;
    }
}

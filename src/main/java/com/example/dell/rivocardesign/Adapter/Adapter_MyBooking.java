/*
 * Lists the user's bookings, one row per modelBooking. Each row shows the car, the price, the
 * duration as days and hours, the dates, the car image, a status icon and the drop location. Row
 * views are cached in a ViewHolder kept in the view's tag. Tapping the location shows the address;
 * tapping the detail button opens View_MyBooking with that booking under the "model" key, which
 * the activity reads.
 */
package com.example.dell.rivocardesign.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.dell.rivocardesign.Activities.View_MyBooking;
import com.example.dell.rivocardesign.Fonts.Button_Bold;
import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Models.modelBooking;
import com.example.dell.rivocardesign.RevoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasavex.rc.R;

import java.util.ArrayList;

public class Adapter_MyBooking extends BaseAdapter {

    private Context context;
    private ArrayList<modelBooking> alBooking;
    LayoutInflater inflater = null;

    Utils utils;

    public Adapter_MyBooking(Context context, ArrayList<modelBooking> alBooking) {
        try {
            utils = new Utils(context);

            this.context = context;
            this.alBooking = alBooking;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return alBooking.size();
    }

    @Override
    public modelBooking getItem(int position) {
        return alBooking.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The fresh holder is filled only for a new row; a recycled row replaces it with the
        // holder stored in its tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_booking, parent, false);

            holder.profile_image = (ImageView) convertView.findViewById(R.id.profile_image);
            holder.tvName = (TextView_Medium) convertView.findViewById(R.id.tvNameId);
            holder.tvPrice = (TextView_Medium) convertView.findViewById(R.id.tvPriceId);
            holder.tvDays = (TextView_Medium) convertView.findViewById(R.id.tvDaysId);
            holder.tvCarType = (TextView_Medium) convertView.findViewById(R.id.tvCarTypeId);
            holder.tvCarColor = (TextView_Medium) convertView.findViewById(R.id.tvCarColorId);
            holder.tvStartDate = (TextView_Medium) convertView.findViewById(R.id.tvStartDateId);
            holder.tvEndDate = (TextView_Medium) convertView.findViewById(R.id.tvEndDateId);
            holder.tvLocation = (TextView_Medium) convertView.findViewById(R.id.tvLocationId);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.ivStatusId);
            holder.btnDetail = (Button_Bold) convertView.findViewById(R.id.btnDetailId);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(getItem(position).getCar_Name());

        try {
            // A Final_Grand_Total that fails to parse leaves the price blank.
            holder.tvPrice.setText("Rs." + utils.convertPrice(Double.parseDouble(getItem(position).getFinal_Grand_Total())));
        } catch (Exception e) {
            holder.tvPrice.setText("");
        }

        // The same split as the detail screen. Example: 30 hours shows "1 D, 6 Hr".
        long t_hor = Long.parseLong(getItem(position).getTotal_Hours());
        int day = (int) t_hor / 24;
        holder.tvDays.setText(day + " D, " + (t_hor - (day * 24)) + " Hr");
        holder.tvCarType.setText(getItem(position).getCar_Type());
        holder.tvCarColor.setText(getItem(position).getColor());
        holder.tvEndDate.setText(getItem(position).getEnd_Date());
        holder.tvStartDate.setText(getItem(position).getStart_Date());
        ImageLoader.getInstance().displayImage(Const.image + getItem(position).getImage(), holder.profile_image, RevoApplication.Imageoptions, null);

        // Maps status 0 to 5 to an icon; any other value gives resource id 0.
        int status = Integer.parseInt(getItem(position).getStatus());
        int icon = status == 0 ? R.drawable.pending : status == 1 ? R.drawable.approved : status == 2 ? R.drawable.completed : status == 3 ? R.drawable.rejected : status == 4 ? R.drawable.cancelled : status == 5 ? R.drawable.current_ride : 0;
        holder.ivStatus.setImageResource(icon);

        holder.tvLocation.setText(getItem(position).getDrop_Location());

        // The listeners are set again on every bind so a recycled row acts on its current
        // position, not the one it was first made for.
        holder.tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.showAddress(getItem(position).getDrop_Location());
            }
        });
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity.
                context.startActivity(new Intent(context, View_MyBooking.class).putExtra("model", alBooking.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        return convertView;
    }


    /**
     * Holds one row's views, set once when the row is inflated.
     */
    public class ViewHolder {
        ImageView profile_image;
        TextView_Medium tvName, tvCarType, tvCarColor, tvStartDate, tvEndDate, tvPrice, tvDays, tvLocation;
        ImageView ivStatus;
        Button_Bold btnDetail;
    }
}

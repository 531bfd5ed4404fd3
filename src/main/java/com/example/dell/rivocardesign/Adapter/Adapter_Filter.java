/*
 * Shows filter names as a single-choice list with radio buttons. Each model_Filter keeps its
 * selection as the string "1" or "0". A click clears every item to "0", sets the clicked one to
 * the opposite of its old value, and redraws the list, so at most one item stays selected. Tapping
 * the selected item clears it, leaving none selected.
 */
package com.example.dell.rivocardesign.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.dell.rivocardesign.Models.model_Filter;
import com.drasavex.rc.R;

import java.util.ArrayList;

public class Adapter_Filter extends BaseAdapter {

    private Context mContext;

    ArrayList<model_Filter> alFilter;

    public Adapter_Filter(Context mContext, ArrayList<model_Filter> alFilter) {

        this.mContext = mContext;
        this.alFilter = alFilter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return alFilter == null ? 0 : alFilter.size();
    }

    @Override
    public model_Filter getItem(int position) {
        return alFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder finalHolder;

        View v;

        // New rows get a holder that caches the views in the tag; recycled rows reuse it.
        if (convertView == null) {
            ViewHolder holder;
            holder = new ViewHolder();

            v = inflater.inflate(R.layout.item_filter, null);
            holder.tvName = (TextView) v.findViewById(R.id.text);
            holder.rb = (RadioButton) v.findViewById(R.id.rbId);
            finalHolder = holder;
            // The checked state comes from the model in both branches, because a recycled row may
            // still show another item's state.
            finalHolder.rb.setChecked(getItem(position).getIsSelected().equalsIgnoreCase("1"));
            v.setTag(finalHolder);
        } else {
            v = convertView;
            finalHolder = (ViewHolder) v.getTag();
            finalHolder.rb.setChecked(getItem(position).getIsSelected().equalsIgnoreCase("1"));
        }


        finalHolder.rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the loop below resets it. Example: clicking a "0" row selects it and
                // clears the others; clicking the "1" row leaves all at "0".
                int is_selected = Integer.parseInt(getItem(position).getIsSelected());
                finalHolder.rb.setChecked(is_selected == 0);

                for (int i = 0; i < alFilter.size(); i++
                        ) {
                        alFilter.get(i).setIsSelected("0");
                }
                alFilter.get(position).setIsSelected(is_selected == 0 ? "1" : "0");

                // Redraws every row, so the other radio buttons show the cleared state.
                notifyDataSetChanged();
                notifyDataSetInvalidated();
            }
        });

        finalHolder.tvName.setText(getItem(position).getName());

        return v;
    }

    private class ViewHolder {
        TextView tvName;
        RadioButton rb;
    }
}

/*
 * Shows a row of strings in cells that are each one ITEM_NUM-th of the screen width. highlightItem
 * records one position and refreshes the cells around it. On bind, the matching cell turns red,
 * loses its "|" marker and copies its text into the external tvTime view.
 */
package com.example.dell.rivocardesign.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.rivocardesign.Fonts.TextView_Medium;
import com.example.dell.rivocardesign.Fonts.TextView_SemiBold;
import com.drasavex.rc.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.TimeItemViewHolder> {

    private Context mContext;
    /**
     * Changing this alters both the width of each cell and how many neighbours highlightItem
     * refreshes.
     */
    public int ITEM_NUM = 8;
    /**
     * -1 means nothing is highlighted; the value is compared with position + 1, not with position.
     */
    private int mHighlight = -1;

    ArrayList<String> alCount;
    TextView_SemiBold tvTime;

    public MyAdapter(Context mContext, ArrayList<String> alCount, TextView_SemiBold tvTime) {
        this.mContext = mContext;
        this.alCount = alCount;
        this.tvTime = tvTime;
    }

    @Override
    public TimeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_timer, parent,
                false);
        // The width is fixed when the holder is created, using integer division; for example, 1080
        // pixels / 8 gives 135.
        view.getLayoutParams().width = (int) getItemWidth();
        return new TimeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeItemViewHolder holder, int i) {
        holder.mTextView.setText(getItem(i));

        String tim = getItem(i);
        // Non-blank entries get a "|" marker, and blank or null entries get none.
        if (tim != null
                && tim.trim().length() != 0) {
            holder.tvArr.setText("|");
        } else {
            holder.tvArr.setText("");
        }

        // The check is one-based: highlightItem(5) turns the cell at index 4 red and writes its
        // text into tvTime.
        if (isSelect(i + 1)) {
            tvTime.setText(getItem(i));
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tvArr.setText("");
        } else {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
    }


    public void highlightItem(int p) {
        mHighlight = p;
        int half = ITEM_NUM / 2;
        // With ITEM_NUM 8, half is 4, so nine positions from p - 4 to p + 4 are refreshed; indexes
        // outside the list are passed on unchanged.
        for (int i = p - half; i <= p + half; i++) {
            notifyItemChanged(i);
        }
    }

    private boolean isSelect(int p) {
        return mHighlight == p;
    }

    @Override
    public int getItemCount() {
        return alCount.size();
    }

    public class TimeItemViewHolder extends RecyclerView.ViewHolder {

        private TextView_Medium mTextView, tvArr;

        public TimeItemViewHolder(View view) {

            super(view);
            mTextView = view.findViewById(R.id.tv_item_age);
            tvArr = view.findViewById(R.id.tvImageId);
            mTextView.setTag(this);
        }

        public TextView getmTextView() {
            return mTextView;
        }
    }

    public String getItem(int pos) {
        return alCount.get(pos);
    }

    public float getItemWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels / ITEM_NUM;
    }
}

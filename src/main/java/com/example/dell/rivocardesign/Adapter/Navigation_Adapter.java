/*
 * Fills the navigation grid from two parallel arrays, one holding labels and one holding image
 * resource ids. Each cell shows the label and image at its position. A tap passes the label to the
 * hosting HomePage's click method, which therefore has to recognise each label string.
 */
package com.example.dell.rivocardesign.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.rivocardesign.Activities.HomePage;
import com.drasavex.rc.R;

public class Navigation_Adapter extends BaseAdapter {
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    private Context mContext;

    // Keep all Images in array
    private final int [] gridViewImageId;

    // Keep all Strings in array
    private final String [] gridViewString;


    // Constructor
    public Navigation_Adapter(
            Context c,
            String [] gridViewString,
            int [] gridViewImageId
    ) {

        mContext = c;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    /**
     * The count comes from the label array, so the image array must be at least as long or getView
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getCount() {
        return gridViewString.length;
    }

    /**
     * Cells are looked up by position in the two arrays, so no item object or id is provided.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;

        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        if (convertView == null) {

            //get layout from item_navigation.xml
            view = inflater.inflate(R.layout.item_navigation, null);

        }
        else
            view = convertView;

        // set value into textview, recycled views included
        TextView textView = view
                .findViewById(R.id.nav_name);
        textView.setText(gridViewString[position]);

        // set image for this position
        ImageView imageView = view
                .findViewById(R.id.nav_img);

        imageView.setImageResource(gridViewImageId[position]);

        // mContext must be a HomePage or the cast throws ClassCastException when a cell is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePage)mContext).click(gridViewString[position]);
            }
        });

        return view;
    }
}

/*
 * A TextView that sets the medium sans-serif family from every constructor, so the font applies
 * whether it is built in code or inflated.
 */
package com.example.dell.rivocardesign.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_Medium extends TextView {

    public TextView_Medium(Context context) {
        super(context);
        init();
    }

    public TextView_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView_Medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after super, so it replaces any typeface from the layout attributes.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}

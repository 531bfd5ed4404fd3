/*
 * A TextView that applies a semi-bold sans-serif from every constructor, so the font holds whether
 * it is built in code or inflated.
 */
package com.example.dell.rivocardesign.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_SemiBold extends TextView {

    public TextView_SemiBold(Context context) {
        super(context);
        init();
    }

    public TextView_SemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView_SemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // On API 28 and later this asks for weight 600, non-italic, through the Typeface.create
        // overload that first exists there. Older devices fall back to the medium sans-serif
        // family.
        setTypeface(Build.VERSION.SDK_INT >= 28 ? Typeface.create(Typeface.SANS_SERIF, 600, false) : Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}

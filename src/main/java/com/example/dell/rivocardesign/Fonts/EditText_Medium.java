/*
 * An EditText that sets the medium sans-serif family from every constructor, so the font holds
 * whether the field is built in code or inflated.
 */
package com.example.dell.rivocardesign.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditText_Medium extends EditText {

    public EditText_Medium(Context context) {
        super(context);
        init();
    }

    public EditText_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditText_Medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after super, so any typeface from layout attributes is replaced by this one.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}

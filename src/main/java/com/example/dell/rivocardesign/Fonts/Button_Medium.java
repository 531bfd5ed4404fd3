/*
 * A Button that sets the medium sans-serif family from every constructor, so it gets that font
 * whether built in code or inflated from a layout.
 */
package com.example.dell.rivocardesign.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class Button_Medium extends Button {

    public Button_Medium(Context context) {
        super(context);
        init();
    }

    public Button_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Button_Medium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called after super, so it overrides any typeface given through layout attributes.
     */
    private void init() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}

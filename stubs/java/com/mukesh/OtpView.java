// Stand-in for com.mukesh:otpview's OtpView (served by no registry here): the OTP entry field of
// activity_otpscreen; getOTP() gives what was typed.
package com.mukesh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpView extends EditText {

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getOTP() {
        return getText().toString();
    }
}

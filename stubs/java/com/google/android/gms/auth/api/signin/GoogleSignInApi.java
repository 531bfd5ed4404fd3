// Stand-in for Google Play services' GoogleSignInApi (sign-in service, not rebuilt): the sign-in screen is
// an intent with action SIGN_IN_ACTION; its result intent carries the account (extras "id", "email", "name").
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";

    // status code of a sign-in that brought back no account
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN_ACTION);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null)
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("name"));
        return new GoogleSignInResult(account, new Status(0));
    }
}

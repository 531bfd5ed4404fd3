// Stand-in for the Facebook SDK's CallbackManager (sign-in service, not rebuilt): takes the sign-in
// screen's result. An account in the result intent (extras "id", "name", "email") -> onSuccess, none -> onCancel.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    // request code LoginManager starts the sign-in screen with
    public static final int LOGIN_REQUEST_CODE = 0xface;

    // set by LoginManager.registerCallback
    public FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null)
            return false;
        if (data != null && data.getStringExtra("id") != null)
            loginCallback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        else
            loginCallback.onCancel();
        return true;
    }
}

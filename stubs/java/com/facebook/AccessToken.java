// Stand-in for the Facebook SDK's AccessToken (sign-in service, not rebuilt): holds the signed-in
// account ("id", "name", "email") the sign-in screen handed back.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    final Bundle account;

    public AccessToken(Bundle account) {
        this.account = account;
    }
}

package com.example.dell.rivocardesign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Activities.Register;
import com.example.dell.rivocardesign.Helper.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: Facebook and Google sign-in; a known account goes Home, a new one to Register with its name. */
public class SocialSignInTest extends ScreenTest {

    /** Taps the button on a new Login screen and answers the sign-in screen it starts with this account. */
    static Login signInWith(int button, String action, String id, String name) {
        Login login = open(Login.class);
        click(login, button);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // drop Login's permission request and the sign-in screen, so follow finds only what comes next
        while (shadowOf(login).getNextStartedActivity() != null) ;
        assertEquals(action, asked.intent.getAction());
        Intent account = new Intent().putExtra("id", id).putExtra("name", name).putExtra("email", id + "@example.com");
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, account);
        return login;
    }

    static void knownGoesHomeNewGoesToRegister(int button, String action, String key) throws Exception {
        HomePage home = follow(signInWith(button, action, key.replace("_id", "-1001"), "Ravi Shah"), HomePage.class);
        assertEquals("2", new Utils(home).prefs.getString("UserID", null));
        assertEquals(key.replace("_id", "-1001"), new Utils(home).prefs.getString(key, null));

        Register register = follow(signInWith(button, action, key.replace("_id", "-2002"), "Nisha Verma"), Register.class);
        assertEquals("Nisha Verma", text(register, R.id.name));
        assertEquals(View.GONE, register.findViewById(R.id.password).getVisibility());
    }

    @Test
    public void facebookSignIn() throws Exception {
        knownGoesHomeNewGoesToRegister(R.id.fbId, "com.facebook.LOGIN", "fb_id");
    }

    @Test
    public void googleSignIn() throws Exception {
        knownGoesHomeNewGoesToRegister(R.id.btnGoogleId, "com.google.android.gms.auth.SIGN_IN", "google_id");
    }
}

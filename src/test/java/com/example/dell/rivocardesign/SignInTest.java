/*
 * Checks Login's sign-in, the forgot-password popup, the drawer's Sign Out, and helper_task, which
 * they rest on. Sign-in must refuse a short mobile and store the user's fields in the preferences.
 * A reset password must arrive by SMS and be accepted by the server. Sign-out must remove the
 * session keys but keep isFirst. call turns helper_task's callback into a plain return: the
 * callback records the reply and a done flag, and waitFor idles until the flag is set, so a null
 * reply still counts as finished.
 */
package com.example.dell.rivocardesign;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: sign in, job 4: forgot password, job 26: sign out; the rules of helper_task they rest on. */
public class SignInTest extends ScreenTest {

    @Test
    public void signInRefusesAShortMobileThenStoresTheUser() throws Exception {
        Login login = open(Login.class);
        type(login, R.id.mobile, "98765");
        type(login, R.id.pass, "123456");
        click(login, R.id.login);
        // A five-digit mobile is refused on the field itself, before any request.
        assertEquals("Please enter mobile no", ((EditText) login.findViewById(R.id.mobile)).getError().toString());

        HomePage home = signIn("9876543210", "123456");
        SharedPreferences prefs = new Utils(home).prefs;
        assertEquals("1", prefs.getString("UserID", null));
        assertEquals("Asha Patel", prefs.getString("FullName", null));
        assertEquals("asha@example.com", prefs.getString("EmailID", null));
        assertEquals("9876543210", prefs.getString("Mobile_Number", null));
        assertEquals("123456", prefs.getString("Password", null));
    }

    @Test
    public void forgotPasswordSendsTheNewPasswordBySms() throws Exception {
        // Only the part of the log written after before is searched, so a password texted to this
        // number earlier is not matched.
        Pattern sms = Pattern.compile("to 9000000001: your new password is (\\d+)\\.");
        int before = smsInbox().length();
        Login login = open(Login.class);
        click(login, R.id.tvForgotPwdId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etMobile)).setText("9000000001");
        click(dialog.findViewById(R.id.btnOkverify));
        assertEquals("new password will be sent to your  mobile number.", toast());
        waitFor(() -> sms.matcher(smsInbox().substring(before)).find());
        Matcher m = sms.matcher(smsInbox().substring(before));
        m.find();
        String password = m.group(1);
        // the password sent is the one the server now holds: user 3 gets past it to "blocked"
        type(login, R.id.mobile, "9000000001");
        type(login, R.id.pass, password);
        click(login, R.id.login);
        // toast() is read again on each try, because a toast from the reset is still the latest
        // one at first; user 3 is blocked, so this toast shows the new password was accepted.
        waitFor(() -> "you are not valid user".equals(toast()));
    }

    @Test
    public void signOutFromTheDrawerClearsTheSessionButNotIsFirst() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        Utils utils = new Utils(home);
        // isFirst is set to false first, so the last check can tell that it survived sign-out.
        utils.editor.putBoolean("isFirst", false).commit();
        click(home, R.id.llMenuId);
        ListView menu = home.findViewById(R.id.lvNaviId);
        // The list only makes child views for visible rows; scrolling to the last entry and idling
        // lays out the Sign Out row so getChildAt can find it.
        menu.setSelection(menu.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View signOut = null;
        for (int i = 0; i < menu.getChildCount(); i++)
            if (text(menu.getChildAt(i), R.id.nav_name).equals("Sign Out")) signOut = menu.getChildAt(i);
        click(signOut);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        follow(home, Login.class);
        // The social ids are removed along with the account fields.
        for (String key : Arrays.asList("UserID", "FullName", "EmailID", "Mobile_Number", "Password", "google_id", "fb_id"))
            assertFalse(key, utils.prefs.contains(key));
        // The default is true, so reading false proves the stored false is still there.
        assertFalse(utils.prefs.getBoolean("isFirst", true));
    }

    /**
     * Reads a TextView inside a row view, where ScreenTest.text reads one from an activity.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** helper_task: GET pairs go in the query string (after one the url holds), POST as a form body. */
    @Test
    public void helperTaskSendsPairsByGetAndPostAndGivesNullWhenTheRequestFails() throws Exception {
        Activity screen = open(Login.class);
        // With GET the pair is added after the query the url already holds; with POST the same url
        // works with the pair sent as a form body.
        assertEquals("1", call(screen, Utils.method.GET, "Login.aspx?Mobile_No=9876543210", "Password", "123456").getString("success"));
        assertEquals("1", call(screen, Utils.method.POST, "Login.aspx?Mobile_No=9876543210", "Password", "123456").getString("success"));
        // An absolute url built on Const.URL works as well as one relative to it.
        assertEquals("1", call(screen, Utils.method.POST, Const.URL + "Login.aspx", "Mobile_No", "9876543210", "Password", "123456").getString("success"));
        // a null value goes (as empty): the request is made, the password does not match
        assertEquals("0", call(screen, Utils.method.GET, "Login.aspx", "Mobile_No", "9876543210", "Password", null).getString("success"));
        // Nothing listens on port 1, so the failed connection reaches the callback as null.
        assertNull(call(screen, Utils.method.GET, "http://localhost:1/api/Login.aspx"));
        // An image address gives null as well, and so does an unknown page below.
        assertNull(call(screen, Utils.method.GET, Const.image + "car1.png"));
        assertNull(call(screen, Utils.method.POST, "No_Such.aspx"));
    }

    static JSONObject call(Activity screen, Utils.method method, String url, String... pairs) throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        final boolean[] done = new boolean[1];
        // Pairs are read two at a time, so an odd trailing name is dropped: three strings give one
        // pair.
        BasicNameValuePair[] list = new BasicNameValuePair[pairs.length / 2];
        for (int i = 0; i < list.length; i++) list[i] = new BasicNameValuePair(pairs[2 * i], pairs[2 * i + 1]);
        new helper_task(screen, obj -> { reply[0] = obj; done[0] = true; }, Arrays.asList(list), method, url, "", null, null).execute();
        waitFor(() -> done[0]);
        return reply[0];
    }
}

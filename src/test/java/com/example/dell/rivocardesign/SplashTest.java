/*
 * Checks where the start screen leads after its version check. With the same version, a first
 * start shows the intro, a later one goes to Login, and once signed in it goes to Home. Without
 * network, or with a failed or refusing version reply, it toasts and finishes. A different version
 * code opens an update popup whose buttons open the store page or close the screen.
 */
package com.example.dell.rivocardesign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Activities.Myintro;
import com.example.dell.rivocardesign.Activities.Splash;
import com.example.dell.rivocardesign.Helper.helper_task;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the version check at start (and what it does without one), and job 2: the intro slides. */
public class SplashTest extends ScreenTest {

    @Test
    public void sameVersionGoesToIntroFirstThenLoginThenHome() throws Exception {
        // A fresh run with no saved preferences shows the intro; onDonePressed is called directly
        // instead of swiping through the slides.
        Myintro intro = follow(open(Splash.class), Myintro.class);
        intro.onDonePressed();
        follow(intro, Login.class);
        // the intro is shown only once
        follow(open(Splash.class), Login.class);
        signIn("9876543210", "123456");
        // A stored session makes Splash skip Login.
        follow(open(Splash.class), HomePage.class);
    }

    @Test
    public void withoutNetworkOrAVersionAnswerItSaysSoAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved and put back afterwards, so the replies below are handled
        // with network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash offline = open(Splash.class);
        // No waiting is needed: the toast and finish happen while the screen is set up.
        assertEquals("no internet connection..", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(network);
        // what the version request hands back: a failed request, a refusal, an answer without a version
        for (JSONObject reply : new JSONObject[]{null, new JSONObject("{success:'0'}"), new JSONObject("{success:'1'}")}) {
            Splash splash = open(Splash.class);
            // The reset keeps a toast from opening from being mistaken for the reply's toast; the
            // reply handler, read by reflection from the field iGetVersion, is fed each reply
            // directly.
            ShadowToast.reset();
            ((helper_task.Ihelper) ReflectionHelpers.getField(splash, "iGetVersion")).onSet(reply);
            assertEquals("Please Try Again!!!", ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void otherVersionShowsTheUpdatePopup() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Changing the installed version code makes it differ from the version the server answers
        // with.
        info.versionCode = 2;
        Splash splash = open(Splash.class);
        // The latest dialog must be the one holding btnupdate, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.btnupdate));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button opens a store address ending in the package id.
        assertTrue(store.getData().toString().endsWith("id=com.drasavex.rc"));
        click(popup.findViewById(R.id.btnexit));
        assertTrue(splash.isFinishing());
    }
}

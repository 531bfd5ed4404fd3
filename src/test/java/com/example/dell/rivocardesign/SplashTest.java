package com.example.dell.rivocardesign;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Activities.Myintro;
import com.example.dell.rivocardesign.Activities.Splash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the version check at start, and job 2: the intro slides. */
public class SplashTest extends ScreenTest {

    @Test
    public void sameVersionGoesToIntroFirstThenLoginThenHome() throws Exception {
        Myintro intro = follow(open(Splash.class), Myintro.class);
        intro.onDonePressed();
        follow(intro, Login.class);
        // the intro is shown only once
        follow(open(Splash.class), Login.class);
        signIn("9876543210", "123456");
        follow(open(Splash.class), HomePage.class);
    }

    @Test
    public void otherVersionShowsTheUpdatePopup() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = 2;
        Splash splash = open(Splash.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.btnupdate));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=com.drasavex.rc"));
        click(popup.findViewById(R.id.btnexit));
        assertTrue(splash.isFinishing());
    }
}

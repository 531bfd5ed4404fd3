package com.example.dell.rivocardesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the jobs' tests share: screens are started as Android would start them, against the stub
 * server of stubs/ that the test run starts, and the replies are waited for on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Idles the main looper (with short sleeps for the network threads) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }

    /** The next activity the screen starts, waited for. */
    public static Intent next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the next screen the app starts from this one, as Android would, and checks its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The text of the latest toast, waited for. */
    public static String toast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Signs in through the Login screen and returns the Home screen it opens. */
    public static HomePage signIn(String mobile, String password) throws Exception {
        Login login = open(Login.class);
        // Login asks for permissions as it opens: drop that request so follow finds Home
        while (shadowOf(login).getNextStartedActivity() != null) ;
        type(login, R.id.mobile, mobile);
        type(login, R.id.pass, password);
        click(login, R.id.login);
        return follow(login, HomePage.class);
    }

    /** What the SMS gateway of the stub server has received so far. */
    public static String smsInbox() throws Exception {
        File log = new File(System.getProperty("sms.log", "target/sms.log"));
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }
}

/*
 * Covers registration up to OTP verification. register goes from Login's link through the form to
 * the VerifyOTP screen, and otps pulls the four-digit codes texted to a number out of the SMS log.
 * The first test checks that a taken number is refused, that the codes use the upper digits too,
 * and that the code VerifyOTP receives in its intent is the one texted. The second enters a wrong
 * code, asks for a resend, then verifies and signs in with the new account.
 */
package com.example.dell.rivocardesign;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Login;
import com.example.dell.rivocardesign.Activities.Register;
import com.example.dell.rivocardesign.Activities.VerifyOTP;
import com.example.dell.rivocardesign.Helper.Utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: register sends an OTP by SMS; job 8: the OTP is verified and the account made. */
public class RegisterTest extends ScreenTest {

    /** From Login's register link: fills the form and returns the VerifyOTP screen the app opens. */
    static VerifyOTP register(String name, String mobile, String password) throws Exception {
        Register register = follow(clickRegister(), Register.class);
        type(register, R.id.name, name);
        type(register, R.id.mob, mobile);
        type(register, R.id.password, password);
        click(register, R.id.register);
        return follow(register, VerifyOTP.class);
    }

    static Login clickRegister() {
        Login login = open(Login.class);
        click(login, R.id.register);
        return login;
    }

    /** The OTPs the SMS gateway has received for this number, in order. */
    static List<String> otps(String mobile) throws Exception {
        List<String> found = new ArrayList<>();
        // The inbox is the whole log, so codes texted to this number by earlier runs are listed
        // too; callers count first and read from that index.
        Matcher m = Pattern.compile("to " + mobile + ": (\\d{4}) is your OTP\\.").matcher(smsInbox());
        while (m.find()) found.add(m.group(1));
        return found;
    }

    @Test
    public void registerRefusesATakenNumberAndSendsTheOtpBySms() throws Exception {
        Register register = follow(clickRegister(), Register.class);
        type(register, R.id.name, "Asha");
        type(register, R.id.mob, "9876543210");
        type(register, R.id.password, "secret");
        click(register, R.id.register);
        // 9876543210 already has an account.
        assertEquals("This number is already Exist.", toast());
        // the OTP draws on all ten digits
        type(register, R.id.mob, "9700000009");
        while (shadowOf(register).getNextStartedActivity() != null) ; // Login's permission request
        StringBuilder codes = new StringBuilder();
        // Each click starts VerifyOTP with a fresh code; the codes are read from the started
        // intents, not from the SMS log.
        for (int i = 0; i < 12; i++) {
            click(register, R.id.register);
            codes.append(next(register).getStringExtra("otp"));
        }
        // The twelve codes joined must hold at least one digit from 5 to 9, so a generator that
        // only ever picks 0 to 4 fails.
        assertTrue(codes.toString(), codes.toString().matches("\\d*[5-9]\\d*"));

        // Counting first lets the new code be found at index sent, whatever this number received
        // before.
        int sent = otps("9700000007").size();
        VerifyOTP verify = register("Tara Nair", "9700000007", "tara77");
        // The text arrives some time after VerifyOTP opens, so the test waits for exactly one more
        // code in the log.
        waitFor(() -> otps("9700000007").size() == sent + 1);
        assertEquals(otps("9700000007").get(sent), verify.getIntent().getStringExtra("otp"));
    }

    @Test
    public void verifyRefusesAWrongOtpResendsItAndMakesTheAccount() throws Exception {
        int sent = otps("9700000008").size();
        VerifyOTP verify = register("Arun Das", "9700000008", "arun88");
        waitFor(() -> otps("9700000008").size() == sent + 1);
        String otp = otps("9700000008").get(sent);
        // Chooses a code sure to be wrong: 1111 when the real one is 0000, otherwise 0000.
        type(verify, R.id.otp_view, otp.equals("0000") ? "1111" : "0000");
        click(verify, R.id.verify);
        assertEquals("Your OTP code is not valid.", toast());

        click(verify, R.id.resend);
        waitFor(() -> otps("9700000008").size() == sent + 2);
        // A resend texts the same code again rather than a new one.
        assertEquals(otp, otps("9700000008").get(sent + 1));

        type(verify, R.id.otp_view, otp);
        click(verify, R.id.verify);
        HomePage home = follow(verify, HomePage.class);
        // Verifying stores the number in the preferences before Home opens.
        assertEquals("9700000008", new Utils(home).prefs.getString("Mobile_Number", null));
        // Signing in with the chosen password shows the account exists on the server.
        signIn("9700000008", "arun88");
    }
}

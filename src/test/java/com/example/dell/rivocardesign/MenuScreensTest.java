/*
 * Opens each drawer screen from the signed-in home screen by its row position: 1 profile, 2 change
 * password, 3 contact, 4 feedback and 5 terms. Each test checks that screen's input rules and the
 * result of a valid action. Refusals are read with toastIs, and a successful change or send is
 * shown by the screen finishing itself.
 */
package com.example.dell.rivocardesign;

import com.drasavex.rc.R;
import com.example.dell.rivocardesign.Activities.ChangePassword;
import com.example.dell.rivocardesign.Activities.ContactUs;
import com.example.dell.rivocardesign.Activities.Feedback;
import com.example.dell.rivocardesign.Activities.HomePage;
import com.example.dell.rivocardesign.Activities.Privacy_Policy;
import com.example.dell.rivocardesign.Activities.Profile;

import org.junit.Test;

import static com.example.dell.rivocardesign.HomeTest.row;
import static com.example.dell.rivocardesign.HomeTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The drawer's screens: jobs 21 (change password), 22 (contact us), 23 (feedback), 24 (terms), 25 (view profile). */
public class MenuScreensTest extends ScreenTest {

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        HomePage home = signIn("9822222222", "Kite333");
        click(row(home, 2));
        ChangePassword screen = follow(home, ChangePassword.class);
        type(screen, R.id.etOldId, "kITE333"); // letter case counts
        type(screen, R.id.etNewId, "555555");
        // The new password stays typed through the failed attempt; only the old one is typed
        // again.
        click(screen, R.id.btnChangePwdId);
        toastIs("Please enter correct old password");
        type(screen, R.id.etOldId, "Kite333");
        click(screen, R.id.btnChangePwdId);
        toastIs("Password change successfully!!!");
        waitFor(screen::isFinishing);
        // Signing in again with the new password shows that the change took effect.
        signIn("9822222222", "555555");
    }

    @Test
    public void contactUsChecksEachField() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(row(home, 3));
        ContactUs screen = follow(home, ContactUs.class);
        String[][] steps = { // name, mobile, email, message -> refusal
                {"", "9876543210", "asha@example.com", "Hi", "name must not be blank!!"},
                {"Asha", "987654321", "asha@example.com", "Hi", "please enter valid mobile number"},
                {"Asha", "9876543210", "", "Hi", "email must not be blank!!"},
                {"Asha", "9876543210", "asha@example", "Hi", "please enter valid email address"},
                {"Asha", "9876543210", "asha@example.com", " ", "message must not be blank!!"}};
        // Each step fixes the last step's fault and breaks the next field, so the refusals come in
        // field order: a blank name, a 9-digit mobile, a blank email, an email with no ".com"
        // part, then a message of only a space.
        for (String[] s : steps) {
            type(screen, R.id.et_con_name, s[0]);
            type(screen, R.id.et_con_mob, s[1]);
            type(screen, R.id.etEmailId, s[2]);
            type(screen, R.id.et_con_msg, s[3]);
            click(screen, R.id.btn_send_msg);
            toastIs(s[4]);
            // The screen must stay open after every refusal.
            assertFalse(screen.isFinishing());
        }
        // By now every field but the message is valid, so typing real text makes the form pass and
        // the screen closes.
        type(screen, R.id.et_con_msg, "Please call me back");
        click(screen, R.id.btn_send_msg);
        waitFor(screen::isFinishing);
    }

    @Test
    public void blankFeedbackIsRefused() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(row(home, 4));
        Feedback screen = follow(home, Feedback.class);
        // Feedback made only of spaces counts as blank.
        type(screen, R.id.etMsgId, "   ");
        click(screen, R.id.btn_send_msg);
        toastIs("Feedback must not be blank");
        type(screen, R.id.etMsgId, "Clean car, on time");
        click(screen, R.id.btn_send_msg);
        toastIs("Thank you for your valuable feedback!!");
        waitFor(screen::isFinishing);
    }

    @Test
    public void termsShowTheServersText() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(row(home, 5));
        Privacy_Policy screen = follow(home, Privacy_Policy.class);
        // The terms text arrives from the server, so the test polls until it starts with the
        // expected heading and first rule.
        waitFor(() -> text(screen, R.id.tvTermsId).startsWith("Terms & Conditions\n1. The driver must hold a valid licence."));
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        HomePage home = signIn("9876543210", "123456");
        click(row(home, 1));
        Profile screen = follow(home, Profile.class);
        // Name, email and mobile must match the account that signed in.
        assertEquals("Asha Patel", text(screen, R.id.tvNameId));
        assertEquals("asha@example.com", text(screen, R.id.tvEmailId));
        assertEquals("9876543210", text(screen, R.id.tvMobileId));
    }
}

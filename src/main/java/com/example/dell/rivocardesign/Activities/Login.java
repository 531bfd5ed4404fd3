/*
 * Signs a user in by one of three routes (mobile number and password, Facebook, or Google), each
 * ending in a POST through helper_task whose JSON reply arrives at one of the Ihelper callbacks
 * held as fields. A successful reply is handed to utils.login_logout, and the activity then opens
 * HomePage and finishes. A social account the server does not know is sent to Register with its id
 * and name, plus the email for Google. Facebook goes through the CallbackManager, a Graph "me"
 * request and checkFbId. Google goes through signIn, onActivityResult and handleSignInResult. A
 * forgot-password dialog posts a number, keeps it in no and sends the new password by SMS on
 * success.
 */
package com.example.dell.rivocardesign.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dell.rivocardesign.Helper.Utils;
import com.example.dell.rivocardesign.Helper.helper_task;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.drasavex.rc.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Mobile number typed in the forgot-password dialog, set just before the request so iForgotPwd
     * can address the SMS to it.
     */
    String no;
    /**
     * Facebook profile from the Graph request, kept by checkFbId so ifb_Login can pass its id and
     * name to Register.
     */
    JSONObject fbObj;
    Utils utils;
    /**
     * Google account from a successful sign-in; igoogle_Login reads its id, email and name, so it
     * must be set before that reply arrives.
     */
    GoogleSignInAccount acc;
    private CallbackManager callbackManager;
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from results
     * meant for the Facebook SDK.
     */
    private static final int RC_SIGN_IN = 9001;
    Button login;
    TextView register;

    /**
     * Handles the Forget_Password.aspx reply: success "1" carries the new password in "password",
     * which is put into an SMS query string for the number in no, and any other value means the
     * number was not accepted. A missing key throws JSONException and is only logged.
     */
    helper_task.Ihelper iForgotPwd = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject response) {
            try {
                if (response.getString("success").equalsIgnoreCase("1")) {
                    String msg1 = "your new password is " + response.getString("password").trim() + ".";
                    String url1 = "user=YOUR_SMS_USER&password=YOUR_SMS_PASSWORD&msisdn=" + no + "&sid=YOUR_SENDER_ID&msg=" + msg1 + "&fl=0&gwid=2&auth_scheme=PLAIN";
                    utils.sendSMS(url1);
                    utils.showTost("new password will be sent to your  mobile number.");
                } else
                    utils.showTost("please enter valid number!!");
            } catch (Exception e) {
                utils.print("Exception Acme Login " + e);
            }
        }
    };

    /**
     * Handles the Login.aspx reply in two stages: success must be "1" for the credentials to
     * match, and Status must also be "1" before the session is saved and HomePage opens. For
     * example success "1" with Status "0" shows "you are not valid user". A null response or a
     * missing key lands in the catch and shows a generic toast.
     */
    helper_task.Ihelper iLogin = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject response) {
            utils.print("Login Detail-:" + response);
            try
            {
                if (response.getString("success").equalsIgnoreCase("1")) {

                 if(response.getString("Status").equalsIgnoreCase("1"))
                 {

                     utils.login_logout(response);
                     // Uses CLEAR_TOP with NEW_TASK, unlike the social routes which use
                     // CLEAR_TASK; finish removes this screen either way.
                     startActivity(new Intent(Login.this, HomePage.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                     finish();
                 }
                    else
                 {
                     utils.showTost("you are not valid user");
                 }

                } else {
                    utils.showTost("invalid number and password");
                }


            } catch (Exception e) {
                utils.print("Exception " + e);
                utils.showTost("Something is wrong!!");
            }

        }
    };

    /**
     * Handles the fb_login.aspx reply, ignoring a null response. Any success other than "1" is
     * treated as an unregistered Facebook user, who is sent to Register with the id and name from
     * fbObj; this activity is not finished in that branch.
     */
    helper_task.Ihelper ifb_Login = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject response) {

            if (response != null) {

                try {
                    if (response.getString("success").equalsIgnoreCase("1")) {
                        utils.login_logout(response);
                        startActivity(new Intent(Login.this, HomePage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    } else {
                        Intent i = new Intent(Login.this, Register.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("fb_id", fbObj.getString("id"));
                        i.putExtra("name", fbObj.getString("name"));
                        startActivity(i);
                    }

                } catch (Exception e) {
                    utils.print("ifb_Login Exception " + e);
                }

            }

        }
    };

    /**
     * Handles the google_login.aspx reply like ifb_Login but without a null check, so a null
     * response reaches the catch; an unregistered user goes to Register with id, email and display
     * name from acc.
     */
    helper_task.Ihelper igoogle_Login = new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject response) {
            try {
                utils.print("Response  " + response);
                if (response.getString("success").equalsIgnoreCase("1")) {
                    utils.login_logout(response);
                    startActivity(new Intent(Login.this, HomePage.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    Intent i = new Intent(Login.this, Register.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("google_id", acc.getId());
                    i.putExtra("email_id", acc.getEmail());
                    i.putExtra("name", acc.getDisplayName());
                    startActivity(i);
                }


            } catch (Exception e) {
                utils.print("igoogle_Login Exception " + e);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised and the CallbackManager created before the callback is
        // registered, since onActivityResult forwards non-Google results to callbackManager.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();


        // Fires when the Facebook login started from the fbId button returns through
        // onActivityResult into callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                utils.print("onSuccess ");
                // Asks the Graph API for the signed-in user's id, name and email; on completion
                // the profile is handed to checkFbId, which posts the id to the server.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                utils.print("its completed " + object);
                                checkFbId(object);

                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                utils.print("Cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                utils.print("Error " + exception);
            }
        });

        // requestWindowFeature has to run before setContentView, otherwise Android throws; the
        // window is also made fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Created after the Facebook callback is registered; that callback reads utils only when
        // it fires, which is after the user taps a login button.
        utils = new Utils(this);

        ( findViewById(R.id.fbId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out first drops any existing Facebook session, so each tap asks for a
                // fresh login.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(Login.this,
                        Arrays.asList("public_profile", "email"));

            }
        });

        register = (TextView) findViewById(R.id.register);
        final EditText mobile = (EditText) findViewById(R.id.mobile);
        final EditText pass = (EditText) findViewById(R.id.pass);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Login.this, Register.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        });
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: empty number, then a number shorter than 10 characters
                // (both with the same message), then an empty password; a request is sent only
                // when all pass. Length counts the untrimmed text, so "12345 6789" counts as 10.
                if (mobile.getText().toString().length() == 0) {
                    mobile.setError("Please enter mobile no");
                    mobile.requestFocus();
                } else if (mobile.getText().toString().length() < 10) {
                    mobile.setError("Please enter mobile no");
                    mobile.requestFocus();
                } else if (pass.getText().toString().length() == 0) {
                    pass.setError("Please enter Password");
                    pass.requestFocus();
                } else {

                    if (utils.isNetworkAvailable()) {
                        List<NameValuePair> names = new ArrayList<>();
                        names.add(new BasicNameValuePair("Mobile_No", mobile.getText().toString().trim()));
                        names.add(new BasicNameValuePair("Password", pass.getText().toString().trim()));
                        // Posts Mobile_No and Password to Login.aspx; the reply goes to iLogin.
                        new helper_task(Login.this, iLogin, names, Utils.method.POST, "Login.aspx", "", null, null).execute();

                    } else {
                        utils.showTost("no internet connection..");
                    }

                }

            }
        });


        // Requested together with request code 1 when any one of them is not yet granted;
        // hasPermissions stops at the first one missing.
        String[] perm = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

        if (!hasPermissions(this, perm)) {
            ActivityCompat.requestPermissions(this, perm, 1);
        }

        // Logs the Base64 SHA hash of the app's signing certificate as computed by printKeyHash.
        utils.print("KEY " + printKeyHash(Login.this));

        (findViewById(R.id.tvForgotPwdId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a full-width, centred dialog with a transparent window background, so
                // only the forgot_dialog layout's own drawing shows.
                final Dialog dialog = new Dialog(Login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.forgot_dialog);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final EditText etMobilePopup = (EditText) dialog.findViewById(R.id.etMobile);
                Button btnOkverify = (Button) dialog.findViewById(R.id.btnOkverify);
                Button btncanverify = (Button) dialog.findViewById(R.id.btnCancelverify);

                dialog.show();
                btncanverify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOkverify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Requires exactly ten digits and nothing else: "9876543210" passes, but
                        // "98765 43210" or "+919876543210" does not. Unlike the login check, the
                        // text is not trimmed before matching.
                        if (!etMobilePopup.getText().toString().matches("[0-9]{10}")) {

                            utils.showTost("Please Enter Valid Mobile Number");

                        } else {

                            List<NameValuePair> names = new ArrayList<>();
                            names.add(new BasicNameValuePair("mno", etMobilePopup.getText().toString().trim()));
                            // Stored before the request so iForgotPwd can put the same number into
                            // the SMS.
                            no = etMobilePopup.getText().toString().trim();
                            if (utils.isNetworkAvailable()) {
                                new helper_task(Login.this, iForgotPwd, names, Utils.method.POST, "Forget_Password.aspx", "", null, null).execute();
                            } else {
                                utils.showTost("no internet connection..");
                            }

                        }
                        // The dialog closes after OK whether or not the number was valid or a
                        // request was sent.
                        dialog.dismiss();


                    }
                });

            }
        });


        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(Login.this)
                .enableAutoManage(Login.this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        findViewById(R.id.btnGoogleId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

    }

    /**
     * Returns false as soon as one permission is not granted; a null context, a null array or an
     * empty list yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * Hashes each signing certificate with SHA, Base64-encodes the digest and logs it. The
     * returned key is the last one computed, or null if an exception occurs before the first hash
     * is done.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends its output with a newline, so the logged and returned key
                // carries one.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google sign-in results are recognised by RC_SIGN_IN; every other result, including the
        // Facebook login, goes to callbackManager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            int code=result.getStatus().getStatusCode();
            utils.print("Code "+code);
            handleSignInResult(result);
        } else {
            // Pass the activity result back to the Facebook SDK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the Graph profile in fbObj, then posts the Facebook id and the device_token from prefs
     * (empty if none) to fb_login.aspx. A null res or a profile without "id" is caught and only
     * logged.
     */
    public void checkFbId(JSONObject res) {
        try {
            fbObj = res;
            List<NameValuePair> names = new ArrayList<>();
            names.add(new BasicNameValuePair("fb_id", res.getString("id")));
            names.add(new BasicNameValuePair("token", utils.prefs.getString("device_token", "")));
            utils.print("PARAM " + names);
            new helper_task(this, ifb_Login, names, Utils.method.POST, "fb_login.aspx", "", null, null).execute();
        } catch (Exception e) {
            utils.print("Exception " + e);
        }
    }

    /**
     * Connection failures reported by the auto-managed client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Launches the Google account chooser; its result comes back to onActivityResult with
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }



    /**
     * On success stores the account in acc before posting google_id and the device token to
     * google_login.aspx, so igoogle_Login can read it later. A failed or cancelled sign-in is only
     * logged.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        utils.print("signin "+result.isSuccess());
        if (result.isSuccess()) {
            acc = result.getSignInAccount();

            try {

                List<NameValuePair> names = new ArrayList<>();
                names.add(new BasicNameValuePair("google_id", acc.getId()));
                names.add(new BasicNameValuePair("token", utils.prefs.getString("device_token", "")));
                utils.print("PARAM "+names);
                new helper_task(this, igoogle_Login, names, Utils.method.POST, "google_login.aspx", "", null, null).execute();

            } catch (Exception e) {
                utils.print("Exception in Google " + e);
            }

        }
    }

}

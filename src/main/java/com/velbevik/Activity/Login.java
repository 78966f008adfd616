/*
 * Runs the login screen, offering email-or-phone and password sign-in, Google and Facebook sign-in
 * through helper objects, and a two-step password reset. The reset first sends "sendOTP" with an
 * email address, then uses the user_id from that response in a second dialog that sends
 * "changePassword" with the emailed code and the new password. A successful "signIn" stores the
 * returned user data and language, switches the app locale, and opens Dashboard on a cleared task.
 * onActivityResult routes Google results with request code 786 to the current LoginWithGoogle
 * instance, and every result to the shared Facebook CallbackManager.
 */
package com.velbevik.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.WebDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;
import com.velbevik.view.GenerateAlertBox;

import java.util.HashMap;
import java.util.Locale;

public class Login extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    TextView forgotpassword;
    GeneralFunctions generalFunc;
    LinearLayout register;
    TextView login;
    RelativeLayout white_back, blue_back;
    EditText phoneoreedt, passedt;
    CardView loginwithfb, loginwithgoogle;
    GoogleApiClient mGoogleApiClient;
     CallbackManager mCallbackManager;
    /**
     * Filled in initialize from Firebase and handed to each LoginWithGoogle;
     * FirebaseInstanceId.getToken can return null while no token exists yet.
     */
    String DeviceToken = "";
    /**
     * Holds the most recently created Google helper so onActivityResult can deliver the sign-in
     * result to it; it stays null until the Google card is tapped.
     */
    LoginWithGoogle loginWithGoogle;
    /**
     * The regex source of Patterns.EMAIL_ADDRESS; String.matches requires the whole input to
     * match, so surrounding text such as a trailing space fails the check.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The app id is set before sdkInitialize so the SDK starts with it, and both run before
        // initialize creates the CallbackManager and the Facebook button handler.
        FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getActContext());

        WebDialog.setWebDialogTheme(R.style.FBDialogtheme);
        initialize();

        // English is forced after setContentView, so the views already inflated keep their text,
        // and only resources loaded afterwards use the new locale.
        Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
    }

    public void initialize() {

        DeviceToken = FirebaseInstanceId.getInstance().getToken();
        generalFunc = new GeneralFunctions(this);
        // Created before any click handler because onActivityResult forwards to it
        // unconditionally, so it must exist before any result arrives.
        mCallbackManager = CallbackManager.Factory.create();

        register = findViewById(R.id.register);
        login = findViewById(R.id.login);
        forgotpassword = findViewById(R.id.forgotpassword);
        phoneoreedt = findViewById(R.id.phoneoreedt);
        passedt = findViewById(R.id.passedt);
        loginwithfb = findViewById(R.id.loginwithfb);
        loginwithgoogle = findViewById(R.id.loginwithgoogle);

        configureSignIn();

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Registration.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkvalidation() == true) {
                    userlogin();

                }
            }
        });

        loginwithgoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new helper and replaces the stored one, so only the latest
                // Google attempt receives results.
                loginWithGoogle = new LoginWithGoogle(getActContext(), DeviceToken);
            }
        });
        loginwithfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook helper is not kept; its results come back through the shared
                // mCallbackManager in onActivityResult.
                new LoginWithFacebook(getActContext(), mCallbackManager);

            }
        });

        forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendotpdialog();

            }
        });
    }

    /**
     * The email dialog checks emptiness first, then format, and returns on the first failure, so
     * at most one error shows per tap. A valid address is sent trimmed as u_email.
     */
    private void sendotpdialog() {
        final Dialog dialog = new Dialog(Login.this);
        dialog.setContentView(R.layout.forgotemail_dialog);
        RelativeLayout cancle = dialog.findViewById(R.id.cancle);
        TextView change = dialog.findViewById(R.id.change);

        EditText email_edt = dialog.findViewById(R.id.email_edt);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A transparent window background lets the layout's own shape show, and the changed
        // attributes take effect only once they are passed back through setAttributes.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //How much screen the dialog takes over
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        //Center vertically
        wlp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);

        change.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (email_edt.getText().toString().isEmpty()) {

                    email_edt.setError("Emailid is required.");
                    return;
                }
              else if (!email_edt.getText().toString().matches(emailPattern)) {

                    email_edt.setError("Emailid should be in correct format.");
                    return;
                }


                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "sendOTP");
                hashMap.put("u_email", email_edt.getText().toString().trim());
                ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(hashMap);
                executeWebServerUrl.setLoaderConfig(getActContext(), true, generalFunc);
                executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
                    @Override
                    public void setResponse(String responseString) {
                        // The OTP code goes to the user's mailbox only; the server checks it on changePassword
                        Utils.printLog("ResponseData", "Data received");
                        if (responseString != null && !responseString.equals("")) {
                            boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                            if (isDataAvail == true) {
                                generalFunc.showGeneralMessage("", "Verification email has been sent to your registered emailid.").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                                    @Override
                                    public void handleBtnClick(int btn_id) {
                                        if (btn_id == 1) {
                                            // The user_id from the sendOTP response is the only
                                            // link between the two dialogs, and the email dialog
                                            // is not dismissed here, so it stays open beneath the
                                            // new one.
                                            String user_id = generalFunc.getJsonValue("user_id", responseString);
                                            changepassworddialog(user_id);
                                        }
                                    }
                                });
                            } else {
                                generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                            }
                        } else {
                            generalFunc.showError();
                        }
                    }
                });
                executeWebServerUrl.execute();

            }

        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();
    }

    /**
     * Fields are checked in order (code, new password, confirmation), stopping at the first empty
     * one. The two passwords are then compared after trimming, so "abc " and "abc" count as equal.
     * The trimmed confirmation is sent as u_password together with user_id and the trimmed code.
     */
    private void changepassworddialog(String user_id) {
        final Dialog dialog = new Dialog(Login.this);
        dialog.setContentView(R.layout.otpchange_pass);
        RelativeLayout cancle = dialog.findViewById(R.id.cancle);
        TextView change = dialog.findViewById(R.id.change);

        EditText mobile_et = dialog.findViewById(R.id.mobile_et);
        EditText npass = dialog.findViewById(R.id.npass);
        EditText cnpass = dialog.findViewById(R.id.cnpass);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //How much screen the dialog takes over
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //Center vertically
        wlp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);

        change.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (mobile_et.getText().toString().isEmpty()) {
                    mobile_et.setError("Otp is required.");
                    return;
                }
                else if (npass.getText().toString().isEmpty()) {
                    npass.setError("Password is required");
                    return;
                }
                else if (cnpass.getText().toString().isEmpty()) {
                    cnpass.setError("Confirm password is required");
                    return;
                }
                else if (!npass.getText().toString().trim().isEmpty()) {
                    if (!npass.getText().toString().trim().equals(cnpass.getText().toString().trim())) {
                        cnpass.setError("Password and confirm password should be same.");
                        return;
                    }
                }


                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "changePassword");
                hashMap.put("user_id", user_id);
                hashMap.put("code", mobile_et.getText().toString().trim());
                hashMap.put("u_password", cnpass.getText().toString().trim());
                ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(hashMap);
                executeWebServerUrl.setLoaderConfig(getActContext(), true, generalFunc);
                executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
                    @Override
                    public void setResponse(String responseString) {
                        Utils.printLog("ResponseData", "Data::" + responseString);
                        if (responseString != null && !responseString.equals("")) {
                            boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                            if (isDataAvail == true) {
                                generalFunc.showGeneralMessage("", "Password is updated sucessfully.").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                                    @Override
                                    public void handleBtnClick(int btn_id) {
                                        if (btn_id == 1) {
                                            // Success restarts Login itself and finishes this
                                            // instance, which also removes both dialogs with the
                                            // old window.
                                            Intent i = new Intent(Login.this,Login.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                            }
                        } else {
                            generalFunc.showError();
                        }
                    }
                });
                executeWebServerUrl.execute();

            }

        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();
    }

    /**
     * The client requests the email scope on top of the default sign-in. enableAutoManage ties
     * connecting and disconnecting to this activity's lifecycle and reports failures to
     * onConnectionFailed.
     */
    private void configureSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    private void userlogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "signIn");
        // The credentials are sent exactly as typed, without trimming.
        params.put("u_email_mobile", phoneoreedt.getText().toString());
        params.put("u_password", passedt.getText().toString());
        ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(params);
        executeWebServerUrl.setLoaderConfig(getActContext(), true, generalFunc);
        executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail == true) {
                        // last_message_id is stored under its own key, while the whole message
                        // value of the response goes to storeUserData.
                        generalFunc.storedata("last_message_id", generalFunc.getJsonValue("last_message_id", responseString));
                        generalFunc.storeUserData(generalFunc.getJsonValue(Utils.message_str, responseString));

                        // The raw language string from the server is saved under "userCode" before
                        // being mapped to a locale code.
                        SharedPref.WriteSharePrefrence(getApplicationContext(), "userCode", generalFunc.getJsonValue("language", responseString));
                        String lcd = "en";
                        // The match is exact and case-sensitive: "english" gives "en", but
                        // "English", an empty value or any other language gives "ny".
                        if (generalFunc.getJsonValue("language", responseString).equals("english")) {
                            lcd = "en";
                        } else {
                            lcd = "ny";
                        }
                        Locale locale = new Locale(lcd);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config,
                                getBaseContext().getResources().getDisplayMetrics());
                        Intent i = new Intent(getActContext(), Dashboard.class);
                        // CLEAR_TOP removes activities above an existing Dashboard, and finish
                        // takes Login off the back stack, so Back from Dashboard does not return
                        // here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActContext().startActivity(i);

                        finish();


                    } else {
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        executeWebServerUrl.execute();
    }

    /**
     * Only emptiness is checked, with no format rule, and the first empty field returns false at
     * once, so at most one error shows per attempt.
     */
    private boolean checkvalidation() {
        if (phoneoreedt.getText().toString().isEmpty()) {
            phoneoreedt.setError("Emailid or Phone is required.");
            return false;
        }
        if (passedt.getText().toString().isEmpty()) {
            passedt.setError("Password is required");
            return false;
        }
        return true;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a recreation (e.g. rotation) the sign-in that started it is gone; the user taps Google again.
        if (requestCode == 786 && loginWithGoogle != null) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            loginWithGoogle.handleSignInResult(result);
        }
        // Every result, the Google one included, is also passed to the Facebook CallbackManager,
        // which picks out its own request codes.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the activity itself, so dialogs, loaders and started activities get a window-bound
     * context rather than the application context.
     */
    private Context getActContext() {
        return Login.this;
    }
}

/*
 * Collects a new user's name, email, mobile number and password, checks them in a fixed order and
 * posts them as a signUp request. checkvalidation stops at the first failing field and marks only
 * that one, so the user fixes errors one at a time. register adds the stored language code and the
 * current Firebase token. It shows the server's message whether or not the sign-up succeeded, and
 * on success OK closes this screen.
 */
package com.velbevik.Activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;
import com.velbevik.view.GenerateAlertBox;

import java.util.HashMap;

/**
 * Creates an account with signUp, then goes back to Login.
 */
public class Registration extends AppCompatActivity {
    ImageView back;
    EditText first_name, last_name, email, mobile, password, confirm_password;
    TextView signup;
    GeneralFunctions generalFunc;
    /**
     * The platform's email regex as a string, for String.matches, which must match the whole
     * trimmed address.
     */
    String emailPattern = Patterns.EMAIL_ADDRESS.pattern();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        generalFunc = new GeneralFunctions(this);
        back = findViewById(R.id.back);
        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        confirm_password = findViewById(R.id.confirm_password);
        signup = findViewById(R.id.signup);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkvalidation()) {
                    register();
                }
            }
        });
    }

    private boolean checkvalidation() {
        if (first_name.getText().toString().trim().isEmpty()) {
            first_name.setError("First name is required.");
            return false;
        }
        if (last_name.getText().toString().trim().isEmpty()) {
            last_name.setError("Last name is required.");
            return false;
        }
        // This check is on the untrimmed text, so spaces alone pass it and are caught by the
        // format check next with "Emailid should be in correct format."
        if (email.getText().toString().isEmpty()) {
            email.setError("Emailid is required.");
            return false;
        }
        if (!email.getText().toString().trim().matches(emailPattern)) {
            email.setError("Emailid should be in correct format.");
            return false;
        }
        if (mobile.getText().toString().isEmpty()) {
            mobile.setError("Mobile no is required.");
            return false;
        }
        // Only the length after trim is tested; e.g. " 0123456789 " trims to ten characters and
        // passes, while nine digits fail.
        if (mobile.getText().toString().trim().length() != 10) {
            mobile.setError("Please provide a valid mobile phone number with 10 digits.");
            return false;
        }
        if (password.getText().toString().isEmpty()) {
            password.setError("Password is required");
            return false;
        }
        if (confirm_password.getText().toString().isEmpty()) {
            confirm_password.setError("Confirm password is required");
            return false;
        }
        // Both passwords are compared after trim, so "abc " and "abc" count as equal.
        if (!password.getText().toString().trim().equals(confirm_password.getText().toString().trim())) {
            confirm_password.setError("Password and confirm password should be same.");
            return false;
        }
        return true;
    }

    private void register() {
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "signUp");
        data.put("u_firstname", first_name.getText().toString().trim());
        data.put("u_lastname", last_name.getText().toString().trim());
        data.put("u_email", email.getText().toString().trim());
        data.put("u_mobile", mobile.getText().toString().trim());
        // The password is sent as typed, without the trim used in the comparison above.
        data.put("u_password", password.getText().toString());
        // Read from the same "userCode" preference whose emptiness MainActivity tests at launch.
        data.put("u_language", SharedPref.ReadSharePrefrence(this, "userCode"));
        // The token is read at tap time; getToken returns null until Firebase has made one, and
        // that null then goes in as the value.
        data.put("u_devicetoken", FirebaseInstanceId.getInstance().getToken());

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(data);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    // Read before the Action check because both the success and the failure dialog
                    // show the server's own message text.
                    String message = generalFunc.getJsonValue(Utils.message_str, responseString);
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        generalFunc.showGeneralMessage("", message).setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                            @Override
                            public void handleBtnClick(int btn_id) {
                                // OK ends this activity, returning to whatever screen started it;
                                // the answer is not otherwise stored.
                                if (btn_id == 1) {
                                    finish();
                                }
                            }
                        });
                    } else {
                        generalFunc.showGeneralMessage("", message);
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();
    }
}

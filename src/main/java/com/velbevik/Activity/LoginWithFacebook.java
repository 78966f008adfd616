/*
 * Signs a user in through Facebook and then into the app's own server. Construction builds an
 * off-screen login button and clicks it, and the Facebook SDK answers through onSuccess, onError
 * or onCancel via the supplied CallbackManager. onSuccess asks the Graph API for the profile and
 * passes first name, last name and email to registerUser, which posts a social-login request. If
 * the server's reply has an empty password field, a dialog collects a mobile number and password
 * and changepassword sends them; otherwise the returned user data is stored and Dashboard opens.
 */
package com.velbevik.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;
import com.velbevik.view.GenerateAlertBox;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements FacebookCallback so the login flow reports straight back to this object; the fields
 * hold the context and helpers that the login, registration and password steps share.
 */
public class LoginWithFacebook implements FacebookCallback<LoginResult> {

    private FirebaseAuth mAuth;
    Context mContext;
    CallbackManager mCallbackManager;
    Activity appLoginAct;
    GeneralFunctions generalFunc;

    /**
     * mContext must be an Activity, since it is cast to one here and the cast throws
     * ClassCastException otherwise. Login starts inside the constructor, so creating the object is
     * what opens the Facebook prompt. The host activity has to forward its onActivityResult to
     * this same CallbackManager, or none of the callbacks below run.
     */
    public LoginWithFacebook(Context mContext, CallbackManager mCallbackManager) {

        this.mContext=mContext;
        this.mCallbackManager=mCallbackManager;
        appLoginAct=(Activity) mContext;
        mAuth=FirebaseAuth.getInstance();
        generalFunc=new GeneralFunctions(mContext);
        initializeFacebookLogin();
    }

    public void initializeFacebookLogin() {

        // The button is never added to a layout; it exists only so performClick can start the
        // login. Permissions and the callback are set before the click so the request asks for
        // email and the result reaches this object.
        LoginButton loginButton = new LoginButton(mContext);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(mCallbackManager, this);
        loginButton.performClick();

    }
    @Override
    public void onSuccess(LoginResult loginResult) {

        // The loader opened here is closed at the top of onCompleted, so it goes away on both the
        // error and the success path.
        Utils.showLoader(mContext);
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        Utils.closeLoader();

                        // A Graph error shows a generic retry message and stops here; no server
                        // request is made.
                        if(response.getError()!=null) {
                            Utils.printLog("onError", "onError:" + response.getError());
                            generalFunc.showGeneralMessage("", "Please try again later.");
                        }
                        else {

                            // Values are read from the JSON text through generalFunc.getJsonValue;
                            // the id and name fields requested below are fetched but not read.
                            String email = generalFunc.getJsonValue("email", object.toString());
                            String firstName = generalFunc.getJsonValue("first_name", object.toString());
                            String lastName = generalFunc.getJsonValue("last_name", object.toString());


                            // Without an email nothing is sent to the server; the user only gets a
                            // toast.
                            if (!email.trim().isEmpty() && email != null) {
                                registerUser(firstName, lastName, "", "", email);

                                // Facebook logout runs right after registerUser returns rather
                                // than inside its response callback, so it happens whatever the
                                // server answers.
                                generalFunc.logOUTFrmFB();
                            } else {
                                Toast.makeText(mContext, "Please add your emailid in facebook account to access the app through the facebook", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        // The fields parameter limits the /me reply to these five profile fields; email is only
        // present when the user granted the email permission asked for in initializeFacebookLogin.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Callers pass empty mobile and password strings, so the server gets blank u_mobile and
     * u_password on this login. The language is read from the userCode preference and the push
     * token from FirebaseInstanceId at call time.
     */
    private void registerUser(String firstName, String lastName, String mobile, String password, String email) {
        final HashMap<String, String> data = new HashMap<>();
        data.put("type", "LoginWithSocialAcc");
        data.put("u_firstname", firstName);
        data.put("u_lastname", lastName);
        data.put("u_mobile", mobile);
        data.put("u_password", password);
        data.put("u_email", email);
        data.put("u_language",SharedPref.ReadSharePrefrence(mContext,"userCode"));
        data.put("u_devicetoken", FirebaseInstanceId.getInstance().getToken());

        Log.w("check", data.toString());
        Log.d("check", data.toString());

        Utils.printLog("ResponseData", data.toString());
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(data);

        exeWebServer.setLoaderConfig(mContext, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString)
            {

                Utils.printLog("ResponseData", "Data::" + responseString);

                // A null or empty reply is treated as a failed call: a generic error plus a toast.
                if (responseString != null && !responseString.equals("")) {

                    // Only replies that checkDataAvail accepts for Utils.action_str reach the
                    // password branch; anything else shows the server's message plus a toast.
                    if (generalFunc.checkDataAvail(Utils.action_str, responseString) == true) {

                        // No password on the account yet: ask for mobile number and password
                        if (generalFunc.getJsonValue("password", responseString).equals("")) {

                            // In this branch the message value is handed to showdialoges as its
                            // userid and later sent back to the server as user_id by
                            // changepassword.
                            String message = generalFunc.getJsonValue(Utils.message_str, responseString);
                            if (!generalFunc.getJsonValue("language", responseString).equals("")) {
                                // A non-empty language from the server replaces the stored
                                // userCode, so later requests send it as u_language.
                                SharedPref.WriteSharePrefrence(mContext, "userCode", generalFunc.getJsonValue("language", responseString));
                            }
                            showdialoges(message);
                        } else {
                            // last_message_id and the user data are stored before Dashboard
                            // starts; the user data comes from the message field, not the whole
                            // reply.
                            generalFunc.storedata("last_message_id", generalFunc.getJsonValue("last_message_id", responseString));
                            generalFunc.storeUserData(generalFunc.getJsonValue(Utils.message_str, responseString));

                            if (!generalFunc.getJsonValue("language", responseString).equals("")) {
                                SharedPref.WriteSharePrefrence(mContext, "userCode", generalFunc.getJsonValue("language", responseString));
                            }
                            Log.d("abc", responseString);
                            Intent mainAct = new Intent(mContext, Dashboard.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // Dashboard in its task instead of stacking another copy on top.
                            mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(mainAct);
                        }
                    } else {

                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                        Toast.makeText(mContext,"Data not available..",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    generalFunc.showError();
                    Toast.makeText(mContext,"Response misssing..",Toast.LENGTH_SHORT).show();
                }
            }
        });

        exeWebServer.execute();
    }

    @Override
    public void onCancel() {


    }

    @Override
    public void onError(FacebookException e) {

        Log.d("error",e.toString());

        // SDK errors are logged and shown as a toast; nothing is retried and no server request is
        // made.
        Toast.makeText(mContext,"facebook error..",Toast.LENGTH_SHORT).show();

    }
    /**
     * userid holds the message value from the server reply in registerUser. The window gets a
     * transparent background, full width and vertical centering so only the layout's own drawn
     * content shows.
     */
    private void showdialoges(final String userid) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.addpass_dialog_google);
        RelativeLayout cancle=dialog.findViewById(R.id.cancle);
        TextView change=dialog.findViewById(R.id.change);
        EditText mobile_et=dialog.findViewById(R.id.mobile_et);
        EditText npass=dialog.findViewById(R.id.npass);
        EditText cnpass=dialog.findViewById(R.id.cnpass);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure gets an error marker; for
                // example, an empty mobile field hides a missing password until the mobile is
                // filled in.
                if(mobile_et.getText().toString().isEmpty())
                {
                    mobile_et.setError("Mobile no is required.");
                }
                else if(mobile_et.getText().toString().trim().length()!=10)
                {
                    mobile_et.setError("Please provide a valid mobile phone number with 10 digits.");
                }
                else if(npass.getText().toString().isEmpty())
                {
                    npass.setError("Password is required");
                }
                else if(cnpass.getText().toString().isEmpty())
                {
                    cnpass.setError("Confirm password is required");
                }
                else if(!npass.getText().toString().trim().isEmpty() && !npass.getText().toString().trim().equals(cnpass.getText().toString().trim()))
                {
                    cnpass.setError("Password and confirm password should be same.");
                }
                else {
                    // The trimmed confirm password is what gets sent, and the dialog closes as
                    // soon as the request starts, before any reply.
                    String mobile=mobile_et.getText().toString().trim();
                    String rpass=cnpass.getText().toString().trim();
                    changepassword(userid,mobile,rpass);
                    dialog.dismiss();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without any request, so the server account keeps its
                // empty password.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the mobile number and new password for the given user id. A copy without u_password is
     * logged, which keeps the password out of this log line.
     */
    private void changepassword(String userid, String mobile, String rpass) {
        final HashMap<String, String> data = new HashMap<>();

        data.put("type", "changePassword");
        data.put("user_id",userid);
        data.put("u_password", rpass);
        data.put("u_mobile", mobile);

        HashMap<String, String> logData = new HashMap<>(data);
        logData.remove("u_password");
        Log.d("data",logData.toString());

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(data);
        exeWebServer.setLoaderConfig(mContext, true, generalFunc);

        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(final String responseString) {

                Utils.printLog("ResponseData", "Data::" + responseString);

                if (responseString != null && !responseString.equals("")) {

                    if (generalFunc.checkDataAvail(Utils.action_str, responseString) == true) {

                        // Only button id 1 on the success alert stores the reply and opens
                        // Dashboard; any other id does nothing.
                        generalFunc.showGeneralMessage("","Password is updated sucessfully.").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                            @Override
                            public void handleBtnClick(int btn_id) {
                                if(btn_id==1) {

                                    // The user data comes from the message field, while the whole
                                    // raw reply is also kept under the userdata preference.
                                    generalFunc.storeUserData(generalFunc.getJsonValue(Utils.message_str, responseString));
                                    SharedPref.WriteSharePrefrence(mContext, "userdata", responseString);
                                    generalFunc.startActivity(Dashboard.class);
                                }
                            }
                        });
                    } else {
                        // A rejected change shows the server's message, and a null or empty reply
                        // falls to the generic error below.
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }

                } else {

                    generalFunc.showError();
                }
            }
        });

        exeWebServer.execute();
    }
}

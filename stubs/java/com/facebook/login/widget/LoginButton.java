// Stand-in for the Facebook SDK's login button. Here a click opens the Facebook login screen
// (intent action "com.facebook.LOGIN", request code 64206) and the registered callback gets the
// answer through the CallbackManager the activity forwards onActivityResult to.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    public LoginButton(Context context) {
        super(context);
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, use CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerLoginCallback(callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!(getContext() instanceof Activity)) {
            throw new FacebookException("LoginButton needs an Activity context");
        }
        ((Activity) getContext()).startActivityForResult(new Intent(ACTION_LOGIN), CallbackManagerImpl.LOGIN_REQUEST_CODE);
        return true;
    }
}

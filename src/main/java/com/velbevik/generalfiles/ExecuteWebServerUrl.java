/*
 * Wraps one Retrofit call. The caller builds it with the form fields, optionally sets the loader
 * and listener, then calls execute once. execute may add the device token, shows a "Loading"
 * dialog when a context was given, and enqueues the request. Every outcome goes through deliver,
 * which posts to the main looper, closes the dialog and passes the text on, while cancel marks the
 * object so a later delivery is dropped.
 */
package com.velbevik.generalfiles;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.rest.RestClient;
import com.velbevik.view.MyProgressDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts one form to the server through RestClient and hands the answer's JSON text to the
 * listener on the main thread; a failed call hands "".
 */
public class ExecuteWebServerUrl {

    public interface SetDataResponse {
        void setResponse(String responseString);
    }

    HashMap<String, String> parameters;
    SetDataResponse setDataResponse;
    Context mContext;
    boolean isLoaderShown = false;
    GeneralFunctions generalFunc;
    MyProgressDialog myPDialog;
    boolean isDeviceTokenGenerate = false;
    String deviceTokenKey = "";
    Call<Object> call;
    boolean isCancelled = false;

    public ExecuteWebServerUrl(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setLoaderConfig(Context mContext, boolean isLoaderShown, GeneralFunctions generalFunc) {
        this.mContext = mContext;
        this.isLoaderShown = isLoaderShown;
        this.generalFunc = generalFunc;
    }

    public void setDataResponseListener(SetDataResponse setDataResponse) {
        this.setDataResponse = setDataResponse;
    }

    public void setIsDeviceTokenGenerate(boolean isDeviceTokenGenerate, String deviceTokenKey) {
        this.isDeviceTokenGenerate = isDeviceTokenGenerate;
        this.deviceTokenKey = deviceTokenKey;
    }

    public void execute() {
        if (isDeviceTokenGenerate) {
            // The token is put under the caller's key; with the defaults this step is skipped.
            parameters.put(deviceTokenKey, FirebaseInstanceId.getInstance().getToken());
        }
        // GeneralFunctions.addMessageToDB never calls setLoaderConfig, so mContext is null there
        // and no dialog is shown.
        if (isLoaderShown && mContext != null) {
            myPDialog = new MyProgressDialog(mContext, false, "Loading");
            myPDialog.setMessage("Loading");
            myPDialog.show();
        }
        call = RestClient.getClient().getResponse(parameters);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body was parsed as a generic Object, so Gson writes it back to JSON text
                    // for the string-based helpers in GeneralFunctions.
                    deliver(RestClient.getGSONBuilder().toJson(response.body()));
                } else {
                    // An HTTP error or empty body is reported like a network failure, as "".
                    deliver("");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                deliver("");
            }
        });
    }

    private void deliver(final String responseString) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // cancel has already closed the loader, so nothing runs here: neither the dialog
                // close nor the listener.
                if (isCancelled) {
                    return;
                }
                closeLoader();
                // A null listener, as in addMessageToDB, just lets the answer go.
                if (setDataResponse != null) {
                    setDataResponse.setResponse(responseString);
                }
            }
        });
    }

    public void cancel() {
        isCancelled = true;
        if (call != null) {
            call.cancel();
        }
        closeLoader();
    }

    private void closeLoader() {
        if (myPDialog != null) {
            myPDialog.close();
            myPDialog = null;
        }
    }
}

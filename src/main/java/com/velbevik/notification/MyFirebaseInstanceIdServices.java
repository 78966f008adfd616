/*
 * Handles Firebase instance-ID token refreshes by running the parent handler and then fetching the
 * current token, whose value is discarded.
 */
package com.velbevik.notification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdServices extends FirebaseInstanceIdService {

    public MyFirebaseInstanceIdServices() {
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        FirebaseInstanceId.getInstance().getToken();
    }
}

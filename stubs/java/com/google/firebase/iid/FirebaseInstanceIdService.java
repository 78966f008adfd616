// Stand-in for the Firebase Instance ID service. Here it is a plain Service whose
// onTokenRefresh() is an empty hook for subclasses.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for the Facebook SDK entry point. Here it just remembers the app id and the
// application context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static String applicationId;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void setApplicationId(String id) {
        applicationId = id;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context != null ? context.getApplicationContext() : null;
    }
}

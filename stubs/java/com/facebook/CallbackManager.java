// Stand-in for the Facebook SDK's CallbackManager. Activities forward onActivityResult here so
// the Facebook login screen's answer reaches the registered callback.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}

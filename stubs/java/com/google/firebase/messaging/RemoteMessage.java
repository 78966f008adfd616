// Stand-in for Firebase Cloud Messaging's RemoteMessage. Here it just carries the message's
// key/value data.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data != null ? new HashMap<String, String>(data) : new HashMap<String, String>();
    }

    public Map<String, String> getData() {
        return data;
    }
}

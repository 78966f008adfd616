// Stand-in for the Facebook SDK's Graph API response. Here it only says whether the request
// failed: getError() is null on success, else an error text.
package com.facebook;

public class GraphResponse {

    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}

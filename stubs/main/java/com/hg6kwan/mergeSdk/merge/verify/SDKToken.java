// Stand-in for the HG6kwan channel SDK's login token.
package com.hg6kwan.mergeSdk.merge.verify;

public class SDKToken {
    private final String userID;
    private final String token;

    public SDKToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String get6kToken() {
        return token;
    }
}

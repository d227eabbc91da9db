/*
 * Stand-in for Google Play services (com.google.android.gms.common), whose service can't be had here: why a
 * client failed to connect. The stand-in's service is always there, so no client fails.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

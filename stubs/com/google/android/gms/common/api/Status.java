/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), whose service can't be had here:
 * whether a call succeeded.
 */
package com.google.android.gms.common.api;

public class Status {
    private final boolean success;
    private final String statusMessage;

    public Status(boolean success, String statusMessage) {
        this.success = success;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}

/*
 * Stand-in for Google Play services (com.google.android.gms.common.api), whose service can't be had here: hears
 * the result of a call.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}

/*
 * Stand-in for Google Play services' Wearable data layer (com.google.android.gms.wearable), whose
 * service and paired phone can't be had here: the values of a data item, by key.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public class DataMap {
    private final Bundle values = new Bundle();

    public void putInt(String key, int value) {
        values.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public int getInt(String key) {
        return values.getInt(key);
    }

    public boolean getBoolean(String key) {
        return values.getBoolean(key);
    }
}

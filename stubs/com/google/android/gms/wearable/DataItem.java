/*
 * Stand-in for Google Play services' Wearable data layer (com.google.android.gms.wearable), whose
 * service and paired phone can't be had here: a data item, named by its path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final String path;
    final DataMap dataMap;

    DataItem(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return new Uri.Builder().scheme("wear").path(path).build();
    }
}

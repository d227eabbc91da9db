/*
 * Stand-in for Google Play services' Wearable data layer (com.google.android.gms.wearable), whose
 * service and paired phone can't be had here: the data items stored, let go by release().
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Collection;

public class DataItemBuffer extends ArrayList<DataItem> {
    DataItemBuffer(Collection<DataItem> dataItems) {
        super(dataItems);
    }

    public void release() {
        clear();
    }
}

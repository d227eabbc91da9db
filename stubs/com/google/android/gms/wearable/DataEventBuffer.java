/*
 * Stand-in for Google Play services' Wearable data layer (com.google.android.gms.wearable), whose
 * service and paired phone can't be had here: the events handed to one listener, let go by release().
 */
package com.google.android.gms.wearable;

import java.util.ArrayList;

public class DataEventBuffer extends ArrayList<DataEvent> {
    public void release() {
        clear();
    }
}

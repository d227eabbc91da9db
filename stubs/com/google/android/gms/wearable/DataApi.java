/*
 * Stand-in for Google Play services' Wearable data layer (com.google.android.gms.wearable), whose
 * service and paired phone can't be had here: the data items shared with the phone, kept by path for
 * each application, and the listeners told when the phone puts one.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DataApi {
    private final Map<Context, Map<String, DataItem>> items = new WeakHashMap<>();
    private final Map<Context, List<DataListener>> listeners = new WeakHashMap<>();

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        listeners.computeIfAbsent(client.getContext(), context -> new ArrayList<>()).add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.getOrDefault(client.getContext(), new ArrayList<>()).removeIf(listener::equals);
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        return new PendingResult<>(new DataItemBuffer(itemsOf(client).values()));
    }

    /** The phone's side: stores the map as the item at that path, and tells every listener. */
    public void putDataItem(GoogleApiClient client, String path, DataMap dataMap) {
        DataItem item = new DataItem(path, dataMap);
        itemsOf(client).put(path, item);
        Handler mainThread = new Handler(Looper.getMainLooper());
        for (DataListener listener : listeners.getOrDefault(client.getContext(), List.of())) {
            DataEventBuffer dataEvents = new DataEventBuffer();
            dataEvents.add(new DataEvent(DataEvent.TYPE_CHANGED, item));
            mainThread.post(() -> listener.onDataChanged(dataEvents));
        }
    }

    private Map<String, DataItem> itemsOf(GoogleApiClient client) {
        return items.computeIfAbsent(client.getContext(), context -> new LinkedHashMap<>());
    }
}

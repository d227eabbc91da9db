/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness), whose service and account
 * can't be had here and which no registry reached here serves: the steps recorded for each
 * application, and their total for the day.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HistoryApi {
    /** Each record is {time in ms, steps}. */
    private final Map<Context, List<long[]>> stepRecords = new WeakHashMap<>();

    /** The watch's step counter: records that many steps, taken now. */
    public void recordSteps(GoogleApiClient client, int steps) {
        stepRecords.computeIfAbsent(client.getContext(), context -> new ArrayList<>())
                .add(new long[] {System.currentTimeMillis(), steps});
    }

    /** Sums the deltas recorded since midnight into one data point, or none when there are none. */
    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long total = 0;
        boolean recorded = false;
        for (long[] record : stepRecords.getOrDefault(client.getContext(), List.of())) {
            if (record[0] >= midnight.getTimeInMillis()) {
                total += record[1];
                recorded = true;
            }
        }
        List<DataPoint> dataPoints = recorded
                ? List.of(new DataPoint(Field.FIELD_STEPS, new Value((int) total))) : List.of();
        Status status = client.isConnected()
                ? new Status(true, "Success") : new Status(false, "The client is not connected");
        return new PendingResult<>(new DailyTotalResult(status, new DataSet(dataPoints)));
    }
}

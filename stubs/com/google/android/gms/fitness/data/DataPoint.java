/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness.data), whose service and
 * account can't be had here and which no registry reached here serves: the values of one data point.
 */
package com.google.android.gms.fitness.data;

import java.util.Map;

public class DataPoint {
    private final Map<Field, Value> values;

    public DataPoint(Field field, Value value) {
        values = Map.of(field, value);
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}

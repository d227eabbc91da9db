/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness.data), whose service and
 * account can't be had here and which no registry reached here serves: a kind of fitness data.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType();

    private DataType() {
    }
}

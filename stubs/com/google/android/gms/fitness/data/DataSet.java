/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness.data), whose service and
 * account can't be had here and which no registry reached here serves: the data points of one type.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public class DataSet {
    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}

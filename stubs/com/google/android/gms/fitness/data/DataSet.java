/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness.data), whose service and
 * account can't be had here and which no registry reached here serves: the data points of one type.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

public class DataSet {
    private final DataType dataType;
    private final List<DataPoint> dataPoints;

    public DataSet(DataType dataType, List<DataPoint> dataPoints) {
        this.dataType = dataType;
        this.dataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    @Override
    public String toString() {
        return dataType + " " + dataPoints.size() + " data points";
    }
}

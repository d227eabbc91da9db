/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness.data), whose service and
 * account can't be had here and which no registry reached here serves: a field of a data point.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field();

    private Field() {
    }
}

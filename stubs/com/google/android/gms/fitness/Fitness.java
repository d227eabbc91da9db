/*
 * Stand-in for Google Play services' Fit history (com.google.android.gms.fitness), whose service and account
 * can't be had here and which no registry reached here serves: the entry points of the history.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {
    public static final Api HISTORY_API = new Api();
    public static final HistoryApi HistoryApi = new HistoryApi();
}

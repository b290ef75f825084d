// Stand-in for the TalkingData analytics SDK (not served by any registry). Nothing is sent
// anywhere: every call is logged and kept in RECORDS, which a test can read.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each call here only adds a Record to the in-memory RECORDS list and writes one log line, whereas
 * the real TalkingData SDK reports these calls to its own analytics service.
 */
public class TCAgent {

    private static final String TAG = "TCAgent";

    /** One analytics call: kind is init, pageStart, pageEnd, event or error. */
    public static class Record {
        public final String kind;
        public final String name;
        public final String label;
        public final Map<String, Object> params;
        public final Throwable error;

        Record(String kind, String name, String label, Map<String, Object> params, Throwable error) {
            this.kind = kind;
            this.name = name;
            this.label = label;
            this.params = params;
            this.error = error;
        }

        @Override
        public String toString() {
            return kind + " " + name + (label != null ? " [" + label + "]" : "") + (params != null ? " " + params : "");
        }
    }

    /** Every call made, oldest first. */
    public static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    private static void record(Record record) {
        RECORDS.add(record);
        Log.i(TAG, record.toString());
    }

    public static void init(Context context) {
        record(new Record("init", context.getPackageName(), null, null, null));
    }

    public static void onPageStart(Context context, String page) {
        record(new Record("pageStart", page, null, null, null));
    }

    public static void onPageEnd(Context context, String page) {
        record(new Record("pageEnd", page, null, null, null));
    }

    public static void onEvent(Context context, String eventId) {
        record(new Record("event", eventId, null, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Record("event", eventId, label, null, null));
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        record(new Record("event", eventId, label, params, null));
    }

    public static void onError(Context context, Throwable error) {
        record(new Record("error", String.valueOf(error), null, null, error));
    }

    /**
     * When on, uncaught exceptions are recorded as errors before the previous handler runs; when
     * off, that handler is put back.
     */
    public static synchronized void setReportUncaughtExceptions(boolean enabled) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (enabled && !(current instanceof Reporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new Reporter(current));
        } else if (!enabled && current instanceof Reporter) {
            Thread.setDefaultUncaughtExceptionHandler(((Reporter) current).previous);
        }
    }

    private static class Reporter implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler previous;

        Reporter(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            onError(null, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}

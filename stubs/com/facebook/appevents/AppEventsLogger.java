// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (app events): no network, events kept in memory.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A logger per caller; every logged event name is kept, oldest first, for all loggers together. */
public class AppEventsLogger {
    private static final List<String> LOGGED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (LOGGED) {
            LOGGED.add(eventName);
        }
    }

    /** The event names logged so far (what a test can read back). */
    public static List<String> getLoggedEvents() {
        synchronized (LOGGED) {
            return new ArrayList<>(LOGGED);
        }
    }
}

// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: no network, it remembers what it is told.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One instance; init keeps the dev key, start marks the SDK started, logEvent keeps the event. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logged event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? Collections.<String, Object>emptyMap() : new HashMap<>(values);
        }
    }

    private String devKey;
    private boolean started;
    private final List<Event> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (key != null) devKey = key;
        started = true;
        // Calls onSuccess at once on the caller's thread and never calls onError; the SDK calls
        // the listener only once its request to the server ends.
        if (listener != null) listener.onSuccess();
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
            AppsFlyerRequestListener listener) {
        synchronized (events) {
            events.add(new Event(eventName, eventValues));
        }
        // As in start, success is reported at once, with no request made.
        if (listener != null) listener.onSuccess();
    }

    /** The events logged so far, oldest first (what a test can read back). */
    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

// Stand-in for the AppsFlyer SDK's com.appsflyer.attribution.AppsFlyerRequestListener (no network here).
package com.appsflyer.attribution;

/** Told how one request (start, an event) went. */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}

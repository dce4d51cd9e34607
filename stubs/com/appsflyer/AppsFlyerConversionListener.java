// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerConversionListener: only the type that init takes.
package com.appsflyer;

/** The conversion-data listener that init accepts; the app passes null, so it has no callbacks here. */
public interface AppsFlyerConversionListener {
}

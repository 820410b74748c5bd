// Stand-in for Crashlytics, Fabric's crash-reporting kit: the service is not rebuilt here, so it
// reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

// Stand-in for the Facebook SDK's AppEventsLogger: app-start events are only logged, not sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName() + ": not sent");
    }
}

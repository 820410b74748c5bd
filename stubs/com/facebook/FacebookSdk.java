// Stand-in for the Facebook SDK's entry point: the SDK's own dependencies are not served, so
// initialising it only logs a line.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize: not connected");
    }
}

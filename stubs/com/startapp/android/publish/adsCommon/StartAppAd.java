// Stand-in for the StartApp ad SDK's StartAppAd: the ad service is not rebuilt here, so it shows
// no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private StartAppAd() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd: no ad is shown");
    }
}

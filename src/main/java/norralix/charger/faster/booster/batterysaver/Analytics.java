package norralix.charger.faster.booster.batterysaver;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: events are written to the log.
 */
public class Analytics {

    private static Analytics instance;

    /**
     * Creates the one shared instance on first use; synchronized so that concurrent first calls
     * cannot make two.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void sendEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }
}

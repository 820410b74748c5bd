// Stand-in for the Android Support Library's MultiDex: does nothing, because since Android 5.0 the
// platform loads all of an app's dex files itself (and here the classes are on the class path).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}

// Stand-in for android.support.multidex.MultiDex (not served): one dex on the JVM, nothing to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {}

    public static void install(Context context) {
    }
}

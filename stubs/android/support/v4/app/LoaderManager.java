// Stand-in for android.support.v4.app.LoaderManager (support-v4, not served): only the type is used.
package android.support.v4.app;

public abstract class LoaderManager {
}

package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 请求前的网络检查：没有可用网络时请求走失败分支 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkCheckerTest {

    @Test
    public void reportsNetworkOnlyWhenOneIsActive() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(NetworkChecker.isNetworkAvailable(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkChecker.isNetworkAvailable(context));
        assertFalse(NetworkChecker.isNetworkAvailable(null));
    }
}

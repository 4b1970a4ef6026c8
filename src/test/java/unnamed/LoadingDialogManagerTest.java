package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvetia.lovehotel.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 加载框：关掉后马上又要显示（上一个请求答了、下一个请求开始），仍会显示 */
public class LoadingDialogManagerTest extends AppTest {

    @Test
    public void showRightAfterDismissShows() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialogManager.show(screen, "正在加载", 0);
        waitFor(() -> LoadingDialogManager.loadingShowing);
        LoadingDialogManager.dismiss();
        LoadingDialogManager.show(screen, "正在提交", 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在提交"));
        LoadingDialogManager.dismiss();
    }
}

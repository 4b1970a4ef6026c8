/*
 * Exposes two methods to JavaScript in a WebView: one takes share arguments from the page and
 * forwards them to a ShareDialogListener, the other opens the account screen. The share values are
 * kept in fields, and showShare reads them right after they are set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alvetia.lovehotel.activity.mine.account.MineAccountActivity;

/**
 * 供js调用的分享桥接
 */
public class JsShareBridge {

    private String[] shareArgs = new String[4];
    private String title;
    private String content;
    private String image;
    private String url;
    private Context context;
    private ShareDialogListener shareDialogListener;

    public JsShareBridge(Context context, ShareDialogListener shareDialogListener) {
        this.context = context;
        this.shareDialogListener = shareDialogListener;
    }

    /**
     * Expects title, content, image and url at indexes 0 to 3, and turns null or empty values into
     * "". A shorter array throws an index exception that the catch only prints, so no dialog is
     * shown.
     */
    @JavascriptInterface
    public void clickOnAndroidShare(String[] jsArgs) {

        try {

            title = jsArgs[0];
            content = jsArgs[1];
            image = jsArgs[2];
            url = jsArgs[3];

            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            if (TextUtils.isEmpty(image)) {
                image = "";
            }

            if (TextUtils.isEmpty(url)) {
                url = "";
            }

            Logger.debug("jsToJavaClickListener>> str " + jsArgs.toString());
            Logger.debug("jsToJavaClickListener>> title " + title);
            Logger.debug("jsToJavaClickListener>> content " + content);
            Logger.debug("jsToJavaClickListener>> image " + image);
            Logger.debug("jsToJavaClickListener>> url " + url);
            showShare();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @JavascriptInterface
    public void goAndroidAccount() {
        Intent intent = new Intent(context, MineAccountActivity.class);
        context.startActivity(intent);//跳转到账户页面
    }


    private void showShare() {
        // Runs on the thread WebView uses for JavaScript calls, not the UI thread, so the listener
        // must switch threads before touching views; with a null listener the request is dropped.
        if (this.shareDialogListener != null) {
            shareDialogListener.showShareDialog(title, content, image, url);
        }
    }


    public interface ShareDialogListener {
		void showShareDialog(String title, String content, String image, String url);
    }

}

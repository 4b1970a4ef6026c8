package unnamed;

/**
 * 请求线程：有网络时执行doInBackground，否则onPrepare
 */
public class BaseThread extends Thread {

    @Override
    public void run() {
        if (isNetworkAvailable()) {
            doInBackground();
        } else {
            onPrepare();
        }
    }

    public void onPrepare() {
    }

    public void doInBackground() {
    }

    public boolean isNetworkAvailable() {
        return true;
    }
}

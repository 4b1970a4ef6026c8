package unnamed;

import android.view.View;

/** 加载失败页的"重试": 让页面重新请求数据 */
public class RetryClickListener implements View.OnClickListener {

    public interface Retryable {
        void retry();
    }

    private final Retryable page;

    public RetryClickListener(Retryable page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.retry();
    }
}

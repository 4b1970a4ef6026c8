package unnamed;

/**
 * HttpRequest的回调。成功时返回原始json串；
 * 失败依次传递 onFailure(code, msg) -> onFailure(msg) -> onError(e)，子类覆盖需要的一个即可。
 */
public abstract class HttpCallback implements DataCallback {

    @Override
    public void getDataSuccess(int code, String result) {
        onSuccess((Object) result);
    }

    @Override
    public void getDataFail(int code, String message) {
        onFailure(code, message);
    }

    @Override
    public void notNet(int code) {
        onFailure(code, "网络不可用");
    }

    public void onSuccess(Object result) {
        onSuccess((String) result);
    }

    public void onSuccess(String result) {
    }

    public void onFailure(int code, String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
        onError(new Exception(message));
    }

    public void onError(Exception e) {
    }
}

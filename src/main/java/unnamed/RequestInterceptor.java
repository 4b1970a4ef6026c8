package unnamed;

/**
 * 请求返回结果码监听（后台线程回调）
 */
public interface RequestInterceptor {
    void onResultCode(int code);
}

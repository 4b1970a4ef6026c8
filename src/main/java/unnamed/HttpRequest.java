package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.util.List;

/**
 * 另一版本页面用的请求入口：HttpManager 加上这些页面的方法名，回调为 HttpCallback
 */
public class HttpRequest extends HttpManager {

    public HttpRequest(Context context) {
        super(context);
    }

    public static HttpRequest getInstance(Context context) {
        return new HttpRequest(context);
    }

    public static HttpRequest create(Context context) {
        return new HttpRequest(context);
    }

    public void setShowProgress(boolean show) {
        setShowLoading(show);
    }

    public void setShowDialog(boolean show) {
        setShowLoading(show);
    }

    public void setLoadingEnabled(boolean enabled) {
        setShowLoading(enabled);
    }

    public void setJsonBody(boolean json) {
        setJsonRequest(json);
    }

    public ArrayMap<String, String> getRequestBody() {
        return getHeaders();
    }

    public void setRequestBody(ArrayMap<String, String> headers) {
        setHeaders(headers);
    }

    public HttpRequestTask request(String url, ArrayMap<String, String> params, DataCallback callback) {
        return requestWithParams(url, params, callback);
    }

    public HttpRequestTask requestUrl(String url, DataCallback callback) {
        return request(url, callback);
    }

    public HttpRequestTask sendUrlRequest(String url, DataCallback callback) {
        return request(url, callback);
    }

    public HttpRequestTask get(String url, DataCallback callback) {
        return request(url, callback);
    }

    public HttpRequestTask execute(String url, DataCallback callback) {
        return request(url, callback);
    }

    public HttpRequestTask execute(String url, ArrayMap<String, String> params, DataCallback callback) {
        return requestWithParams(url, params, callback);
    }

    public HttpRequestTask execute(String url, String json, DataCallback callback) {
        return requestJson(url, json, callback);
    }

    public HttpRequestTask execute(String url, List<byte[]> images, DataCallback callback) {
        return requestWithImageList(url, images, callback);
    }

    public HttpRequestTask post(String url, ArrayMap<String, String> params, DataCallback callback) {
        return requestWithParams(url, params, callback);
    }

    public HttpRequestTask sendRequest(String url, ArrayMap<String, String> params, DataCallback callback) {
        return requestWithParams(url, params, callback);
    }

    public HttpRequestTask postJson(String url, String json, DataCallback callback) {
        return requestJson(url, json, callback);
    }

    public HttpRequestTask requestWithBody(String url, String json, DataCallback callback) {
        return requestJson(url, json, callback);
    }

    public HttpRequestTask postWithImages(String url, ArrayMap<String, String> params, List<String> paths, DataCallback callback) {
        return requestWithFiles(url, params, paths, callback);
    }

    public HttpRequestTask upload(String url, List<byte[]> images, DataCallback callback) {
        return requestWithImageList(url, images, callback);
    }

    public HttpRequestTask uploadBytes(String url, ArrayMap<String, String> params, byte[] image, DataCallback callback) {
        return requestWithImages(url, params, image, callback);
    }

    public HttpRequestTask uploadFile(String url, ArrayMap<String, String> params, String path, DataCallback callback) {
        return requestWithFile(url, params, path, callback);
    }

    public void cancel() {
        release();
    }

    public void cancelRequests() {
        release();
    }
}

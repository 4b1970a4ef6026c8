/*
 * Receives upload progress from HttpConnection as a whole-number percentage of the posted body.
 */
package unnamed;

/**
 * HTTP 请求进度监听器
 *
 */
public interface RequestListener {
    void onProgress(int percent);
}

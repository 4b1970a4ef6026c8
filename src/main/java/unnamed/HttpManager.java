/*
 * Builds HTTP request tasks and runs them on the application's shared thread pool. Each request
 * method creates an HttpRequestTask for one kind of payload (JSON string, form params, image bytes
 * or file paths) and passes it to dispatch. dispatch attaches the headers, the HTTP method, the
 * callback, the interceptor and the listener, then runs the task. The interceptor is static, so
 * every manager shares it, and the first dispatch creates it from a SessionInterceptor. Settings
 * such as setMethod and setJsonRequest must be made before the request call to take effect.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alvetia.lovehotel.application.AlvetiaApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 联网管理
 */

public class HttpManager {

	public enum HttpMethod {
		GET, POST, DELETE
	}

	/**
	 * Every getInstance call overwrites it, and nothing else in this class reads it.
	 */
	private static HttpManager instance;

	private Context context;

	/**
	 * Holds only the most recently dispatched task; earlier tasks are reached through threads.
	 */
	private HttpRequestTask currentRequest;
	private ArrayMap<String, String> headers = new ArrayMap<String, String>();
	/**
	 * Nothing in this class sets it to true, so while it stays false dispatch rebuilds the headers
	 * on every request and replaces any map given to setHeaders.
	 */
	private boolean headersInitialized = false;
	public String serviceUrl;
	public ArrayMap<String, String> params;
	public byte[] images;
	public List<String> filePaths;
	private HttpMethod method;
	/**
	 * Static, so setInterceptor or release on one manager changes the interceptor for every
	 * manager.
	 */
	public static RequestInterceptor interceptor;
	public RequestListener requestListener;
	/**
	 * dispatch appends each task here; once release sets it to null, dispatch stops recording
	 * tasks.
	 */
	private List<Thread> threads = new LinkedList<Thread>();
	public boolean interceptorEnabled = true;
	private boolean showLoading = true;
	private boolean jsonRequest = false;

	public HttpManager(Context context) {
		this.context = context;
	}

	public boolean getInterceptorEnabled() {
		return interceptorEnabled;
	}

	public void setInterceptorEnabled(boolean interceptorEnabled) {
		this.interceptorEnabled = interceptorEnabled;
	}

	/**
	 * Creates a new manager on each call, so callers do not share method, header or listener
	 * settings.
	 */
	public static synchronized HttpManager getInstance(Context context) {
		instance = new HttpManager(context);
		return instance;

	}

	/**
	 * post json字符串
	 * @param serviceUrl
	 * @param json
	 * @param callback
	 * @return
	 */
	public HttpRequestTask requestJson(String serviceUrl, String json, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl, json);
		return dispatch(currentRequest, callback);
	}

	/**
	 * Has no body, so the task carries only the URL.
	 */
	public HttpRequestTask request(String serviceUrl, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl);
		return dispatch(currentRequest, callback);
	}

	public HttpRequestTask requestWithParams(String serviceUrl, ArrayMap<String, String> params, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl, params);
		return dispatch(currentRequest, callback);
	}

	public HttpRequestTask requestWithImages(String serviceUrl, ArrayMap<String, String> params, byte[] images, DataCallback callback) {
		// 几次上传可同时从不同线程发起：各自派发自己的请求
		HttpRequestTask task = currentRequest = new HttpRequestTask(context, serviceUrl, params, images);
		return dispatch(task, callback);
	}

	public HttpRequestTask requestWithFiles(String serviceUrl, ArrayMap<String, String> params, List<String> filePaths, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl, params, filePaths);
		return dispatch(currentRequest, callback);
	}
	
	public HttpRequestTask requestWithFile(String serviceUrl, ArrayMap<String, String> params, String filePath, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl, params, filePath);
		return dispatch(currentRequest, callback);
	}

	public HttpRequestTask requestWithImageList(String serviceUrl, List<byte[]> images, DataCallback callback) {
		currentRequest = new HttpRequestTask(context, serviceUrl, images);
		return dispatch(currentRequest, callback);
	}

	/**
	 * Delegates to requestJson, so it behaves the same way.
	 */
	public HttpRequestTask request(String serviceUrl, String json, DataCallback callback) {
		return requestJson(serviceUrl, json, callback);
	}

	public HttpRequestTask uploadImages(String serviceUrl, List<byte[]> images, DataCallback callback) {
		return requestWithImageList(serviceUrl, images, callback);
	}



	/**
	 * The steps run in a fixed order: interceptor, headers, request type, callback and listeners,
	 * then execution and tracking.
	 */
	private HttpRequestTask dispatch(HttpRequestTask currTask, DataCallback callback) {
		if (interceptor == null) {
			interceptor = new SessionInterceptor(context.getApplicationContext()).createResultListener();
		}
		// With jsonRequest true, the map adds a JSON Content-Type to the same five keys; for
		// example, after setJsonRequest(true) the task gets six headers instead of five.
		if (!headersInitialized) {
			this.headers = jsonRequest ? buildDefaultHeaders() : buildHeaders();
		}

		currTask.setHeaders(headers);
		Logger.info("type-->" + method);
		// If setMethod was never called, method is null, no branch matches, and the task keeps the
		// request type it was built with.
		if (method == HttpMethod.GET) {
			currTask.setRequestType(HttpRequestTask.TYPE_GET);
		} else if (method == HttpMethod.POST) {
			currTask.setRequestType(HttpRequestTask.TYPE_POST);
		} else if (method == HttpMethod.DELETE) {
			currTask.setRequestType(HttpRequestTask.TYPE_DELETE);
		}

		if (callback != null) {
			currTask.setCallback(callback);
		}

		// When interceptorEnabled is false, the interceptor is not attached, but the shared static
		// instance stays available to other managers.
		if (interceptor != null && interceptorEnabled) {
			currTask.setInterceptor(interceptor);
		}

		if (requestListener != null) {
			currTask.setRequestListener(requestListener);
		}

		// The task starts before it is recorded; it can go into the Thread list because
		// HttpRequestTask is a Thread.
		AlvetiaApplication.getInstance().threadPool.execute(currTask);
		if (threads != null)
			threads.add(currTask);
		return currTask;

	}

	public void setInterceptor(RequestInterceptor interceptor) {
		HttpManager.interceptor = interceptor;
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	/**
	 * Only dispatch reads this, so call it before the request method.
	 */
	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	/**
	 * The next dispatch replaces this map unless setHeadersInitialized(true) is also called.
	 */
	public void setHeaders(ArrayMap<String, String> headers) {
		this.headers = headers;
	}

	public ArrayMap<String, String> getHeaders() {
		return headers;
	}

	public HttpMethod getMethod() {
		return method;
	}

	/** 是否显示加载框 */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/** true: 以json格式的头提交 */
	public void setJsonRequest(boolean jsonRequest) {
		this.jsonRequest = jsonRequest;
	}

	public void setHeadersInitialized(boolean headersInitialized) {
		this.headersInitialized = headersInitialized;
	}

	/**
	 * Reads the token, uid and version fresh on each call, so a new login takes effect on the next
	 * dispatch.
	 */
	public ArrayMap<String, String> buildHeaders() {
		ArrayMap<String, String> values = new ArrayMap<String, String>();

		values.put("token", UserInfoDao.getUserString("Token"));
		values.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
		values.put("uid", UserInfoDao.getUserString("user_id"));
		values.put("AppType", AppInfo.getAppType());// 区别app的类型
		values.put("Channel", ScreenUtil.getChannel(context));

		return values;
	}
	
	/**
	 * 默认json格式的头
	 * @return
	 */
	public ArrayMap<String, String> buildDefaultHeaders(){
		ArrayMap<String, String> values = new ArrayMap<String, String>();
		values.put("Content-Type", "application/json; charset=UTF-8");
		values.put("token", UserInfoDao.getUserString("Token"));
		values.put("version", String.valueOf(new AppVersionHelper(context).getVersionCode()));
		values.put("uid", UserInfoDao.getUserString("user_id"));
		values.put("AppType", AppInfo.getAppType());
		values.put("Channel", ScreenUtil.getChannel(context));
		return values;
	}

	/**
	 * Releases and then interrupts, the same order release uses for currentRequest.
	 */
	public void cancelRequest(HttpRequestTask task) {
		if (task != null) {
			task.release();
			task.interrupt();
		}
	}

	/**
	 * Same as release, so the manager also drops its listener and the shared interceptor.
	 */
	public void cancelAll() {
		release();
	}

	public void release() {
		// Clearing the static field makes the next dispatch from any manager create a fresh
		// SessionInterceptor.
		if (interceptor != null) {
			if (interceptor instanceof SessionInterceptor) {
				((SessionInterceptor) interceptor).release();
			}
			interceptor = null;
		}

		if (requestListener != null) {
			requestListener = null;
		}

		if (currentRequest != null) {
			currentRequest.release();
			currentRequest.interrupt();
			currentRequest = null;
		}

		// The latest task is in this list too, so it is interrupted and released once more here,
		// after the currentRequest step.
		if ((threads != null) && (threads.size() > 0)) {
			for (int i = 0; i < threads.size(); i++) {
				if (threads.get(i) != null) {
					threads.get(i).interrupt();
					if (threads.get(i) instanceof HttpRequestTask) {
						((HttpRequestTask) threads.get(i)).release();
					}
				}
			}
			// Later dispatches still run tasks but do not record them, so only currentRequest can
			// reach them afterwards.
			threads = null;
		}
	}

}

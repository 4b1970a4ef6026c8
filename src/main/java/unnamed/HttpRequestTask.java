/*
 * Runs one HTTP call on a worker and reports the outcome through DataCallback on the thread that
 * owns the handler. Constructors record the URL and body pieces; HttpManager then sets headers,
 * request type, callback, interceptor and listener before running it. doInBackground picks an
 * HttpConnection method from the request type and whichever body fields are set, stores the
 * response in result, and turns the outcome or exception into a message code. handleMessage maps
 * that code to getDataSuccess, getDataFail or notNet. release closes the connection, drops pending
 * messages and clears references.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.List;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class HttpRequestTask extends BaseThread {

	/**
	 * Held weakly so a queued task does not keep the context alive; isNetworkAvailable passes
	 * whatever get returns, which can be null after collection.
	 */
	private WeakReference<Context> contextRef = null;

	private HttpConnection connection;

	private ArrayMap<String, String> headers;

	private ArrayMap<String, String> params;

	private String filePath;

	private List<String> filePaths;

	private byte[] images;

	private List<byte[]> imageList;

	private String json;

	private RequestInterceptor interceptor;

	private RequestListener listener;

	private DataCallback callback;

	private String result;

	private String errorMessage;

	public static final int TYPE_GET = 0;

	public static final int TYPE_POST = 1;

	public static final int TYPE_DELETE = 2;

	/**
	 * Defaults to 1, TYPE_POST.
	 */
	private int requestType = 1;

	/**
	 * Recorded only from RequestException; the callback receives code 102 instead of this value.
	 */
	private int errorCode = 0;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the task, so
	 * callbacks run there. Codes: 1001 from onPrepare, 1000 success, 0 empty response, 100
	 * timeouts, 101 no response, 102 RequestException, 1002 other failures.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// An empty response is reported as failure 1002 with a fixed message, which also
			// replaces result.
			case 0:
				if (callback != null) {
					result = "获取网络数据失败";
					callback.getDataFail(1002, result);
				}
				break;
			case 1002:
				if (callback != null) {
					callback.getDataFail(1002, errorMessage);
				}
				break;
			case 100:
				if (callback != null) {
					callback.getDataFail(100, errorMessage);
				}
				break;
			case 101:
				if (callback != null) {
					callback.getDataFail(101, errorMessage);
				}
				break;
			case 102:
				if (callback != null) {
					callback.getDataFail(102, errorMessage);
				}
				break;
			case 1000:
				if (callback != null) {
					callback.getDataSuccess(1000, result);
				}
				break;
			case 1001:
				if (callback != null) {
					callback.notNet(1001);
				}
				break;
			}
		}
	};

	public HttpRequestTask(Context context, String serviceUrl) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		contextRef = new WeakReference<Context>(context);
		connection = new HttpConnection(serviceUrl);
	}

	/**
	 * <p>Description:get和有参数的post </p>
	 * @param context
	 * @param serviceUrl
	 * @param map
	 */
	public HttpRequestTask(Context context, String serviceUrl, ArrayMap<String, String> map) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (map != null) {
			Logger.info("map = " + map.toString());
		}
		contextRef = new WeakReference<Context>(context);
		this.params = map;
		connection = new HttpConnection(serviceUrl);
	}

	public HttpRequestTask(Context context, String serviceUrl, ArrayMap<String, String> maps, String file) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (file != null) {
			Logger.info("file = " + file);
		}
		if (maps != null) {
			Logger.info("map = " + maps.toString());
		}
		contextRef = new WeakReference<Context>(context);
		this.params = maps;
		this.filePath = file;
		connection = new HttpConnection(serviceUrl);
	}
	
	public HttpRequestTask(Context context, String serviceUrl, ArrayMap<String, String> maps, List<String> files) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (maps != null) {
			Logger.info("map = " + maps.toString());
		}
		if (files != null&&files.size()>0) {
			Logger.info("filePaths = " + files.toString());
		}
		contextRef = new WeakReference<Context>(context);
		this.params = maps;
		this.filePaths = files;
		connection = new HttpConnection(serviceUrl);
	}

	/**
	 * <p>Description: Map参数,byte[]</p>
	 * @param context
	 * @param serviceUrl
	 * @param map
	 * @param byteImage
	 */
	public HttpRequestTask(Context context, String serviceUrl, ArrayMap<String, String> map, byte[] byteImage) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (map != null) {
			Logger.info("map = " + map.toString());
		}
		if (byteImage != null) {
			Logger.info("images = " + byteImage.toString());
		}
		contextRef = new WeakReference<Context>(context);
		this.params = map;
		this.images = byteImage;
		connection = new HttpConnection(serviceUrl);
	}

	/**
	 * <p>Description: Map参数,byte[]，file</p>
	 * @param context
	 * @param serviceUrl
	 * @param map
	 * @param image
	 * @param filePaths
	 */
	public HttpRequestTask(Context context, String serviceUrl, ArrayMap<String, String> map, byte[] image, List<String> filePaths) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (map != null) {
			Logger.info("map = " + map.toString());
		}
		if (image != null) {
			Logger.info("images = " + image.length);
		}
		if (filePaths != null) {
			Logger.info("filePaths = " + filePaths.toString());
		}
		contextRef = new WeakReference<Context>(context);
		this.params = map;
		this.images = image;
		this.filePaths=filePaths;
		connection = new HttpConnection(serviceUrl);
	}

	/**
	 * <p>
	 * Description:json参数
	 * </p>
	 * 
	 * @param context
	 * @param serviceUrl
	 * @param json
	 */
	public HttpRequestTask(Context context, String serviceUrl, String json) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		if (json != null) {
			Logger.info("json = " + json);
		}
		contextRef = new WeakReference<Context>(context);
		this.json = json;
		connection = new HttpConnection(serviceUrl);
	}

	/**
	 * <p>
	 * Description: image参数
	 * </p>
	 * 
	 * @param context
	 * @param serviceUrl
	 * @param image
	 */
	public HttpRequestTask(Context context, String serviceUrl, List<byte[]> image) {
		if (!TextUtils.isEmpty(serviceUrl)) {
			Logger.info("serviceUrl = " + serviceUrl);
		}
		contextRef = new WeakReference<Context>(context);
		this.imageList = image;
		connection = new HttpConnection(serviceUrl);
	}

	public void setCallback(DataCallback callback) {
		this.callback = callback;
	}

	public void setInterceptor(RequestInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public void setRequestListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPrepare() {
		// The 1001 message is queued before super.onPrepare runs, so notNet reaches the callback
		// through the handler.
		handler.sendEmptyMessage(1001);
		super.onPrepare();
	}

	@Override
	public void doInBackground() {
		// headers come from setHeaders and may be null if it was never called.
		connection.setHeaders(headers);

		if (listener != null) {
			connection.setProgressListener(listener);
		}
		if (interceptor != null) {
			connection.setResultListener(interceptor);
		}

		try {
			// A GET without params goes through postMultipartEmpty; with params it goes through
			// getWithParams.
			if (requestType == TYPE_GET) {
				if (params == null || params.isEmpty()) {
					result = connection.postMultipartEmpty();
				} else {
					result = connection.getWithParams(params);
				}
			} else if (requestType == TYPE_DELETE) {
				if (params == null || params.isEmpty()) {
					result = connection.deleteForm(null);
				} else {
					result = connection.deleteForm(params);
				}
			} else {// TYPE_POST
				// POST precedence: byte image, then file list, then single file, then image list,
				// then form params, then JSON, else an empty body. E.g. a task with params and a
				// file path uses postFormWithFile; the image list is sent without params.
				if (images == null || images.length <= 0) {
					if(filePaths==null||filePaths.size()<=0){
						if(filePath==null||filePath.length()<=0){
							if (imageList == null || imageList.size() <= 0) {
								if (params == null || params.isEmpty()) {
									
									if(json==null){
										result = connection.postEmpty();
									}else{
										result=connection.postString(json);
									}
									} else {
									result = connection.postForm(params);
								}
							} else {
								result = connection.postFormWithImages(null, imageList);
							}
						}else{
							result=connection.postFormWithFile(params, filePath);
						}
					}else{
						result=connection.postFormWithFiles(params, filePaths);
					}
				} else {
					result = connection.postFormWithImage(params, images);
				}
			}

			// Null or empty result maps to code 0, anything else to 1000.
			if (TextUtils.isEmpty(result)) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1000);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(1002);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(1002);
		} catch (SocketTimeoutException e) {
			Logger.debug("HttpConnect>>>>>>SocketTimeoutException");
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(100);
		} catch (NoHttpResponseException e) {
			Logger.debug("HttpConnect>>>>>>NoHttpResponseException");
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(101);
		} catch (JSONException e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(1002);
		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			Logger.debug("HttpConnect>>>>>>IOException>>" + errorMessage);
			// ConnectTimeoutException is an IOException, so it is checked here and shares timeout
			// code 100.
			if (e instanceof ConnectTimeoutException) {
				handler.sendEmptyMessage(100);
				Logger.debug("HttpConnect>>>>>>ConnectTimeoutException>>100");
			} else {
				handler.sendEmptyMessage(1002);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(1002);
		} catch (RequestException e) {
			Logger.debug("HttpConnect>>>>>>CodeException>>" + e.getCode());
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			errorCode = e.getCode();
			handler.sendEmptyMessage(102);
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getLocalizedMessage();
			Logger.debug("HttpConnect>>>>>>Exception>>" + errorMessage);
			handler.sendEmptyMessage(1002);
		} finally {
			// The connection is released whatever the outcome, before super.doInBackground runs.
			if (connection != null) {
				connection.release();
			}
		}

		super.doInBackground();
	}

	@Override
	public boolean isNetworkAvailable() {
		return NetworkChecker.isNetworkAvailable(contextRef.get());
	}

	@Override
	public synchronized void start() {
		super.start();
	}

	public void setHeaders(ArrayMap<String, String> headers) {
		this.headers = headers;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void release() {
		if(connection!=null){
			connection.release();
		}
		
		// Removing every queued message means no callback fires after release, even for a response
		// already posted.
		handler.removeCallbacksAndMessages(null);
		if (callback != null){
			callback = null;
		}
		if (images != null) {
			images = null;
		}

		if (interceptor != null) {
			if (interceptor instanceof SessionInterceptor) {
				((SessionInterceptor) interceptor).release();
			}
			interceptor = null;
		}

		// Interrupts last, after references are cleared.
		super.interrupt();
	}
}

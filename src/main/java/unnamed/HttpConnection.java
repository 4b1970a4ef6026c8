/*
 * Wraps Apache HttpClient to send one GET, POST or DELETE to the URL escaped at construction and
 * return the response body as a string. Each public request method builds its body (a string, a
 * url-encoded form, or a multipart entity with progress), calls addSignature so the headers map
 * receives a signature and timestamp, and then copies those headers onto the request before
 * execute runs it. execute turns any non-200 status into a RequestException and, when a result
 * listener is set, reports the JSON ResultCode. Signing happens only after setHeaders has supplied
 * a map. The client and requests are kept in fields so release can abort them and shut the client
 * down.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于HttpClient的请求封装，支持GET、POST、DELETE以及表单、文件、图片上传。
 * 请求前会根据参数生成签名并写入请求头。
 */
public class HttpConnection {
    private String url;
    private HttpClient httpClient;
    private HttpPost postRequest;
    private HttpGet getRequest;
    private HttpDeleteRequest deleteRequest;
    private RequestInterceptor resultListener;
    private RequestListener progressListener;
    private ArrayMap<String, String> headers;
    /**
     * Byte length of the entity being posted, set by postEntity before execution; the upload
     * listener divides bytes sent by it.
     */
    int contentLength = 0;
    /**
     * Turns the byte count from the multipart entity into a percentage for progressListener, e.g.
     * 51200 of a 204800-byte body gives 100 * 0.25 = 25.
     */
    private ProgressMultipartEntity.ProgressListener uploadProgressListener = new ProgressMultipartEntity.ProgressListener() {

        @Override
        public void onProgress(long length) {
            if (progressListener != null) {
                progressListener
                        .onProgress((int) (100 * ((float) length / (float) contentLength)));
            }
        }

    };

    public HttpConnection(String url) {
        // The URL is escaped once here; appendQuery and addSignature later work on this escaped
        // form.
        this.url = UrlUtils.escapeUrl(url);
    }

    /**
     * POST提交
     */
    public String postString(String params) throws Exception {
        // A null or empty body leaves entity null, so postEntity attaches no body and leaves
        // contentLength unchanged.
        StringEntity entity = null;
        if (!TextUtils.isEmpty(params)) {
            entity = new StringEntity(params, "UTF-8");
        }
        // The signature covers the parameters parsed out of the body string, plus any query
        // parameters found in the URL.
        ArrayMap<String, String> map = UrlUtils.parseParams(params);
        addSignature(map);
        return postEntity(entity);
    }

    /**
     * POST无参提交
     */
    public String postEmpty() throws Exception {
        return postString(null);
    }

    /**
     * POST方式，空表单提交
     */
    public String postEmptyForm() throws Exception {
        // A null map yields an empty url-encoded form entity, and addSignature then builds its own
        // map.
        return postForm(null);
    }

    /**
     * POST方式，表单提交
     *
     * @param params 提交字段
     */
    public String postForm(ArrayMap<String, String> params) throws Exception {
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entity : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(entity.getKey(), entity.getValue()));
            }
        }
        // Fields are URL-encoded as UTF-8 in the map's iteration order.
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParamsList, "UTF-8");
        // addSignature writes into the caller's map (URL parameters and a timestamp are added), so
        // reusing that map carries those entries into later calls.
        addSignature(params);
        return postEntity(entity);
    }

    /**
     * POST方式，上传多种参数，包括表单，文件
     *
     * @param params   提交字段
     * @param filePath 文件路径
     */
    public String postFormWithFile(ArrayMap<String, String> params, String filePath) throws Exception {
        // The entity is given uploadProgressListener, whose onProgress scales the byte counts it
        // receives against contentLength.
        ProgressMultipartEntity entity = new ProgressMultipartEntity(
                uploadProgressListener);
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
            if (postParamsList != null && postParamsList.size() > 0) {
                for (int i = 0; i < postParamsList.size(); i++) {
                    entity.addPart(postParamsList.get(i).getName(), new StringBody(
                            postParamsList.get(i).getValue(), Charset.forName("UTF-8")));
                }
            }
        }

        File file = new File(filePath);
        // A missing file adds no file part; the form fields are still posted.
        if (file != null && file.exists()) {
            // 文件参数键值
            String fileKey = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // The whole file is loaded into memory before the part is added.
            byte[] fileDate = readFileBytes(filePath);
            entity.addPart(fileKey, new ByteArrayBody(fileDate, file.getName()));
        }
        addSignature(params);
        return postEntity(entity);
    }

    /**
     * 读取文件的全部字节
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static byte[] readFileBytes(String filePath) {
        File file;
        FileInputStream fis = null;
        // 已读取的总字节数
        int lengthAll = 0;
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            file = new File(filePath);
            fis = new FileInputStream(file);
            LogUtils.debug(">>>in>>>" + fis.available());
            // 字节数组流，用来接收文件的所有字节
            out = new ByteArrayOutputStream();
            // 一次读100k数据
            byte[] buffer = new byte[100 * 1024];
            // 每次读取到的数据大小
            int len = 0;
            // Reads up to 100 KB per call and appends exactly len bytes, so a short final read
            // adds no stale bytes from the previous chunk.
            while ((len = fis.read(buffer)) != -1) {
                lengthAll += len;
                out.write(buffer, 0, len);
                LogUtils.debug(">>>in>>>" + lengthAll);
            }
            out.flush();
            data = out.toByteArray();
            LogUtils.debug(">>>buffer>>>" + data.length);
            fis.close();
            out.close();
            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both streams on every path; after the normal return they are closed a second
            // time, which these stream types allow.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached only after a caught exception; data is null unless the failure came after
        // toByteArray, e.g. while closing the streams.
        return data;
    }

    /**
     * Writes the bytes to 'you.jpg' in the directory given by FileUtils.getDirPath("APP"),
     * replacing any existing file, and returns false on any IOException.
     */
    public static boolean saveImage(byte[] bitmap) {
        OutputStream outputStream = null;
        try {
            File myCaptureFile = new File(FileUtils.getDirPath("APP") + File.separator + "you.jpg");

            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            outputStream.write(bitmap);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * POST方式，上传多种参数，包括表单，多张图片
     *
     * @param params    提交字段
     * @param filePaths 文件路径
     */
    public String postFormWithFiles(ArrayMap<String, String> params, List<String> filePaths) throws Exception {
        ProgressMultipartEntity entity = new ProgressMultipartEntity(
                uploadProgressListener);
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
        }
        if (postParamsList != null && postParamsList.size() > 0) {
            for (int i = 0; i < postParamsList.size(); i++) {
                entity.addPart(postParamsList.get(i).getName(), new StringBody(
                        postParamsList.get(i).getValue(), Charset.forName("UTF-8")));
            }
        }
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                // Each path is trimmed before lookup, and paths whose files do not exist are
                // skipped without error.
                File file = new File(filePaths.get(i).trim());
                if (file.exists()) {
                    String filePath = file.toString();
                    // 文件参数键值：去掉目录和扩展名的文件名
                    String filePathKey = filePath;
                    String fileKey = filePathKey.substring(filePathKey.lastIndexOf("/") + 1, filePathKey.length());
                    // The key is the file name up to its first '.', so '/sd/img.v2.png' gives
                    // 'img'; two files sharing that stem get the same part name.
                    fileKey = fileKey.indexOf(".") >= 0 ? fileKey.substring(0, fileKey.indexOf(".")) : fileKey;
                    LogUtils.debug("filePath = " + filePath);
                    LogUtils.debug("fileName = " + fileKey);
                    byte[] fileDate = BitmapUtils.readBytes(filePath);
                    entity.addPart(fileKey, new ByteArrayBody(fileDate, file.getName()));
                }
            }
        }
        addSignature(params);
        return postEntity(entity);
    }

    /**
     * POST方式，上传多种参数，包括表单，图片
     *
     * @param params   提交字段
     * @param fileDate 图片数据
     */
    public String postFormWithImage(ArrayMap<String, String> params, byte[] fileDate) throws Exception {
        ProgressMultipartEntity entity = new ProgressMultipartEntity(
                uploadProgressListener);
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
            for (int i = 0; i < postParamsList.size(); i++) {
                entity.addPart(postParamsList.get(i).getName(), new StringBody(
                        postParamsList.get(i).getValue(), Charset.forName("UTF-8")));
            }
        }
        // Null or empty image data adds no 'pic' part, and the form fields are still sent.
        if (fileDate != null && fileDate.length > 0) {
            //文件流
            entity.addPart("pic", new ByteArrayBody(fileDate, "avatar.png"));
        }
        addSignature(params);
        return postEntity(entity);
    }

    /**
     * POST方式，上传多种参数，包括表单，多张图片
     *
     * @param params   提交字段
     * @param fileDate 图片数据
     */
    public String postFormWithImages(ArrayMap<String, String> params, List<byte[]> fileDate) throws Exception {
        ProgressMultipartEntity entity = new ProgressMultipartEntity(
                uploadProgressListener);
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
            for (int i = 0; i < postParamsList.size(); i++) {
                entity.addPart(postParamsList.get(i).getName(), new StringBody(
                        postParamsList.get(i).getValue(), Charset.forName("UTF-8")));
            }
        }
        if (fileDate != null && fileDate.size() > 0) {
            // Every image goes under the same part name 'pic' and differs only by a filename with
            // an index prefix: index 0 gives '0avatar.png', index 1 gives '1avatar.png'.
            for (int i = 0; i < fileDate.size(); i++) {
                //文件流
                entity.addPart("pic", new ByteArrayBody(fileDate.get(i), i + "avatar.png"));
            }
        }
        addSignature(params);
        return postEntity(entity);
    }


    /**
     * GET方式，无参数
     */
    public String postMultipartEmpty() throws Exception {
        // Sends a plain GET with no query string by delegating to getWithParams(null).
        return getWithParams(null);
    }

    /**
     * GET方式，参数拼接到URL上
     *
     * @param params 请求参数
     */
    public String getWithParams(ArrayMap<String, String> params) throws Exception {
        if (params != null && !params.isEmpty()) {
            // appendQuery changes the url field itself, so a second call on the same instance
            // appends another query string; it must run before addSignature, which reads
            // parameters back out of the url.
            appendQuery(params);
        }
        // A new client is created for each request and kept in the field so release can shut it
        // down.
        httpClient = HttpClientFactory.create();
        HttpGet getRequest = new HttpGet(url);
        if (headers != null && !headers.isEmpty()) {
            // 添加自定义头信息
            addSignature(null);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                getRequest.setHeader(header.getKey(), header.getValue());
            }
        }
        LogUtils.debug("headers>>>>>" + headers);
        return execute(httpClient, getRequest);

    }

    private String postEntity(HttpEntity entity) throws Exception {
        if (entity != null) {
            // Recorded before execution so upload progress is scaled against the full body length.
            contentLength = (int) entity.getContentLength();
        }
        // Headers are copied here, after the caller's addSignature call, so the signature and
        // timestamp are already in the map.
        httpClient = HttpClientFactory.create();
        postRequest = new HttpPost(url);
        if (headers != null && !headers.isEmpty()) {
            // 添加自定义头信息
            for (Map.Entry<String, String> header : headers.entrySet()) {
                postRequest.setHeader(header.getKey(), header.getValue());
            }
        }
        if (entity != null) {
            postRequest.setEntity(entity);
        }
        LogUtils.debug("headers>>>>>" + headers);
        return execute(httpClient, postRequest);

    }

    /**
     * 删除，参数以表单形式提交
     *
     * @param params 提交字段
     */
    public String deleteForm(ArrayMap<String, String> params) throws ParseException, JSONException, RequestException,
            IOException {
        httpClient = HttpClientFactory.create();
        deleteRequest = new HttpDeleteRequest(url);
        List<BasicNameValuePair> postParamsList = new ArrayList<BasicNameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entity : params.entrySet()) {
                postParamsList.add(new BasicNameValuePair(entity.getKey(), entity.getValue()));
            }
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParamsList, "UTF-8");
        deleteRequest.setEntity(entity);
        // Signing runs before the header copy below, so the signature and timestamp travel with
        // this DELETE and its form body.
        addSignature(params);

        if (headers != null && !headers.isEmpty()) {
            // 添加自定义头信息
            for (Map.Entry<String, String> header : headers.entrySet()) {
                deleteRequest.setHeader(header.getKey(), header.getValue());
            }
        }
        return execute(httpClient, deleteRequest);

    }

    private void appendQuery(ArrayMap<String, String> params) {
        String query = "";
        for (String key : params.keySet()) {
            query += key + "=" + UrlUtils.encode(params.get(key)) + "&";
        }
        query = "?" + query.substring(0, query.length() - 1);
        url += query;
    }

    /**
     * 后台线程HTTP请求进度监听
     */
    public void setProgressListener(RequestListener l) {
        this.progressListener = l;
    }

    /**
     * 后台线程HTTP请求返回结果码监听
     */
    public void setResultListener(RequestInterceptor l) {
        this.resultListener = l;
    }

    /**
     * Sets 15-second connect and socket-read timeouts, leaves TCP_NODELAY off so Nagle's algorithm
     * stays on, and asks for a 100 KB socket buffer, all through HttpClient parameter keys.
     */
    private void configureTimeouts(HttpClient httpClient) {
        //连接服务器的超时时间，单位毫秒
        httpClient.getParams().setParameter("http.connection.timeout",
                15000);
        //连接建立后的请求超时时间，单位毫秒
        httpClient.getParams().setParameter("http.socket.timeout",
                15000);
        // 使用Nagle算法发送数据包
        httpClient.getParams().setParameter("http.tcp.nodelay", false);
        // socket缓冲区大小
        httpClient.getParams().setParameter("http.socket.buffer-size",
                100 * 1024);

    }

    /**
     * Aborts any request still held, shuts down the client's connection manager and drops both
     * listeners; a later request on this instance builds a new client but runs without listeners
     * until they are set again.
     */
    public void release() {
        if (postRequest != null) {
            if (!postRequest.isAborted()) {
                postRequest.abort();
            }
            postRequest = null;
        }
        if (getRequest != null) {
            if (!getRequest.isAborted()) {
                getRequest.abort();
            }
            getRequest = null;
        }
        if (deleteRequest != null) {
            if (!deleteRequest.isAborted()) {
                deleteRequest.abort();
            }
            deleteRequest = null;
        }

        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }

        if (progressListener != null) {
            progressListener = null;
        }
        if (resultListener != null) {
            resultListener = null;
        }
    }

    /**
     * 请求执行
     */
    private String execute(HttpClient httpClient, HttpRequestBase httpRequest)
            throws ConnectTimeoutException, ClientProtocolException,
            ParseException, JSONException, RequestException, IOException {
        HttpResponse httpResponse = null;
        // Dispatches on the concrete request type; HttpDeleteRequest needs its own branch because
        // it is neither an HttpPost nor an HttpGet.
        if (httpRequest instanceof HttpPost) {
            httpResponse = httpClient.execute((HttpPost) httpRequest);
        } else if (httpRequest instanceof HttpGet) {
            httpResponse = httpClient.execute((HttpGet) httpRequest);
        } else if (httpRequest instanceof HttpDeleteRequest) {
            httpResponse = httpClient.execute((HttpDeleteRequest) httpRequest);
        }
        // Any status other than 200, including other 2xx codes, becomes a RequestException
        // carrying that status, and the body is not read.
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            LogUtils.e("返回码不正确===" + httpResponse.getStatusLine().getStatusCode());
            throw new RequestException("返回码错误", httpResponse.getStatusLine().getStatusCode());
        }

        // UTF-8 is used only when the response declares no charset of its own.
        String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        if (httpRequest instanceof HttpPost) {
            LogUtils.debug("HttpPost方式请求成功，返回数据如下 = " + result);
        } else if (httpRequest instanceof HttpGet) {
            LogUtils.debug("HttpGET方式请求成功，返回数据如下 = " + result);
        } else if (httpRequest instanceof HttpDeleteRequest) {
            LogUtils.debug("MyHttpDelete方式请求成功，返回数据如下 = " + result);
        } else {
            LogUtils.debug("请求成功，返回数据如下 = " + result);
        }

        // With a result listener set, the body must be a JSON object or the JSONObject constructor
        // throws JSONException; a missing ResultCode is reported as 0.
        if (resultListener != null) {
            JSONObject object = new JSONObject(result);
            int code = object.optInt("ResultCode");
            resultListener.onResultCode(code);
        }

        return result;

    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so newlines are
     * dropped; returns null if reading fails.
     */
    private String readStream(InputStream is) {
        String result = null;
        InputStreamReader isr;
        try {
            String read;
            isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            read = "";
            StringBuffer sb = new StringBuffer();
            while ((read = br.readLine()) != null) {
                sb.append(read);
            }
            is.close();
            br.close();
            result = sb.toString();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * The map is stored as given, and addSignature writes signature and timestamp into it, so the
     * caller's map changes with each signed request.
     */
    public void setHeaders(ArrayMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Gathers the parameters to sign: the given map (or a new one), plus any parameters parsed
     * from the current url, which overwrite same-named entries. For the liveModifyLiveRoomV5 URL
     * the map is emptied, so only the timestamp is signed. Nothing is signed while headers is
     * null.
     */
    private void addSignature(ArrayMap<String, String> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }

        ArrayMap<String, String> defaultParams = UrlUtils.parseUrlParams(url);
        if (defaultParams != null && !defaultParams.isEmpty()) {
            params.putAll(defaultParams);
        }
        if (TextUtils.equals(url, ApiUrls.liveModifyLiveRoomV5)) {
            params.clear();
        }
        if (headers != null) {
            // The same timestamp value goes into the signed string and into the header.
            String timestamp = TimeUtils.getTimestamp();
            headers.put("signature", signParams(params, timestamp));
            headers.put("timestamp", timestamp);
        }
    }

    /**
     * 生成签名
     *
     * @param params    参与签名的参数
     * @param timestamp 时间戳
     * @return 签名
     */
    private String signParams(ArrayMap<String, String> params, String timestamp) {
        // The timestamp is added to the parameters before joining, so it is part of what SignUtils
        // signs.
        params.put("timestamp", timestamp);
        return SignUtils.sign(ParamJoiner.join(params));
    }
}

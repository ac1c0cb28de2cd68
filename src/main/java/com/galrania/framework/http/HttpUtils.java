/*
 * Sends GET and multipart POST requests through one shared, statically configured Apache
 * HttpClient and hands back the response body as a buffered stream. getStream and postStream wrap
 * a URL in a request and call doGet or doPost. Those add the headers, execute through executeGet
 * or executePost, and return null unless the status is 200 and no token header is present. The
 * execute methods choose a route on each call: they clear the client's default proxy on wifi or
 * when the system has no proxy, and otherwise install the system proxy. checkToken reports token
 * headers to the handler set through setHandler.
 */
package com.galrania.framework.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.FileEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Shared by every request and thread; executeGet and executePost change its default-proxy
     * parameter on each call, so that setting carries over between requests.
     */
    private static DefaultHttpClient client;
    /**
     * 处理返回消息的handler
     */
    private static Handler handler = null;
    static {
        // Pool limits: a request waits at most 1000 ms for a free pooled connection, with up to 10
        // connections per route and 30 in total.
        final HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, 1000l);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                new ConnPerRouteBean(10));
        ConnManagerParams.setMaxTotalConnections(httpParams, 30);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        // Redirects are not followed, so a 3xx response fails the 200 check in doGet and doPost
        // and yields null.
        HttpClientParams.setRedirecting(httpParams, false);
        HttpProtocolParams.setUserAgent(httpParams, "Android client");
        // Both the read timeout and the connect timeout are 30000 ms.
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        // Only the http scheme is registered, with default port 80.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        // The thread-safe connection manager lets concurrent RequestTasks and RequestThreads share
        // this one client.
        final ClientConnectionManager cm = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);
        client = new DefaultHttpClient(cm, httpParams);
        HttpClientParams.setCookiePolicy(client.getParams(),
                CookiePolicy.BROWSER_COMPATIBILITY);
    }

    private HttpUtils() {
    }

    public static InputStream getStream(Context context, String url,
            Map<String, String> params) {
        // An empty or null URL returns null before any request is built; postStream has no such
        // check.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        HttpGet getMethod = new HttpGet(url);
        return HttpUtils.doGet(context, getMethod, params);
    }

    public static InputStream postStream(Context context, String url,
            Map<String, String> headers, Map<String, String> params,
            Map<String, FileEntity> files) {
        HttpPost method = new HttpPost(url);
        return HttpUtils.doPost(context, method, headers, params, files);
    }

    /**
     * do http get
     * 
     * @param params
     *            sent as request headers
     * @return the buffered response content, or null on failure
     */
    public static InputStream doGet(Context context, HttpGet getMethod,
            Map<String, String> params) {
        InputStream resultStream = null;

        // Every map entry becomes a request header; the GET sends nothing from the map as query
        // parameters.
        if (params != null) {
            for (String pname : params.keySet()) {
                getMethod.addHeader(pname, params.get(pname));
            }
        }

        try {
            HttpResponse responseData = executeGet(context, getMethod);
            // Any token header makes the result null, even with status 200; see checkToken.
            boolean passCheckToken = checkToken(context, responseData);
            final int statusCode = responseData.getStatusLine().getStatusCode();
            LogUtil.info(TAG, "statusCode：" + statusCode);
            if (!passCheckToken || statusCode != HttpStatus.SC_OK) {
                return null;
            }
            // BufferedHttpEntity copies a non-repeatable body into memory, so the returned stream
            // stays readable after the finally block aborts the request and frees its connection.
            BufferedHttpEntity httpEntity = new BufferedHttpEntity(
                    responseData.getEntity());
            if (httpEntity == null) {
                return null;
            }
            resultStream = httpEntity.getContent();
           
            return resultStream;
        } catch (IOException e) {
            // Only IOException is caught here; the result stays null and the caller sees a
            // failure.
            LogUtil.error(TAG, "__getHttpData__" + e.toString() + "_____");
        } finally {
            // Runs on every exit, including the early null returns, so the connection is released
            // on those paths too.
            getMethod.abort();
        }

        return resultStream;
    }

    /**
     * do http post with a multipart body made of the params and files
     */
    public static InputStream doPost(Context context, HttpPost postMethod,
            Map<String, String> headers, Map<String, String> params,
            Map<String, FileEntity> files) {
        InputStream resultValue = null;
        try {
            if (headers != null) {
                for (String pname : headers.keySet()) {
                    postMethod.addHeader(pname, headers.get(pname));
                }
            }

            // Params become UTF-8 text parts and files become byte-array parts of one multipart
            // body, so the POST is sent as multipart form data even with no params and no files.
            MultipartEntity httpMultipartEntity = new MultipartEntity();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> mp : params.entrySet()) {
                    StringBody stringBody = new StringBody(mp
                            .getValue(), Charset.forName("UTF-8"));
                    httpMultipartEntity.addPart(mp.getKey(), stringBody);
                }
            }
            if (files != null) {
                Set<Entry<String, FileEntity>> entrys = files.entrySet();
                for (Entry<String, FileEntity> entry : entrys) {
                    // The part name comes from FileEntity.getProperty(); the map key is not used.
                    String property = entry.getValue().getProperty();
                    byte[] data = entry.getValue().getData();
                    String mime = entry.getValue().getMime();
                    String fileName = entry.getValue().getFileName();
                    ByteArrayBody byteArrayBody = new ByteArrayBody(data, mime, fileName);
                    httpMultipartEntity.addPart(property, byteArrayBody );
                }
            }

            postMethod.setEntity(httpMultipartEntity);
            HttpResponse responseData = executePost(context, postMethod);
            // Same rule as doGet: a token header or any status other than 200 gives null.
            boolean passCheckToken = checkToken(context, responseData);
            final int statusCode = responseData.getStatusLine().getStatusCode();
            LogUtil.info(TAG, "statusCode：" + statusCode);
            if (!passCheckToken || statusCode != HttpStatus.SC_OK) {
                return null;
            }
            BufferedHttpEntity httpEntity = new BufferedHttpEntity(
                    responseData.getEntity());
            if (httpEntity == null) {
                return null;
            }
            resultValue = httpEntity.getContent();
        } catch (Exception e) {
            // Every exception is caught, including those from building the parts, so doPost
            // returns null instead of throwing.
            LogUtil.error(TAG, "__postHttpDataWithFile__" + e.toString()
                    + "_____");
        } finally {
            postMethod.abort();
        }

        return resultValue;
    }
    
    /**
     * Executes the request, going through the system proxy only when not on
     * wifi and a proxy is set.
     */
    private static HttpResponse executeGet(Context context, HttpGet getMethod) throws IOException {
        HttpResponse responseData = null;
        
        // Example: on mobile data with a system proxy host set, the else branch installs the
        // proxy; a later call on wifi removes it again before executing.
        if (NetworkUtils.isWifiConnected(context) || !isProxySet()) {
            if (null != client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY)){  
                client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }
            responseData = client.execute(getMethod);
        } else {
            // setProxy keeps any proxy already installed, so a changed system proxy takes effect
            // only after a wifi or no-proxy call has cleared the old one.
            setProxy();
            responseData = client.execute(getMethod); 
        }
        return responseData;
    }
    
    
    /**
     * Executes the request, going through the system proxy only when not on
     * wifi and a proxy is set.
     */
    private static HttpResponse executePost(Context context, HttpPost postMethod) throws IOException {
        HttpResponse responseData = null;
        
        // Same route choice as executeGet; the two must stay in step because they edit the same
        // client parameter.
        if (NetworkUtils.isWifiConnected(context) || !isProxySet()) {
            if (null != client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY)){  
                client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }
            responseData = client.execute(postMethod);
        } else {
            setProxy();
            responseData = client.execute(postMethod); 
        }
        return responseData;
    }
    
    /**
     * 设置处理返回消息的handler
     * 
     * @param handler
     */
    public static void setHandler(Handler handler) {
        // The handler is static, so the last one set gets token messages from all requests;
        // checkToken calls sendEmptyMessage on request threads, and the Handler delivers on its
        // own looper's thread.
        HttpUtils.handler = handler;
    }

    /**
     * 判断系统是否设置了默认代理
     * 
     * @return true:已设置代理, false:未设置代理
     */
    private static boolean isProxySet() {
        // A non-empty system default proxy host counts as a proxy being set; the port is not
        // checked.
        String proxyHost = android.net.Proxy.getDefaultHost();
        if (TextUtils.isEmpty(proxyHost)) {
            return false;
        }

        return true;
    }

    /**
     * 检测返回的消息是否含有token字段
     * 
     * @param applicationCtx
     * @param resp
     * @return ture:不报错 false:报错
     */
    public static boolean checkToken(Context applicationCtx, HttpResponse resp) {
        // Returns false whenever a token header exists, whatever its value. Only the trimmed
        // values illegal and overtime also send an empty message, 101 or 102, to the handler, and
        // nothing is sent while no handler is set.
        Header header = resp.getFirstHeader("token");
        if (header != null) {
            String value = header.getValue().trim();
            LogUtil.info(TAG, "__Discover token__" + value);
            if (value.equals("illegal")) {
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                }
            } else if (value.equals("overtime")) {
                if (handler != null) {
                    handler.sendEmptyMessage(102);
                }
            }

            return false;
        }

        return true;
    }

    private static void setProxy() {
        // Installs the system proxy host and port only if no default proxy is present yet.
        HttpHost defaultProxy = (HttpHost)client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY);
        if(defaultProxy == null){
            String proxyHost = android.net.Proxy.getDefaultHost();
            int proxyPort = android.net.Proxy.getDefaultPort();
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

}

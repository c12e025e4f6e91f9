/*
 * Performs blocking HTTP requests with Apache HttpClient and returns the response body as a
 * string, or null on failure. post sends a JSON body and is skipped entirely unless the
 * ENABLE_NETWORK_ACCESS preference is set. send issues a GET and, when the direct attempt yields
 * nothing, retries through proxy hosts stored in preferences. Every call builds its own client
 * with a 10-second connect and read timeout and attaches the stored cookie, so no connection state
 * is shared between calls. Bodies are read line by line and joined without line separators.
 */
package com.daltedex.fenritro.utils;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro.update.AutoUpdateListener;
import com.daltedex.utils.debug.TLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpHelper {
    
    private static final String TAG = "HttpChannel";
    
    /**
     * Seconds, multiplied by 1000 where applied, giving 10000 ms for both the connect timeout and
     * the socket read timeout.
     */
    private static final int TIME_OUT = 10;
    
    /**
     * Convenience overload that decodes the response with the platform default charset.
     */
    public static String post(String url, JSONObject postBody) {
        return post(url, postBody, null);
    }
    
    /**
     * Returns the body text for a 200 or 400 status. It returns null when network access is
     * disabled, the status is anything else, the response has no entity, or the request throws.
     * postBody must be non-null, since its toString runs outside the try block that catches
     * request errors. A non-empty charset sets how the response is decoded, while the request body
     * is always encoded as UTF-8.
     */
    public static String post(String url, JSONObject postBody, String charset) {
        String response = null;
        if (PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS")) {
            if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                Log.e(TAG, "url is " + url);
            }
            HttpParams params = new BasicHttpParams();
            // Setting NO_HOST as the default proxy makes the client connect directly rather than
            // through a proxy route.
            params.setParameter(ConnRouteParams.DEFAULT_PROXY, ConnRouteParams.NO_HOST);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, TIME_OUT * 1000);
            HttpConnectionParams.setSoTimeout(params, TIME_OUT * 1000);
            
            // Only http on port 80 and https on port 443 are registered, so this client cannot
            // execute a URL with any other scheme.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            HttpClient httpClient = new DefaultHttpClient(manager, params);
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/json");
            try {
                StringEntity entity = new StringEntity(postBody.toString(), "UTF-8");
                post.setEntity(entity);
            } catch (UnsupportedCharsetException e1) {
                e1.printStackTrace();
            }
            
            // The stored cookie is sent only when non-empty, and the debug log reports only
            // whether it is present, never its value.
            String cookie = PrefUtil.getKeyCookie();
            if (!TextUtils.isEmpty(cookie)) {
                post.setHeader("Cookie", cookie);
            }
            
            if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                Log.e(TAG, "seattle_tp_cookie is " + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
            }
            InputStream is = null;
            BufferedReader reader = null;
            
            try {
                HttpResponse httpResponse = httpClient.execute(post);
                StatusLine line = httpResponse.getStatusLine();
                if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                    Log.e(TAG, "statuscode " + line.getStatusCode());
                }
                // A 400 response is read like a 200, so callers receive the server's error body
                // and must tell the two apart from its content.
                if (line.getStatusCode() == HttpStatus.SC_OK || line.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                        if (!TextUtils.isEmpty(charset)) {
                            reader = new BufferedReader(new InputStreamReader(is, charset));
                        } else {
                            reader = new BufferedReader(new InputStreamReader(is));
                        }
                        StringBuffer buffer = new StringBuffer();
                        String read_line = "";
                        // readLine drops line terminators, so a body with the lines "a" and "b"
                        // comes back as "ab".
                        while ((read_line = reader.readLine()) != null) {
                            buffer.append(read_line);
                        }
                        if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                            Log.e(TAG, "get update info from server response is " + buffer.toString());
                        }
                        TLog.i("Kim", "post result: " + buffer.toString());
                        response = buffer.toString();
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both the raw stream and its reader are closed, and an IOException from either is
                // only printed.
                try {
                    if (is != null)
                        is.close();
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
    
    /**
     * Convenience overload that decodes the response with the platform default charset.
     */
    public static String send(String url) {
        return send(url, null);
    }
    
    /**
     * Unlike post, this GET does not check the ENABLE_NETWORK_ACCESS preference, and it accepts
     * only a 200 status as success. It returns the body of the direct request when that succeeds.
     * Otherwise it returns the body of the first proxy that answers 200 with an entity, and
     * otherwise null.
     */
    public static String send(String url, String charset) {
        String response = null;
        if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
            Log.e(TAG, "url is " + url);
        }
        HttpParams params = new BasicHttpParams();
        params.setParameter(ConnRouteParams.DEFAULT_PROXY, ConnRouteParams.NO_HOST);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(params, TIME_OUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIME_OUT * 1000);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(manager, params);
        // The same request object is executed again for every proxy retry below.
        HttpGet post = new HttpGet(url);
        
        String cookie = PrefUtil.getKeyCookie();
        if (!TextUtils.isEmpty(cookie)) {
            post.setHeader("Cookie", cookie);
        }
        
        if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
            Log.e(TAG, "seattle_tp_cookie is " + (TextUtils.isEmpty(cookie) ? "empty" : "present"));
        }
        InputStream is = null;
        BufferedReader reader = null;
        
        try {
            HttpResponse httpResponse = httpClient.execute(post);
            StatusLine line = httpResponse.getStatusLine();
            if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                Log.e(TAG, "statuscode " + line.getStatusCode());
            }
            // Any status other than 200, including 400, leaves response null and triggers the
            // proxy fallback.
            if (line.getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    is = httpEntity.getContent();
                    if (!TextUtils.isEmpty(charset)) {
                        reader = new BufferedReader(new InputStreamReader(is, charset));
                    } else {
                        reader = new BufferedReader(new InputStreamReader(is));
                    }
                    StringBuffer buffer = new StringBuffer();
                    String read_line = "";
                    while ((read_line = reader.readLine()) != null) {
                        buffer.append(read_line);
                    }
                    if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                        Log.e(TAG, "get update info from server response is " + buffer.toString());
                    }
                    response = buffer.toString();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Direct request failed: retry through the configured proxy addresses
        if (response == null) {
            TLog.d(TAG, "start proxy");
            // Proxy hosts are stored as one string separated by single spaces, and each is
            // contacted on port 8080. A value holding two space-separated hosts yields two
            // attempts, made in that order.
            String ips = PrefUtil.getKeyString("proxy_ips", null);
            if (TextUtils.isEmpty(ips)) {
                TLog.i(TAG, "ips is null");
            } else {
                String[] ipArr = ips.split(" ");
                if (ipArr != null) {
                    for (String IP : ipArr) {
                        HttpHost httpHost = new HttpHost(IP, 8080);
                        TLog.d(TAG, "set proxy address %s", IP);
                        // Replaces the default proxy on the client's existing params, overriding
                        // the NO_HOST set at construction, so each iteration routes through the
                        // current host only.
                        httpClient.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, httpHost);
                        try {
                            HttpResponse httpResponse = httpClient.execute(post);
                            StatusLine line = httpResponse.getStatusLine();
                            if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                                Log.e(TAG, "proxy statuscode " + line.getStatusCode());
                            }
                            if (line.getStatusCode() == HttpStatus.SC_OK) {
                                HttpEntity httpEntity = httpResponse.getEntity();
                                if (httpEntity != null) {
                                    is = httpEntity.getContent();
                                    if (!TextUtils.isEmpty(charset)) {
                                        reader = new BufferedReader(new InputStreamReader(is, charset));
                                    } else {
                                        reader = new BufferedReader(new InputStreamReader(is));
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    String read_line = "";
                                    while ((read_line = reader.readLine()) != null) {
                                        buffer.append(read_line);
                                    }
                                    if (TLog.DBG || AutoUpdateListener.DEBUG_MODE) {
                                        Log.e(TAG, "proxy get update info from server response is " + buffer.toString());
                                    }
                                    // Returns at the first proxy success and skips the remaining
                                    // hosts.
                                    return buffer.toString();
                                }
                            }
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (ConnectTimeoutException e) {
                            e.printStackTrace();
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        
        // Still null here when the direct request and every proxy attempt failed, or when no proxy
        // list is stored.
        return response;
    }
    
}

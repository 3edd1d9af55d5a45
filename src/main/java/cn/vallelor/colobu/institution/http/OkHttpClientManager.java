/*
 * Wraps one shared OkHttp client in static helpers that make blocking GET, POST, PUT and DELETE
 * calls, plus one asynchronous file download. The blocking helpers append URL-encoded query pairs
 * to the URL, set JSON and "from" headers, and run the call on the caller's thread. Network
 * failures and non-200 statuses come back as a Gson-serialized NetworkBean.ServiceError string
 * rather than as exceptions. The single-argument get returns either the raw body or the text
 * "image_info_failed", and downLoadFile streams a body to disk and reports the outcome through
 * DownloadCallback.
 */
package cn.vallelor.colobu.institution.http;

import cn.vallelor.colobu.institution.util.LogX;
import cn.vallelor.colobu.institution.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";

    /**
     * ServiceError messages: ERROR_FAILED covers any non-timeout exception from execute,
     * ERROR_TIMEOUT covers SocketTimeoutException, and ERROR_SERVICE covers an unparsable 200 body
     * or any status other than 200.
     */
    private static final String ERROR_FAILED = "连接服务器失败";
    private static final String ERROR_TIMEOUT = "连接超时";
    static final String ERROR_SERVICE = "服务器异常";

    /**
     * Media type for the POST and PUT bodies; its utf-8 charset makes OkHttp encode the json
     * String as UTF-8 bytes.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Every helper uses this single client, so they share its connection pool and its 15-second
     * connect and read limits; exceeding either limit raises the SocketTimeoutException that the
     * helpers turn into ERROR_TIMEOUT.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 该不会开启异步线程。
     */
    public static String post(String url, HashMap<String, String> params, HashMap<String, String> headerParams, String json) throws IOException {
        Response response = null;
        // With null params the URL is used unchanged; otherwise "?" plus the encoded pairs is
        // appended, so the URL passed in should not already carry a query string.
        if (params != null) {
            String queryParams = getPostDataString(params);
            url = url + "?" + queryParams;
        }
        LogX.d(TAG, "url:" + url);
        LogX.d(TAG, "json:" + json);


        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder();
        // builder.header replaces any earlier value with the same name, so a headerParams entry
        // named Content-Type or from overrides these defaults.
        builder.header("Content-Type", "application/json").header("from", "app");
        if (headerParams != null) {
            builder = addHeader(builder, headerParams);
        }
        builder.url(url);
        builder.post(body);
        Request request = builder.build();

        String result;

        try {
            // execute blocks until a response arrives or a timeout fires, so callers must not run
            // this on a thread that cannot block.
            response = client.newCall(request).execute();
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                LogX.e(TAG, ERROR_TIMEOUT);
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_TIMEOUT));
            } else {
                e.printStackTrace();
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_FAILED));
            }
        }
        LogX.d(TAG, "" + response.code());
        // The whole body is read into memory before close releases the connection; response.code()
        // still works after close because the status is held on the Response object, not in the
        // body.
        result = response.body().string();
        response.close();
        // Only a 200 keeps the server body; every other status discards the body it just read.
        switch (response.code()) {
            case 200:
                // a 200 response carrying code "F00" is reported as an error
                NetworkBean.BaseRsp baseRsp = null;
                try {
                    baseRsp = new Gson().fromJson(result, new TypeToken<NetworkBean.BaseRsp>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                }
                // baseRsp stays null when parsing failed, and in that case result already holds
                // the ERROR_SERVICE error; otherwise the raw body is returned unless its code is
                // "F00".
                if (baseRsp != null) {
                    if (!StringUtil.isEmpty(baseRsp.code) && baseRsp.code.equals("F00")) {
                        result = new Gson().toJson(new NetworkBean.ServiceError(false, baseRsp.code));

                    }
                }
                break;
            // 500 and every other non-200 status produce the same ERROR_SERVICE error, so callers
            // cannot tell them apart from the returned string.
            case 500:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));

                break;
            default:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                break;
        }
        return result;
    }


    public static String get(String url, HashMap<String, String> params, HashMap<String, String> headerParams) throws IOException {
        Response response = null;
        if (params != null) {
            String queryParams = getPostDataString(params);
            url = url + "?" + queryParams;
        }
        LogX.d(TAG, "url:" + url);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Same header rules as post, although a GET carries no body; headerParams may still
        // replace these two headers.
        builder.header("Content-Type", "application/json").header("from", "app");
        if (headerParams != null) {
            builder = addHeader(builder, headerParams);
        }
        Request request = builder.build();
        String result;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                LogX.e(TAG, ERROR_TIMEOUT);
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_TIMEOUT));
            } else {
                e.printStackTrace();
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_FAILED));
            }
        }
        LogX.d(TAG, "" + response.code());
        result = response.body().string();
        response.close();
        switch (response.code()) {
            case 200:
                // Same 200 handling as post: a body that fails to parse becomes ERROR_SERVICE, and
                // a code of "F00" becomes a ServiceError carrying that code.
                NetworkBean.BaseRsp baseRsp = null;
                try {
                    baseRsp = new Gson().fromJson(result, new TypeToken<NetworkBean.BaseRsp>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                }
                if (baseRsp != null) {
                    if (!StringUtil.isEmpty(baseRsp.code) && baseRsp.code.equals("F00")) {
                        result = new Gson().toJson(new NetworkBean.ServiceError(false, baseRsp.code));

                    }
                }
                break;
            case 500:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));

                break;
            default:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                break;
        }
        return result;
    }

    public static String get(String url) throws IOException {

        LogX.d(TAG, "url:" + url);

        // Sends only Content-Type, with no "from" header and no custom headers, unlike the other
        // blocking helpers.
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .url(url)
                .build();
        Response response = null;
        // Marker returned when the call throws or the status is not 200, so callers compare
        // against this text instead of parsing a ServiceError.
        String result = "image_info_failed";
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {

        }
        // Any exception from execute is swallowed above and leaves response null, which is why
        // this check returns the marker.
        if (response == null) return result;
        LogX.d(TAG, "" + response.code());
        result = response.body().string();
        response.close();
        // A 200 body is returned as-is, without the JSON parse or the "F00" check the other
        // helpers perform.
        switch (response.code()) {
            case 200:
                break;
            default:
                result = "image_info_failed";
                break;
        }
        return result;
    }


    public static String delete(String url, String token, HashMap<String, String> params) throws IOException {

        Response response = null;
        // The URL is logged before the query pairs are appended, so the log shows only the base
        // URL.
        LogX.d(TAG, "url:" + url);
        if (params != null) {
            String queryParams = getPostDataString(params);
            url = url + "?" + queryParams;
        }

        // The token goes into its own header as given, without the URL-encoding that addHeader
        // applies.
        Request request = new Request.Builder()
                .header("Content-Type", "application/json")
                .header("token", token)
                .header("from", "app")
                .url(url)
                .delete()
                .build();

        String result;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                LogX.e(TAG, ERROR_TIMEOUT);
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_TIMEOUT));
            } else {
                e.printStackTrace();
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_FAILED));
            }
        }
        LogX.d(TAG, "" + response.code());
        result = response.body().string();
        response.close();
        // Same status mapping as post and get: 200 keeps the body unless it fails to parse or
        // carries code "F00"; any other status becomes ERROR_SERVICE.
        switch (response.code()) {
            case 200:
                NetworkBean.BaseRsp baseRsp = null;
                try {
                    baseRsp = new Gson().fromJson(result, new TypeToken<NetworkBean.BaseRsp>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                }
                if (baseRsp != null) {
                    if (!StringUtil.isEmpty(baseRsp.code) && baseRsp.code.equals("F00")) {
                        result = new Gson().toJson(new NetworkBean.ServiceError(false, baseRsp.code));

                    }
                }
                break;
            case 500:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));

                break;
            default:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                break;
        }
        return result;
    }

    /**
     * 该不会开启异步线程。
     */
    public static String put(String url, HashMap<String, String> params, HashMap<String, String> headerParams, String json) throws IOException {
        Response response = null;
        if (params != null) {
            String queryParams = getPostDataString(params);
            url = url + "?" + queryParams;
        }
        // URL and json are logged joined with no separator between them.
        LogX.d(TAG, url + json);


        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder();
        builder.header("Content-Type", "application/json").header("from", "app");
        if (headerParams != null) {
            builder = addHeader(builder, headerParams);
        }
        // put attaches the JSON body; the rest of the flow matches post.
        builder.url(url).put(body);
        Request request = builder.build();

        String result;

        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                LogX.e(TAG, ERROR_TIMEOUT);
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_TIMEOUT));
            } else {
                e.printStackTrace();
                return new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_FAILED));
            }
        }
        LogX.d(TAG, "" + response.code());
        result = response.body().string();
        response.close();
        switch (response.code()) {
            case 200:
                NetworkBean.BaseRsp baseRsp = null;
                try {
                    baseRsp = new Gson().fromJson(result, new TypeToken<NetworkBean.BaseRsp>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                }
                if (baseRsp != null) {
                    if (!StringUtil.isEmpty(baseRsp.code) && baseRsp.code.equals("F00")) {
                        result = new Gson().toJson(new NetworkBean.ServiceError(false, baseRsp.code));

                    }
                }
                break;
            case 500:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));

                break;
            default:
                result = new Gson().toJson(new NetworkBean.ServiceError(false, ERROR_SERVICE));
                break;
        }
        return result;
    }


    /**
     * Builds a form-style query string, for example {"q":"a b"} becomes "q=a+b"; with several
     * entries the order follows HashMap iteration and is not fixed, and an empty map gives "" so
     * the caller's URL ends in a bare "?".
     */
    private static String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first flag keeps a leading "&" out, so separators go only between pairs.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Runs asynchronously, and the callback fires on OkHttp's worker thread, not the caller's.
     * destFilePath is opened as the target file itself, and any existing file there is
     * overwritten.
     */
    public static void downLoadFile(String fileUrl, String destFilePath, final DownloadCallback callback) {
        final File file = new File(destFilePath);

        Request request = new Request.Builder().url(fileUrl).build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callbacks below run later on an OkHttp dispatcher thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogX.e(TAG, e.toString());
                callback.onDownloadCallbackMsg(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // Any status outside 200–299 is reported as failure before the file is opened,
                    // so an existing file at destFilePath is left untouched.
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onDownloadCallbackMsg(false);
                        return;
                    }
                    // contentLength is -1 when the server sends no length; total is only logged,
                    // so that case does not affect the copy.
                    long total = response.body().contentLength();
                    LogX.e(TAG, "total------>" + total);
                    long current = 0;
                    is = response.body().byteStream();
                    // Opening the stream truncates any existing file; if the path cannot be
                    // opened, the IOException goes to the catch block and reports false.
                    fos = new FileOutputStream(file);
                    // Copies in chunks of at most 2048 bytes, adding each chunk size to current,
                    // until read returns -1 at end of stream.
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        LogX.e(TAG, "current------>" + current);
                    }
                    // Flush runs before success is reported, so the callback fires only after
                    // every byte has been written.
                    fos.flush();
                    callback.onDownloadCallbackMsg(true);
                } catch (IOException e) {
                    LogX.e(TAG, e.toString());
                    callback.onDownloadCallbackMsg(false);
                } finally {
                    // Streams are closed on every path after the callback has fired; an error
                    // while closing is only logged and does not change the reported result.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        LogX.e(TAG, e.toString());
                    }
                }
            }
        });
    }

    /**
     * Each key and value is URL-encoded before being set, so "a b" becomes "a+b"; because header()
     * replaces earlier values, an entry overrides any header of the same name. The same builder is
     * returned for chaining.
     */
    public static Request.Builder addHeader(Request.Builder builder, HashMap<String, String> headerParams) {
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            try {
                builder.header(URLEncoder.encode(entry.getKey(), "UTF-8"), URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Receives one boolean per download: true after the body has been written and flushed, false
     * on any failure.
     */
    public static abstract class DownloadCallback {
        public abstract void onDownloadCallbackMsg(boolean success);
    }


}

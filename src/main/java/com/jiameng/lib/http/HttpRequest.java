/*
 * Each post runs on a pooled background thread, and the finished HttpResult reaches the listener
 * through a Handler on the main looper. request builds a UTF-8 form body, sends it, reads the JSON
 * reply and converts data by the class given. Any exception from connecting through parsing
 * becomes errcode -1, so a failed request still reaches the listener.
 */
package com.jiameng.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs to the shop's server off the main thread; the reply {"errcode","errmsg","data"} comes back
 * on the main thread, data parsed into the class given (a list of it when data is an array).
 */
public class HttpRequest {
    private static final HttpRequest single = new HttpRequest();
    /**
     * Grows a thread per concurrent request and reuses idle ones, so overlapping posts may reply
     * in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    public String apiDomain;

    public static HttpRequest getSingle() {
        return single;
    }

    /**
     * Unchecked because listener is not tied to cls; its type must match what cls yields, which is
     * a List for array replies.
     */
    @SuppressWarnings("unchecked")
    public void post(final String path, final Map<String, String> params, final Class<?> cls, final HttpCallBackListener<?> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<Object> result = request(path, params, cls);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((HttpCallBackListener<Object>) listener).onBack(result);
                    }
                });
            }
        });
    }

    private HttpResult<Object> request(String path, Map<String, String> params, Class<?> cls) {
        HttpResult<Object> result = new HttpResult<>();
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                // Each pair is URL-encoded and joined with '&', e.g. username "a b" becomes
                // username=a+b; a null value is sent empty.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            // Plain concatenation: paths have no leading slash, so apiDomain must end with one.
            HttpURLConnection connection = (HttpURLConnection) new URL(apiDomain + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            JsonObject reply;
            // getInputStream throws for HTTP error statuses, which the catch turns into errcode
            // -1.
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                reply = JsonParser.parseReader(in).getAsJsonObject();
            }
            // A reply without errcode makes getAsInt throw, which also ends in errcode -1; errmsg
            // is optional.
            result.errcode = reply.get("errcode").getAsInt();
            result.errmsg = reply.has("errmsg") ? reply.get("errmsg").getAsString() : "";
            JsonElement data = reply.get("data");
            // Missing or JSON-null data gives null. With String.class, a primitive gives its text
            // and anything else its JSON. An array gives a List of cls, and anything else gives
            // one cls object.
            if (data == null || data.isJsonNull()) {
                result.data = null;
            } else if (cls == String.class) {
                result.data = data.isJsonPrimitive() ? data.getAsString() : data.toString();
            } else if (data.isJsonArray()) {
                result.data = gson.fromJson(data, TypeToken.getParameterized(java.util.List.class, cls).getType());
            } else {
                result.data = gson.fromJson(data, cls);
            }
        } catch (Exception e) {
            // Overwrites whatever was set: errcode read as 0 followed by a failing data parse ends
            // as -1 with the exception's message.
            result.errcode = -1;
            result.errmsg = "网络请求失败：" + e.getMessage();
        }
        return result;
    }
}

/*
 * Sends form-encoded POST requests through one shared OkHttpClient and delivers every result on
 * the main thread. The three public methods differ only in how the body is handed back: as raw
 * text, as a whole BaseBean, or as the "data" array turned into a list along with success, code
 * and message. Each method wraps its callback in a private Reply and calls post. post builds the
 * form, enqueues the call, reads the body on OkHttp's thread, and then posts success or failure
 * through the main-looper Handler. Exceptions thrown by callbacks are logged with the request URL
 * and go no further.
 */
package cn.cyvenia.manageverson.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.test.espresso.core.deps.guava.reflect.TypeToken;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.cyvenia.manageverson.bean.BaseBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单 POST（UTF-8），回调在主线程。
 */
public class OkHttp {
    private static final String TAG = "OkHttp";
    private static final OkHttp instance = new OkHttp();
    /**
     * One client serves every request, so all calls share its connection pool and its timeouts: 15
     * seconds to connect and 30 seconds to read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so both success and failure callbacks can update views directly.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static OkHttp getInstance() {
        return instance;
    }

    public interface DataCallBack {
        void requestFailure(Request request, IOException e);

        /**
         * Anything thrown here is caught in post and logged with the URL, so the app does not
         * crash.
         */
        void requestSuccess(String result) throws Exception;
    }

    public interface DataCallBackT {
        void requestFailureT(Request request, IOException e);

        <T> void requestSuccessT(BaseBean<T> bean) throws Exception;
    }

    public interface DataCallBackList {
        void requestFailure(Request request, IOException e);

        void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception;
    }

    /** 返回的文本原样交给回调 */
    public static void postAsync(String url, Map<String, String> params, final DataCallBack callBack) {
        // No parsing is done, so any body from a 2xx response, even an empty or non-JSON one,
        // reaches requestSuccess.
        post(url, params, new Reply() {
            @Override
            public void success(Request request, String body) throws Exception {
                callBack.requestSuccess(body);
            }

            @Override
            public void failure(Request request, IOException e) {
                callBack.requestFailure(request, e);
            }
        });
    }

    /** 整个返回解析为 BaseBean，类型由 type 给出 */
    public static void postAsyncT(Context context, String url, Map<String, String> params, final TypeToken<?> type,
                                  final DataCallBackT callBack) {
        post(url, params, new Reply() {
            @Override
            public void success(Request request, String body) throws Exception {
                BaseBean<Object> bean;
                try {
                    // type must describe the whole reply as a BaseBean. Malformed JSON throws
                    // JsonSyntaxException, and an empty body makes Gson return null; both cases
                    // end up in the null check below.
                    bean = gson.fromJson(body, type.getType());
                } catch (RuntimeException e) {
                    bean = null;
                }
                if (bean == null) {
                    // Already on the main thread here, so requestFailureT is called at once with
                    // "unreadable reply".
                    failure(request, new IOException("unreadable reply"));
                    return;
                }
                callBack.requestSuccessT(bean);
            }

            @Override
            public void failure(Request request, IOException e) {
                callBack.requestFailureT(request, e);
            }
        });
    }

    /** 返回中的 data 解析为 listType 的列表，连同 success、code、message 交给回调 */
    public static void postAsyncList(String url, Map<String, String> params, final TypeToken<?> listType,
                                     final DataCallBackList callBack, int requestCode) {
        post(url, params, new Reply() {
            @Override
            public void success(Request request, String body) throws Exception {
                JsonObject json;
                List<?> list;
                try {
                    // The body must be a JSON object. An array, a primitive or invalid text
                    // throws, and the catch turns that into a failure.
                    json = JsonParser.parseString(body).getAsJsonObject();
                    JsonElement data = json.get("data");
                    // A missing "data" key or a JSON null gives a null list, which is replaced by
                    // an empty list below.
                    list = data == null || data.isJsonNull() ? null : (List<?>) gson.fromJson(data, listType.getType());
                } catch (RuntimeException e) {
                    failure(request, new IOException("unreadable reply", e));
                    return;
                }
                // Missing or null fields default to false, 0 and null. For example,
                // {"success":true} gives an empty list, true, 0 and null. Conversion errors from
                // getAsBoolean, getAsInt or getAsString happen outside the try, so post logs them
                // and the callback is not called.
                callBack.requestSuccessList(list == null ? new ArrayList<Object>() : list,
                        has(json, "success") && json.get("success").getAsBoolean(),
                        has(json, "code") ? json.get("code").getAsInt() : 0,
                        has(json, "message") ? json.get("message").getAsString() : null);
            }

            @Override
            public void failure(Request request, IOException e) {
                callBack.requestFailure(request, e);
            }
        });
    }

    private static boolean has(JsonObject json, String key) {
        // Treats an explicit JSON null the same as a missing key.
        return json.has(key) && !json.get(key).isJsonNull();
    }

    private interface Reply {
        void success(Request request, String body) throws Exception;

        void failure(Request request, IOException e);
    }

    private static void post(String url, Map<String, String> params, final Reply reply) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty string, and a null map sends an empty form.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // Request.Builder.url throws IllegalArgumentException on the caller's thread when the URL
        // cannot be parsed, before anything is enqueued.
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status becomes a failure with a message such as "HTTP 500", and
                    // the body is not read.
                    if (!response.isSuccessful()) {
                        fail(request, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The whole body is read on OkHttp's background thread before anything is
                    // handed to the main thread. A read error falls into the catch below.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                reply.success(request, body);
                            } catch (Exception e) {
                                // Exceptions from success callbacks stop here, after being logged
                                // with the request URL.
                                Log.e(TAG, url(request), e);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(request, e);
                } finally {
                    // Runs on every path, including after string(), so each response is closed
                    // exactly once.
                    response.close();
                }
            }

            // Failures are posted to the main thread like successes, so every callback runs there.
            private void fail(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reply.failure(request, e);
                        } catch (Exception ex) {
                            Log.e(TAG, url(request), ex);
                        }
                    }
                });
            }
        });
    }

    private static String url(Request request) {
        return request.url().toString();
    }
}

/*
 * Wraps each backend endpoint as a static method that posts a JSON parameter map to the base URL
 * plus a path. The outcome goes to a NetworkCallback. Every response is first read as a status
 * envelope: a non-zero code or an unreadable body goes to onError. Otherwise the whole body is
 * parsed again into the requested bean class, or passed on raw when String is requested. List
 * endpoints take the raw body and convert only its data element, and callbacks run on the main
 * thread because the lower layer posts them there.
 */
package com.example.infoxmed_android.net;

import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.college.CreationContentBean;
import com.example.infoxmed_android.bean.college.ShareListCgxBean;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * info : 接口调用。code 为 0 时把结果解析成对应的 bean 交给 onSuccess，否则以 msg 交给 onError。
 */
public class OkHttpUtil {

    /**
     * Gson is thread-safe, so one instance serves every request.
     */
    private static final Gson GSON = new Gson();

    /**
     * The path is appended to the base URL with no separator added, so the paths here carry none
     * of their own.
     */
    private static void post(String path, Map<String, Object> map, Class<?> bean, NetworkCallback callback) {
        OkHttpUtils.build().postAsync(Urls.BASEURL + path, map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    SuccesBean state = GSON.fromJson(result, SuccesBean.class);
                    // An empty body makes Gson return null, and then the raw text itself becomes
                    // the error message.
                    if (state == null || state.getCode() != 0) {
                        callback.onError(new Exception(state == null ? result : state.getMsg()));
                    } else {
                        // Passing String.class skips the second parse, so the caller receives the
                        // untouched body; postList and getBanner rely on this.
                        callback.onSuccess(bean == String.class ? result : GSON.fromJson(result, bean));
                    }
                } catch (RuntimeException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Builds a map from alternating key and value arguments, e.g. params("itemId", 7, "category",
     * 2) gives itemId=7 and category=2. Keys must be strings, an odd count throws
     * ArrayIndexOutOfBoundsException, a repeated key keeps the last value, and no arguments give
     * an empty map.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * data 为列表的接口：解析成 item 的 List 交给 onSuccess
     */
    private static void postList(String path, Map<String, Object> map, Class<?> item, NetworkCallback callback) {
        // Asks for the raw body so data can be converted with the list's generic type, which a
        // plain Class cannot express.
        post(path, map, String.class, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // An absent data field yields null. A conversion failure is thrown inside post's
                // try, so it comes back through this object's onError.
                callback.onSuccess(GSON.fromJson(JsonParser.parseString((String) object).getAsJsonObject().get("data"),
                        TypeToken.getParameterized(List.class, item).getType()));
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * AI：全部智能体、最近使用的智能体（末尾为“全部智能体”入口 id -1）、某智能体的功能列表
     */
    public static void getAssistantList(NetworkCallback callback) {
        postList("ai/assistantList", params(), HistoryUsageAssistantBean.class, callback);
    }

    public static void getHistoryUsageAssistant(NetworkCallback callback) {
        postList("ai/historyUsage", params(), HistoryUsageAssistantBean.class, callback);
    }

    public static void getBottomFunction(int functionId, NetworkCallback callback) {
        // The only list call that sends a parameter.
        postList("ai/bottomFunction", params("functionId", functionId), AiChatSmartBottomFunctionBean.class, callback);
    }

    /**
     * AI提问：data 为回答
     */
    public static void aiChat(Map<String, Object> map, NetworkCallback callback) {
        // The caller builds the whole request map.
        post("ai/chat", map, CancelSuccesBean.class, callback);
    }

    public static void login(String phone, NetworkCallback callback) {
        post("system/login", params("phone", phone), CancelSuccesBean.class, callback);
    }

    public static void getBanner(int type, NetworkCallback callback) {
        // The caller receives the raw response string and parses it itself.
        post("system/banner", params("type", type), String.class, callback);
    }

    /**
     * 作品列表：type 0 社区、1 学院；userId 为某人的作品；keyword 为搜索
     */
    public static void getCreationList(Map<String, Object> map, NetworkCallback callback) {
        // Same endpoint as getDraftList, but with caller-supplied filters and parsed into a
        // different bean.
        post("infoxmed20/forums/list", map, MyCreationBean.class, callback);
    }

    public static void delCreationContent(int id, NetworkCallback callback) {
        post("infoxmed20/forums/delete", params("id", id), CancelSuccesBean.class, callback);
    }

    public static void getCreationContent(int id, NetworkCallback callback) {
        post("infoxmed20/forums/detail", params("id", id), CreationContentBean.class, callback);
    }

    public static void addLike(int id, int category, NetworkCallback callback) {
        // addLike and removeLike send the same itemId and category keys and differ only in path.
        post("system/addLike", params("itemId", id, "category", category), CancelSuccesBean.class, callback);
    }

    public static void removeLike(int id, int category, NetworkCallback callback) {
        post("system/removeLike", params("itemId", id, "category", category), CancelSuccesBean.class, callback);
    }

    public static void isCreateCollectAttention(int userId, NetworkCallback callback) {
        // The three attention calls share the userId key and read the reply through the generic
        // envelope bean.
        post("system/isAttention", params("userId", userId), CancelSuccesBean.class, callback);
    }

    public static void addCreateCollectAttention(int userId, NetworkCallback callback) {
        post("system/addAttention", params("userId", userId), CancelSuccesBean.class, callback);
    }

    public static void cancelCreateCollectAttention(int userId, NetworkCallback callback) {
        post("system/cancelAttention", params("userId", userId), CancelSuccesBean.class, callback);
    }

    public static void addUserUA(String ua, String id, NetworkCallback callback) {
        // DotUtile's shorter form passes an empty string as id, and it is still sent as a key.
        post("system/addUserUA", params("ua", ua, "id", id), CancelSuccesBean.class, callback);
    }

    /**
     * 草稿箱：登录用户 verify 3 的作品
     */
    public static void getDraftList(NetworkCallback callback) {
        // The user id is read from local storage on every call, not cached.
        post("infoxmed20/forums/list", params("userId", SpzUtils.getUserID(), "verify", 3), ShareListCgxBean.class, callback);
    }

    /**
     * 七牛上传凭证：token、domain、upHost
     */
    public static void getUploadToken(NetworkCallback callback) {
        // UploadFileHelper casts data to a map to read these entries.
        post("system/getUploadToken", params(), CancelSuccesBean.class, callback);
    }

    public static void parseFile(String url, NetworkCallback callback) {
        // Sends the full public URL of an uploaded file, and the caller uses only the envelope's
        // outcome.
        post("system/fileParse", params("url", url), CancelSuccesBean.class, callback);
    }
}

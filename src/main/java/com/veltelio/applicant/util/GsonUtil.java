/*
 * Converts between Java objects and JSON, creating a new Gson for each call. The String overloads
 * log and return null on any parse failure, while the JSONObject overloads let Gson's exceptions
 * reach the caller, and one of them decodes only the object's "data" array.
 */
package com.veltelio.applicant.util;

import com.google.gson.Gson;
import com.veltelio.applicant.widget.Logs;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:gson解析工具类
 */
public class GsonUtil {
    private GsonUtil() {
    }

    /**
     * 描述：对象转为Json
     *
     * @param obj
     * @return String
     */
    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 描述: 根据JSON串获得对象
     *
     * @param str
     * @param type
     * @return T
     */
    public static <T> T fromJson(String str, Type type) {
        Gson gson = new Gson();
        Object object = null;
        try {
            object = gson.fromJson(str, type);
        } catch (Exception e) {
            Logs.w("json parse error: " + e);
        }
        // Unchecked cast: if T does not match the parsed type, the ClassCastException appears at
        // the caller's assignment.
        return (T) object;
    }

    /**
     * 描述：JSON转为T对象
     *
     * @param str
     * @param type
     * @return T
     */
    public static <T> T fromJson(String str, Class<T> type) {
        Gson gson = new Gson();
        Object object = null;
        try {
            object = gson.fromJson(str, type);
        } catch (Exception e) {
            Logs.w("json parse error: " + e);
        }
        return (T) object;
    }

    /**
     * 描述：JSON转为T对象
     *
     * @param str
     * @param type
     * @return T
     */
    public static <T> T fromJson(JSONObject str, Class<T> type) {
        Gson gson = new Gson();
        Object object = null;
        object = gson.fromJson(str.toString(), type);
        return (T) object;
    }

    /**
     * 描述: 根据JSON串获得对象
     *
     * @param str
     * @param type
     * @return T
     */
    public static <T> T fromJson(JSONObject str, Type type) throws JSONException {
        Gson gson = new Gson();
        Object object = null;
        // Throws JSONException when data is missing or is not an array.
        JSONArray jsonArray = str.getJSONArray("data");
        // An empty array prints as [], so an empty data list yields null rather than an empty
        // collection.
        if (jsonArray.toString() == null || "".equals(jsonArray.toString())
                || jsonArray.toString().equals("[]")) {
            Logs.w("no have data");
            return null;
        }
        object = gson.fromJson(jsonArray.toString(), type);
        return (T) object;
    }

    /**
     * 获取拦截参数里的data
     *
     * @param data
     * @return
     */
    public static String getInterceptData(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // For input {"data":{"a":1}} this returns {"a":1}; input without data, or text that is
            // not a JSON object, comes back unchanged.
            if (obj.has("data"))
                data = obj.get("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}

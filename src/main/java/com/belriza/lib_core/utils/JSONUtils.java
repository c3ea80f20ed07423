/*
 * Reads typed values out of org.json objects and converts between JSON text and Java objects with
 * Gson. Every scalar getter goes through getString, which accepts either a plain key or a
 * dot-separated path such as "data.user.name" and walks nested objects one segment at a time.
 * getInt, getLong, getFloat, getDouble and getBoolean parse that string and fall back to a fixed
 * default when the value is absent or unparsable. getJSONObject and getJSONArray repeat the same
 * path walk but return the container itself.
 */
package com.belriza.lib_core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    /**
     * Shared by json2Bean and json2Collection; parseJsonToList and parseBeanToJson build their own
     * Gson on each call instead.
     */
    private static Gson GSON = new Gson();
    
    /**
     * Returns null for a null object, a missing key or a missing path segment, and also when an
     * intermediate segment is not an object.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }

        try {
            // For example, "data.user.name" on {"data":{"user":{"name":"A"}}} moves into "data",
            // then into "user", then reads "name" and returns "A".
            if (key.contains(".")) {
                String result = null;
                String[] arrays = key.split("\\.");
                for (int i = 0; i < arrays.length; i++) {
                    String curKey = arrays[i];
                    if (json.has(curKey)) {
                        if (i == arrays.length - 1) {
                            result = json.getString(curKey);
                        } else {
                            json = json.getJSONObject(curKey);
                        }
                    } else {
                        // The result is only assigned at the last segment, so a missing segment
                        // anywhere always returns null here.
                        return result;
                    }
                }

                // A JSON null is read back as the text "null", so it is turned into Java null; a
                // real string "null" is treated the same way.
                result = "null".equals(result) ? null : result;

                return result;
            }

            String result = json.has(key)? json.getString(key): null;

            result = "null".equals(result) ? null : result;

            return result;
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Like getString, but a missing or null value comes back as "" and never as null.
     */
    public static String getStringNoEmpty(JSONObject json, String key) {
        String value = getString(json,key);
        return value!=null?value:"";
    }


    public static String getString(JSONObject json, String key, String def) {
        String value = getString(json,key);
        return value!=null?value:def;
    }

    /**
     * A missing value and an unparsable one both give 0, so "3.5" or "abc" also returns 0 here.
     */
    public static Integer getInt(JSONObject json, String key) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return 0;
    }


    /**
     * Same lookup as above, but the caller's default is returned for both a missing value and a
     * parse failure.
     */
    public static Integer getInt(JSONObject json, String key,Integer def) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }


    /**
     * The fallback here is -1 rather than 0, so callers can tell "absent" apart from a stored 0.
     */
    public static Long getLong(JSONObject json, String key) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
            }
        }
        return -1l;
    }


    public static Long getLong(JSONObject json, String key,Long def) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Missing or unparsable values give 0.0f.
     */
    public static Float getFloat(JSONObject json, String key) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
            }
        }
        return 0.0f;
    }


    public static Double getDouble(JSONObject json, String key) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (Exception e) {
            }
        }
        return 0.0d;
    }

    /**
     * Boolean.parseBoolean never throws: "true" in any letter case gives true, and any other text,
     * such as "yes" or "1", gives false.
     */
    public static Boolean getBoolean(JSONObject json, String key) {
        String value = getString(json,key);
        if (value != null) {
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * An empty key returns null at once. A missing segment, or a value that is not an object, also
     * yields null.
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return null;
        }

        JSONObject result = null;
        try {
            if (key.contains(".")) {

                String[] arrays = key.split("\\.");
                for (int i = 0; i < arrays.length; i++) {
                    String curKey = arrays[i];
                    if (json.has(curKey)) {
                        if (i == arrays.length - 1) {
                            result = json.getJSONObject(curKey);
                        } else {
                            json = json.getJSONObject(curKey);
                        }
                    } else {
                        return null;
                    }
                }
            } else {
                JSONObject temp = json.has(key) ? json.getJSONObject(key) : null;
                result = "null".equals(temp) ? null : temp;
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Every segment except the last must be an object, and the last must be an array, as in
     * "data.items" on {"data":{"items":[]}}.
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return null;
        }
        JSONArray result = null;
        try {
            if (key.contains(".")) {
                String[] arrays = key.split("\\.");
                for (int i = 0; i < arrays.length; i++) {
                    String curKey = arrays[i];
                    if (json.has(curKey)) {
                        if (i == arrays.length - 1) {
                            result = json.getJSONArray(curKey);
                        } else {
                            json = json.getJSONObject(curKey);
                        }
                    } else {
                        return null;
                    }
                }

            } else {
                JSONArray temp = json.has(key) ? json.getJSONArray(key) : null;
                result = "null".equals(temp) ? null : temp;
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * An index that is out of range, or an element that is not an object, returns null after
     * printing the stack trace.
     */
    public static JSONObject getJSONObjectAt(JSONArray jsonArray, int index) {
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Builds a one-level map: only strings, numbers, booleans and JSON nulls are copied in, and
     * JSON nulls are stored as JSONObject.NULL rather than Java null.
     */
    public static Map<String,Object> jsonToMap(JSONObject json){
        if (json == null) {
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            try {
                Object value = json.get(key);
                // nested objects and arrays are skipped
                if(value instanceof JSONObject || value instanceof JSONArray){

                }else {
                    map.put(key,value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 把json文本解析成类
     */
    public static <T> T json2Bean(String json, Class<T> classOfT) {
        // Malformed text or a mismatched shape logs the input and returns null, so callers must
        // check for null.
        T mT = null;
        try {
            mT = GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return mT;
    }


    /**
     * 把json文本解析成Collection
     */
    public static <T> T json2Collection(String json, Type typeOfT) {
        // The Type carries the generic parameters, such as a TypeToken for List of a bean, which a
        // plain Class cannot express; a failure logs and returns null.
        T t = null;
        try {
            t = GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        return t;
    }



    /**
     * Unlike json2Collection, this does not catch exceptions, so a parse error propagates to the
     * caller.
     */
    public static List<?> parseJsonToList(String data,Type type) {
        return new Gson().fromJson(data,type);
    }

    /**
     * Serializes any object to JSON text using Gson's default settings.
     */
    public static String parseBeanToJson(Object bean){
        return new Gson().toJson(bean);
    }
}

/*
 * Stores objects as fastjson strings in the same private "user" preferences file the base activity
 * and fragment read, and parses them back into a requested class.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class SharedPreferenceUtil {
    public static void putBean(Context context,String key, Object model) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //  JSON是一个第三方类，需要到fastJson官网下载
        String json = JSON.toJSONString(model);
        editor.putString(key, json);
        // commit writes synchronously before returning; its success flag is ignored.
        editor.commit();
    }

    public static <T> T getBean(Context context, String key, Class<T> tClass) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String parastring= sharedPreferences.getString(key,"-1");

        // "-1" marks a missing key, so both an absent entry and a stored "-1" string return null.
        if( "-1".equals(parastring)){
            return null;
        }
        else {
            return BindModel(parastring, tClass);
        }
    }

    private static <T> T BindModel(String json, Class<T> classOfT) {
        return JSON.parseObject(json, classOfT);
    }

}

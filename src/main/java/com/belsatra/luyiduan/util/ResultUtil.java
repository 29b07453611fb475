/*
 * Parses API JSON into a ResultBean with Gson, typing it by the element class so that data and
 * dataList come back as that class. dataList is guaranteed to be non-null afterwards. getDataList
 * gives the same result as getData.
 */
package com.belsatra.luyiduan.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 解析接口返回；用Gson，可以生成非静态内部类（ReadActivity.LikeCount、WriteActivity.Data）
 */
public class ResultUtil {

    public static <T> ResultBean<T> getData(String json, Class<T> cls) {
        // With a class, the type is ResultBean<cls>, so Gson builds data and each list item as
        // cls. With null, the raw type is used, and items become Gson's default map and list
        // objects.
        Type type = cls == null ? ResultBean.class : TypeToken.getParameterized(ResultBean.class, cls).getType();
        // json must be a non-empty JSON object. Malformed input makes Gson throw
        // JsonSyntaxException, and an empty body parses to null, which the next line dereferences.
        ResultBean<T> resultBean = new Gson().fromJson(json, type);
        // A missing or null list is replaced with an empty one, so callers such as
        // SecondLayerFragment can call size() directly. data itself may still be null.
        if (resultBean.getDataList() == null) {
            resultBean.setDataList(new ArrayList<T>());
        }
        return resultBean;
    }

    public static <T> ResultBean<T> getDataList(String json, Class<T> cls) {
        return getData(json, cls);
    }
}

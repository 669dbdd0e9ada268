package com.johnny.http.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the johnny http library's FastJsonTools: fastjson parsing and writing. The
 * parse* and to* readers give null for text they cannot map; parseByType and parseJsonType
 * let fastjson's error through.
 */
public class FastJsonTools {
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseJson(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T toBean(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T parseByType(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static <T> T parseJsonType(String text, Type type) {
        return JSON.parseObject(text, type);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> toBeanList(String text, Class<T> clazz) {
        List<T> list = parseArray(text, clazz);
        return list == null ? null : new ArrayList<T>(list);
    }

    public static Map<String, String> toMap(String text) {
        try {
            return JSON.parseObject(text, new TypeReference<Map<String, String>>() {});
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}

package com.soltetia.cartoon.module.save;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.HashMap;

/**
 * The bought chapters of each user and work, kept in the settings so they outlive the process:
 * section id (as text) to 1 when bought, as the server's payedList gives them.
 */
public class PayedListStore {

    private static String key(int userId, int mangaId) {
        return "payed_list_" + userId + "_" + mangaId;
    }

    /** Replaces the stored list; null leaves it as it is. */
    public static void savePayedList(int userId, int mangaId, HashMap<String, Integer> payedList) {
        if (payedList == null) {
            return;
        }
        AppSettings.putStringDirect(key(userId, mangaId), JSON.toJSONString(payedList));
    }

    /** The stored list, empty when none was saved. */
    public static HashMap<String, Integer> getPayedList(int userId, int mangaId) {
        String json = AppSettings.getStringOrEmpty(key(userId, mangaId));
        if (StringUtils.isEmptyString(json)) {
            return new HashMap<>();
        }
        return JSON.parseObject(json, new TypeReference<HashMap<String, Integer>>() {
        });
    }

    public static void addPayedSection(int userId, int mangaId, int sectionId) {
        HashMap<String, Integer> list = getPayedList(userId, mangaId);
        list.put("" + sectionId, 1);
        savePayedList(userId, mangaId, list);
    }
}

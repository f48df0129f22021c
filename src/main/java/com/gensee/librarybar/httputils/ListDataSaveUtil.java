/*
 * Saves up to three lists per user as JSON strings in one private SharedPreferences file, and
 * reads them back as typed lists. Each list is stored under the current ReqMultiple.userId joined
 * to a fixed suffix, and saveType 0, 1 or 2 picks the suffix. putObject writes the list with Gson,
 * getObject parses the stored array one element at a time, and clearObject blanks all three at
 * once.
 */
package com.gensee.librarybar.httputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.librarybar.bean.TitleGrideData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存数据用户信息
 */
public class ListDataSaveUtil {

    private static final String DEFAULT_SP_NAME = "default_sp"; //默认的SharedPreferences保存信息

    private static final String keyTitle = "title"; //关键字-保存筛选标识
    private static final String keyCategry = "categry";//关键字-保存分类标识
    private static final String key_Record = "record";//关键字-保存记录标识
    /**
     * This key has no user prefix. It holds the userId of whoever wrote last, and every putString
     * call rewrites it.
     */
    private static final String Key_ExperienceUser = "experSelectUser";//关键字-保存当前学员的userId

    /**
     * Returns null for a saveType other than 0, 1 or 2. It also returns null when nothing is
     * stored, when the stored value is empty, or when parsing fails, so callers must handle null
     * as well as a list.
     */
    public static <T> List<T> getObject(Context context, Class<T> clss, int saveType) {
        /*
            type- 0: 标题 1:专栏分类 2:记录
        */
        List<T> tList = new ArrayList<>();
        if (saveType == 0) {
            return getJsonData(tList, clss, getString(context, ReqMultiple.userId + keyTitle, null));
        } else if (1 == saveType) {
            return getJsonData(tList, clss, getString(context, ReqMultiple.userId + keyCategry, null));
        } else if (2 == saveType) {
            return getJsonData(tList, clss, getString(context, ReqMultiple.userId + key_Record, null));
        }
        return null;
    }

    /**
     * Fills the list passed in and returns it. Any exception from parsing, or from Gson mapping an
     * element to clss, is caught and yields null, so one bad element drops the whole list.
     */
    private static <T> List<T> getJsonData(List<T> tList, Class<T> clss, String saveCategryGride) {
        try {
            if (TextUtils.isEmpty(saveCategryGride)){
                return null;
            }
            Gson gsonSaveCategry = new Gson();
            JsonArray arrayCategeBean = new JsonParser().parse(saveCategryGride).getAsJsonArray();
            new TitleGrideData();
            for (JsonElement catege : arrayCategeBean) {
                tList.add(gsonSaveCategry.fromJson(catege, clss));
            }
            return tList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null or empty list is ignored rather than stored, so this method can't empty a saved list;
     * clearObject does that. An unknown saveType is still serialized, but nothing is written.
     */
    public static <CategryBeanType> void putObject(Context context,List<CategryBeanType> typeList, int saveType) {
        /*
            type- 0: 标题 1:专栏分类 2:记录
        */
        if (typeList==null||typeList.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String data = gson.toJson(typeList);
        if (saveType == 0) {
            putString(context,ReqMultiple.userId + keyTitle, data);
        } else if (1 == saveType) {
            putString(context,ReqMultiple.userId + keyCategry, data);
        } else if (2 == saveType) {
            putString(context,ReqMultiple.userId + key_Record, data);
        }
    }

    /**
     * Acts only when typeList is null or empty; a non-empty list leaves storage as it is. The
     * blank strings it writes make getObject return null for all three types.
     */
    public static <CategryBeanType> void clearObject(Context context, List<CategryBeanType> typeList) {
        if (typeList == null || typeList.size() <= 0) {
            // 一次性全部清除 赋空值
            putString(context, ReqMultiple.userId + keyTitle, "");
            putString(context, ReqMultiple.userId + keyCategry, "");
            putString(context, ReqMultiple.userId + key_Record, "");
        }
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.putString(Key_ExperienceUser, ReqMultiple.userId);//保存当前学员userid
        sp.commit();
    }

    public static String getString(Context context, String key,String defValue) {
        return context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE).getString(key,defValue);
    }

}

/*
 * Reads a text file from assets into a string, and parses that string with Gson into a list of
 * provinces. Output from getJson is meant to be fed to parseData.
 */
package com.gensee.kzkt_res.gift;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets 中的省市区数据
 */
public class GetJsonDataUtil {

    /** 读出 assets 下的文件内容，读不到时返回已读到的部分（可能为空串） */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the stream even when reading fails, and the file is decoded as
        // UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and they are not re-added, so lines are joined end
                // to end. This is harmless for JSON, where line breaks are only whitespace.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /** 解析省份列表，内容为空或格式不对时返回空列表 */
    public List<JsonBean> parseData(String result) {
        List<JsonBean> list = null;
        try {
            list = new Gson().fromJson(result, new TypeToken<List<JsonBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson returns null for empty input, so an empty string from getJson also yields an empty
        // list instead of null.
        return list == null ? new ArrayList<JsonBean>() : list;
    }
}

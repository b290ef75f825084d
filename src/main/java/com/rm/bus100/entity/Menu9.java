/*
 * Holds one menu entry with an image path, a link and a text, built from JSON one at a time or as
 * a list. datas is never filled here. isCanClick is true unless the boolean constructor sets it
 * otherwise.
 */
package com.rm.bus100.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu9 extends BaseBean {

    public String path;// 图片地址
    public String link;// 链接地址
    public String text;// 文字描述
    public boolean isCanClick = true;
    public List<Menu9> datas;

    public Menu9() {
    }

    public Menu9(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public static Menu9 fromJo(JSONObject jo) {
        Menu9 t = null;
        if (jo != null) {
            t = new Menu9();
            t.path = jo.optString("path");
            t.link = jo.optString("link");
            t.text = jo.optString("text");
        }
        return t;
    }

    /**
     * A null array gives null. Elements that are not objects are logged and skipped, so the list
     * can be shorter than the array: five entries with one bad entry give four.
     */
    public static List<Menu9> fromJo(JSONArray jA) {
        List<Menu9> result = null;
        if (jA != null) {
            result = new ArrayList<Menu9>();
            JSONObject jo;
            for (int i = 0; i < jA.length(); i++) {
                try {
                    jo = jA.getJSONObject(i);
                    result.add(fromJo(jo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}

/*
 * Copies an article's identifying fields into a new map; the values come straight from the bean's
 * getters.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import java.util.HashMap;

/**
 * Helpers of the article page.
 */
public class NewsDetailUtil {

    /** What the statistics get about the article: id, title and column (empty before it loads). */
    public HashMap<String, String> getThirdStaticBean(NewsDetailBean bean) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (bean != null) {
            map.put("id", bean.getId());
            map.put("title", bean.getTitle());
            map.put("column_id", bean.getColumn_id());
        }
        return map;
    }
}

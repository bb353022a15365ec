package com.lv.imanara.core.base.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills an HTML template: {{key}} and {{{key}}} are replaced by the keyword's text as it is (the
 * callers put markup such as &lt;BR&gt; in it), and {{{list}}} by the added list data as JSON.
 */
public class MustacheConverter {
    private static final String LIST_KEY = "list";

    private final Map<String, String> keywords = new HashMap<>();
    private Object listData;

    public void addKeyword(String key, String value) {
        keywords.put(key, value);
    }

    public void addList(Object listData) {
        this.listData = listData;
    }

    public void clear() {
        keywords.clear();
        listData = null;
    }

    public String convert(String template) {
        if (template == null) {
            return "";
        }
        String out = template;
        if (listData != null) {
            out = out.replace("{{{" + LIST_KEY + "}}}", new Gson().toJson(listData));
        }
        for (Map.Entry<String, String> e : keywords.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            out = out.replace("{{{" + e.getKey() + "}}}", value).replace("{{" + e.getKey() + "}}", value);
        }
        return out;
    }
}

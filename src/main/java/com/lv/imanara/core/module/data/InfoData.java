/*
 * Holds one information element, parsed by Simple XML into private fields that are exposed only
 * through getters. The class is serializable so the object can be passed whole. toShareString
 * builds share text from the title, text and link URL; link_name and created are not part of it.
 */
package com.lv.imanara.core.module.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A news item (app_info): title, text, release time and an optional link.
 */
@Root(name = "information", strict = false)
public class InfoData implements Serializable {
    @Element(name = "id", required = false)
    private String id;
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "text", required = false)
    private String text;
    @Element(name = "created", required = false)
    private String created;
    @Element(name = "link_name", required = false)
    private String link_name;
    @Element(name = "link_url", required = false)
    private String link_url;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getCreated() { return created; }
    public String getLink_name() { return link_name; }
    public String getLink_url() { return link_url; }

    /** Title, text and link, one per line, for sharing. */
    public String toShareString() {
        StringBuilder sb = new StringBuilder();
        // Uses the fixed order title, text, link and skips null or empty parts. A newline goes
        // only between kept parts, so a title and a link alone give "title\nlink", and all-empty
        // parts give "".
        for (String part : new String[]{title, text, link_url}) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}

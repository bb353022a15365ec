package com.lv.imanara.core.maapi.result.entity;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A link of a shop to another site: its text and URL.
 */
@Root(name = "shop_external_link", strict = false)
public class ExternalLink implements Serializable {
    @Element(name = "link_text", required = false)
    public String linkText;
    @Element(name = "url", required = false)
    public String url;
}

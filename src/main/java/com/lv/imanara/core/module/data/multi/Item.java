package com.lv.imanara.core.module.data.multi;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One choice of an additional member attribute: &lt;item id="" category=""&gt;text&lt;/item&gt;.
 */
@Root(name = "item", strict = false)
public class Item {
    @Attribute(required = false)
    public String id;
    @Attribute(required = false)
    public String category;
    @Text(required = false)
    public String item;
}

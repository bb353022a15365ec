/*
 * Maps append_attribute_properties with Simple XML, ignoring unknown children; inline property
 * children fill the list, which stays null when there are none.
 */
package com.lv.imanara.core.module.data.multi;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The additional member attributes (append_attribute_properties of member_info_multi_list).
 */
@Root(name = "append_attribute_properties", strict = false)
public class AppendAttributeProperties {
    @ElementList(inline = true, entry = "property", required = false)
    public List<property> property;
}

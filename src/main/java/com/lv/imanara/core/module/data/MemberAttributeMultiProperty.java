/*
 * A member attribute that adds public, mutable string fields for limits, options, order, key name
 * and field type, set after construction.
 */
package com.lv.imanara.core.module.data;

public class MemberAttributeMultiProperty extends MemberAttributeProperty{

    public String text_max;

    public String text_min;

    public String select;

    public String order;

    public String keyName;

    public String field_type;

    public MemberAttributeMultiProperty(boolean use, boolean necessary, boolean updateEnable, String title){
       super(use ,necessary, updateEnable, title);
    }

}

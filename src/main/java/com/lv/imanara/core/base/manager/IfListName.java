package com.lv.imanara.core.base.manager;

/** List names of ModuleSetting.xml. */
public interface IfListName {
}

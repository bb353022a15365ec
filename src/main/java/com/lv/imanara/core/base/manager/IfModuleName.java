package com.lv.imanara.core.base.manager;

/** Module names of ModuleSetting.xml. */
public interface IfModuleName {
}

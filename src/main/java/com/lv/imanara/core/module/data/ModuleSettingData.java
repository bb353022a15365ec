package com.lv.imanara.core.module.data;

import java.util.Map;

/**
 * The settings of one module (a func block of ModuleSetting.xml), name to text.
 */
public class ModuleSettingData implements IfModuleSettingDataKey {
    private final Map<String, String> settingMap;

    public ModuleSettingData(Map<String, String> settingMap) {
        this.settingMap = settingMap;
    }

    public String getString(String key) {
        return settingMap.get(key);
    }

    /** "1" or "true" is true; anything else, or a missing key, is false. */
    public boolean getBoolean(String key) {
        String value = settingMap.get(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** A missing or unparseable value is 0. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(settingMap.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0d;
        }
    }

    /** A missing or unparseable value is 0. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(settingMap.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The module's use flag. */
    public boolean getUse() {
        return getBoolean(FUNC_TAG_USE);
    }
}

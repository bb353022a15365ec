/*
 * Immutable container for the parsed setting file: its version, the base settings as name to text,
 * the per-module settings as a map of maps, the tab bar items, and the item lists by key. The
 * constructor keeps the given maps and lists without copying, and the getters return them
 * unchanged, so a change made through a getter is seen by every other holder.
 */
package com.lv.imanara.core.module.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parsed ModuleSetting.xml: base settings, module settings, tab bar items and lists.
 */
public class SettingData {
    private final String settingFileVersion;
    private final Map<String, String> baseSettingMap;
    private final Map<String, Map<String, String>> settingMap;
    private final List<TabBarItemData> tabBarItemDataList;
    private final Map<String, ArrayList<ModuleSettingListItem>> listDataMap;

    public SettingData(String settingFileVersion, Map<String, String> baseSettingMap,
                       Map<String, Map<String, String>> settingMap, List<TabBarItemData> tabBarItemDataList,
                       Map<String, ArrayList<ModuleSettingListItem>> listDataMap) {
        this.settingFileVersion = settingFileVersion;
        this.baseSettingMap = baseSettingMap;
        this.settingMap = settingMap;
        this.tabBarItemDataList = tabBarItemDataList;
        this.listDataMap = listDataMap;
    }

    public String getSettingFileVersion() { return settingFileVersion; }
    public Map<String, String> getBaseSettingMap() { return baseSettingMap; }
    public Map<String, Map<String, String>> getSettingMap() { return settingMap; }
    public List<TabBarItemData> getTabBarItemDataList() { return tabBarItemDataList; }
    public Map<String, ArrayList<ModuleSettingListItem>> getListDataMap() { return listDataMap; }
}

/*
 * Holds one tab bar entry as plain mutable fields, each with a getter and setter that do no
 * checks; unset strings stay null and order stays 0 until a setter runs.
 */
package com.lv.imanara.core.module.data;

/**
 * One tab_bar_item of ModuleSetting.xml.
 */
public class TabBarItemData {
    /**
     * Position of the tab among the others; nothing in this class sorts by it.
     */
    private int order;
    private String reflectionMethodName;
    private String baseWindowId;
    private String gaEventName;
    private String title;
    private String badge;

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getReflectionMethodName() { return reflectionMethodName; }
    public void setReflectionMethodName(String reflectionMethodName) { this.reflectionMethodName = reflectionMethodName; }
    public String getBaseWindowId() { return baseWindowId; }
    public void setBaseWindowId(String baseWindowId) { this.baseWindowId = baseWindowId; }
    public String getGaEventName() { return gaEventName; }
    public void setGaEventName(String gaEventName) { this.gaEventName = gaEventName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBadge() { return badge; }
    public void setBadge(String badge) { this.badge = badge; }
}

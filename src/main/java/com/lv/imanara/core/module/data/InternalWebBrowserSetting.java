/*
 * Immutable options for an in-app browser screen: a title, whether the up button is enabled,
 * whether two identifiers are appended, and a window ID. Values come either from the constructor
 * or from the nested Builder, whose create passes its current fields straight through.
 */
package com.lv.imanara.core.module.data;

import com.lv.imanara.core.base.util.LogUtil;

public class InternalWebBrowserSetting {

    private final String title;
    private final boolean upButtonEnable;
    private final boolean appendCID;
    private final boolean appendImanaraID;
    private final String windowID;

    /**
     * Each value except upButtonEnable is written to the debug log on construction.
     */
    public InternalWebBrowserSetting(String title,
                              boolean upButtonEnable,
                              boolean appendCID,
                              boolean appendImanaraID,
                              String windowID) {
        LogUtil.d("InternalWebBrowserSetting title:" + title);
        LogUtil.d("InternalWebBrowserSetting appendCID:" + appendCID);
        LogUtil.d("InternalWebBrowserSetting appendImanaraID:" + appendImanaraID);
        LogUtil.d("InternalWebBrowserSetting windowID:" + windowID);
        this.title = title;
        this.upButtonEnable = upButtonEnable;
        this.appendCID = appendCID;
        this.appendImanaraID = appendImanaraID;
        this.windowID = windowID;
    }

    public String getTitle() { return title; }

    public boolean isUpButtonEnable() {
        return upButtonEnable;
    }

    public boolean isAppendCID() {
        return appendCID;
    }

    public boolean isAppendImanaraID() {
        return appendImanaraID;
    }

    public String getWindowID() {
        return windowID;
    }

    /**
     * Setters return the builder for chaining. Fields never set stay null or false. create may be
     * called repeatedly, each time making a new instance from the values at that moment.
     */
    public static class Builder{
        private String title;
        private boolean upButtonEnable;
        private boolean appendCID;
        private boolean appendImanaraID;
        private String windowID;
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setUpButtonEnable(boolean upButtonEnable) {
            this.upButtonEnable = upButtonEnable;
            return this;
        }
        public Builder setAppendCID(boolean appendCID) {
            this.appendCID = appendCID;
            return this;
        }
        public Builder setAppendImanaraID(boolean appendImanaraID) {
            this.appendImanaraID = appendImanaraID;
            return this;
        }
        public Builder setWindowID(String windowID) {
            this.windowID = windowID;
            return this;
        }
        public InternalWebBrowserSetting create() {
            return new InternalWebBrowserSetting(
                    this.title,
                    this.upButtonEnable,
                    this.appendCID,
                    this.appendImanaraID,
                    this.windowID
            );
        }
    }

}

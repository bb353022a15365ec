package com.lv.imanara.core.module.data;

/**
 * What a push notification carries to the screen it opens: the command and the push's id.
 */
public class PushPayload {
    public String command;
    public String pushId;
    public String pushIdType;
}

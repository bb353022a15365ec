package com.lv.imanara.core.module.data;

/**
 * Request codes of the app's pending intents, one per source.
 */
public enum PendingIntentId {
    FCM(1);

    private final int id;

    PendingIntentId(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }
}

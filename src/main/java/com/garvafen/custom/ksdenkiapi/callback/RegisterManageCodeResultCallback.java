/*
 * Single no-argument notification that a success has happened; it carries no data.
 */
package com.garvafen.custom.ksdenkiapi.callback;

/**
 * アクティベート成功時の処理.
 */
public interface RegisterManageCodeResultCallback {
    void onRegisterManageCodeSucceeded();

}

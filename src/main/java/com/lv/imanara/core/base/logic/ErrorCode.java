package com.lv.imanara.core.base.logic;

/**
 * Error codes the MA BaaS API answers with.
 */
public enum ErrorCode {
    UNDER_MAINTENANCE("999");

    private final String code;

    ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

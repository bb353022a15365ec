package com.garvafen.custom.ksdenkiapi.result;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GARVAFEN API結果の共通部分（XML）.
 */
@Root(strict = false)
public class GarvafenApiBaseResult {
    /** 結果コード. "0" は成功. */
    @Element(name = "code", required = false)
    public String code;
}

/*
 * Holds the ECID check reply as Simple XML maps it: tokenId comes from an attribute and anpassNo
 * from a child element. Both are optional and stay null when absent.
 */
package com.garvafen.custom.ksdenkiapi.result;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * ecidチェックAPI結果.
 */
public class GarvafenApiEcidCheckResult extends GarvafenApiBaseResult {
    /** トークンID. */
    @Attribute(name = "tokenID", required = false)
    public String tokenId;

    /**
     * 暗証番号.
     */
    @Element(name = "anpassNoCD", required = false)
    public String anpassNo;

    @Override
    public String toString() {
        // Only the two fields declared here are printed.
        return "GarvafenApiEcidCheckResult{" +
                "tokenId='" + tokenId + '\'' +
                ", anpassNo='" + anpassNo + '\'' +
                '}';
    }
}

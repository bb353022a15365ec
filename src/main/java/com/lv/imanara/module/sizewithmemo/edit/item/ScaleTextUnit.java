/*
 * Units the scale label can show: each value holds the suffix appended to the text, and None has
 * no suffix.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

public enum ScaleTextUnit {
    None(""),
    MilliMeter("mm"),
    CentiMeter("cm"),
    Meter("m"),;

    ScaleTextUnit(String text) {
        this.text = text;
    }

    private final String text;

    public String getString() {
        return text;
    }

    public String getButtonText() {
        if(this == ScaleTextUnit.None) {
            // None has an empty suffix, so a fixed label is shown on the button in its place.
            return "なし";
        } else {
            return getString();
        }
    }
}

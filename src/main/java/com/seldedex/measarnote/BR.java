package com.seldedex.measarnote;

/**
 * Identifiers of the data binding variables used in layouts.
 */
public class BR {
    /**
     * Identifier that stands for all bindable variables.
     */
    public static final int _all = 0;

    /**
     * The variable name.
     * @see BR#_all
     */
    public static final int activity = 1;
}

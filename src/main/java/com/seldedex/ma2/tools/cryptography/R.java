package com.seldedex.ma2.tools.cryptography;

/**
 * The class of resources. <br />
 * The class cannot be instantiated as an object. (The constructor is private.)
 */
public final class R {

    /** The constructor. */
    private R() {}

    /**
     * The class of XML resources. <br />
     * The class cannot be instantiated as an object. (The constructor is private.)
     */
    public static final class xml {

        /** The constructor. */
        private xml() {}

        /** The identifier of resource (com.seldedex.ma2.tools.cryptography:xml/ma2_backup_rules) */
        public static int ma2_backup_rules = 0x7f180003;
    }
}

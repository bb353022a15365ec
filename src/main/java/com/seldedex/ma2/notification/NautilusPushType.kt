/*
 * Push kinds, each with an optional numeric type code and a label string.
 */
package com.seldedex.ma2.notification

enum class NautilusPushType (
    val typeValue: Int?,
    val eventPropertyValue: String
) {
    NORMAL(null, "通常"),
    DISASTER(2, "Lアラート"),
    MAIL(3, "メールプッシュ");

    companion object {
        /**
         * Returns the single constant whose code equals the argument: null gives NORMAL, 2 gives
         * DISASTER, 3 gives MAIL, and any other code, such as 1, gives null.
         */
        fun fromTypeValue(typeValue: Int?): NautilusPushType? {
            val isMatchKeyPairLimitOne = NautilusPushType.values().run{
                this.filter {
                    it.typeValue == typeValue
                }.size == 1
            }
            return if (isMatchKeyPairLimitOne) {
                NautilusPushType.values().first{
                    it.typeValue == typeValue
                }
            } else {
                null
            }
        }
    }
}

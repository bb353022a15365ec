package com.seldedex.ma2.userinfo.entity

/**
 * Each subtype carries only the answer field matching its kind; the other fields always read null,
 * so callers can read any field without a type check.
 */
sealed class NautilusUserEnqueteAnswerItem {

    abstract val enqueteItemId: Int
    abstract val inputText: String?
    abstract val selectedOptionId: Int?
    abstract val selectedOptionIds: List<Int>?

    /**
     * A class containing the enquete item ID and the selected enquete option ID.
     *
     * @property enqueteItemId A unique ID of an enquete item.
     * @property selectedOptionId An ID of the selected enquete option.
     */
    data class SingleSelectAnswerItem(
        override val enqueteItemId: Int,
        override val selectedOptionId: Int?
    ): NautilusUserEnqueteAnswerItem() {

        // Declared in the body rather than the constructor, so these nulls stay out of equals,
        // hashCode, toString and copy.
        override val inputText: String? get() = null
        override val selectedOptionIds: List<Int>? get() = null
    }

    /**
     * A class containing the enquete item ID and the selected enquete option IDs.
     *
     * @property enqueteItemId A unique ID of an enquete item.
     * @property selectedOptionIds IDs of the selected enquete options.
     */
    data class MultiSelectAnswer(
        override val enqueteItemId: Int,
        override val selectedOptionIds: List<Int>?
    ): NautilusUserEnqueteAnswerItem() {

        override val inputText: String? get() = null
        override val selectedOptionId: Int? get() = null
    }

    /**
     * A class containing the enquete item ID and the free text.
     *
     * @property enqueteItemId A unique ID of an enquete item.
     * @property inputText A free text.
     */
    data class FreeTextAnswer(
        override val enqueteItemId: Int,
        override val inputText: String?
    ): NautilusUserEnqueteAnswerItem() {

        override val selectedOptionId: Int? get() = null
        override val selectedOptionIds: List<Int>? get() = null
    }

    /**
     * A class containing the enquete item ID.
     *
     * @property enqueteItemId A unique ID of an enquete item.
     */
    data class UnknownTypeAnswer(
        override val enqueteItemId: Int
    ): NautilusUserEnqueteAnswerItem() {

        /**
         * Every answer field is null here; a null answer in another subtype looks the same, so
         * check the subtype instead.
         */
        override val inputText: String? get() = null
        override val selectedOptionId: Int? get() = null
        override val selectedOptionIds: List<Int>? get() = null
    }
}

/*
 * Models questionnaire items as a sealed hierarchy with one data class per answer type: free text,
 * single selection, multiple selection and unknown. Each subclass fixes its own enqueteAnswerType.
 * The three known subclasses each keep one answer in a private var, changed only through that
 * subclass's update method, and the other answer properties stay null. Callers read answers
 * through the shared abstract properties but must cast to the concrete subclass to change them.
 */
package com.seldedex.ma2.userinfo.entity

/**
 * ユーザーアンケート項目．
 */
sealed class NautilusUserEnqueteItem {

    abstract val enqueteItemId: Int

    abstract val enqueteItemTitle: String

    abstract val enqueteItemDescription: String?

    abstract val enqueteAnswerType: NautilusUserEnqueteAnswerType

    abstract val isRequired: Boolean

    abstract val isUpdatable: Boolean

    /**
     * アンケートの表示順序．
     */
    abstract val displayIndex: Int

    /**
     * 選択肢．
     */
    abstract val selectionItems: List<NautilusUserEnqueteSelectionItem>?

    /**
     * 選択肢ID．
     */
    abstract val selectedItem: Int?

    /**
     * 選択肢ID．複数選択の項目のとき.
     */
    abstract val selectedItems: List<Int>?

    /**
     * 入力されたテキスト．FREE_TEXTの時に利用.
     */
    abstract val inputText: String?

    data class FreeTextEnqueteItem(
        override val enqueteItemId: Int,
        override val enqueteItemTitle: String,
        override val enqueteItemDescription: String?,
        override val isRequired: Boolean,
        override val isUpdatable: Boolean,
        override val displayIndex: Int
    ) : NautilusUserEnqueteItem() {

        // The type is set by the subclass, not passed in, so a free-text item cannot be built with
        // another answer type.
        override val enqueteAnswerType = NautilusUserEnqueteAnswerType.FREE_TEXT

        override val selectionItems: List<NautilusUserEnqueteSelectionItem>? = null

        override val selectedItem: Int? = null

        override val selectedItems: List<Int>? = null

        // The answer is not a constructor parameter, so equals, hashCode, toString and copy ignore
        // it: two items differing only in text compare equal, and a copy starts with no text.
        private var _inputText: String? = null
        override val inputText: String?
            get() = _inputText

        /**
         * 入力したテキストを更新．
         * @param text 変更後のテキスト
         */
        fun updateInputText(text: String?) {
            // Null clears the answer; the text is stored as given, with no emptiness or length
            // check.
            this._inputText = text
        }
    }

    data class SingleSelectEnqueteItem(
        override val enqueteItemId: Int,
        override val enqueteItemTitle: String,
        override val enqueteItemDescription: String?,
        override val isRequired: Boolean,
        override val isUpdatable: Boolean,
        override val displayIndex: Int,
        override val selectionItems: List<NautilusUserEnqueteSelectionItem>?
    ) : NautilusUserEnqueteItem() {

        override val enqueteAnswerType = NautilusUserEnqueteAnswerType.SINGLE_SELECTION

        /**
         * As with the free-text answer, the selection is left out of equals and copy.
         */
        private var _selectedItem: Int? = null

        override val selectedItem: Int?
            get() = _selectedItem

        override val selectedItems: List<Int>? = null

        override val inputText: String? = null

        /**
         * 選択したアイテムを更新．
         * @param selectItemId 変更後の選択肢のID
         */
        fun updateSelectItemId(selectItemId: Int?) {
            // The ID is not checked against selectionItems, so it may name no listed choice; null
            // clears the selection.
            this._selectedItem = selectItemId
        }
    }

    data class MultiSelectEnqueteItem(
        override val enqueteItemId: Int,
        override val enqueteItemTitle: String,
        override val enqueteItemDescription: String?,
        override val isRequired: Boolean,
        override val isUpdatable: Boolean,
        override val displayIndex: Int,
        override val selectionItems: List<NautilusUserEnqueteSelectionItem>?
    ) : NautilusUserEnqueteItem() {

        override val enqueteAnswerType = NautilusUserEnqueteAnswerType.MULTIPLE_SELECTION

        override val selectedItem: Int? = null

        /**
         * Left out of equals and copy, so a copy starts with no selections.
         */
        private var _selectedItems: List<Int>? = null
        override val selectedItems: List<Int>?
            get() = _selectedItems

        override val inputText: String? = null

        /**
         * 選択した複数アイテムを更新．
         * @param selectItemIds 変更後の選択肢のIDのリスト
         */
        fun updateSelectItemIds(selectItemIds: List<Int>?) {
            // The list reference is assigned directly, so later changes the caller makes to a
            // mutable list show through selectedItems; duplicate IDs are kept.
            this._selectedItems = selectItemIds
        }
    }

    /**
     * 未対応のタイプの項目．
     */
    data class UnknownTypeEnqueteItem(
        override val enqueteItemId: Int,
        override val enqueteItemTitle: String,
        override val enqueteItemDescription: String?,
        override val isRequired: Boolean,
        override val isUpdatable: Boolean,
        override val displayIndex: Int,
        override val selectionItems: List<NautilusUserEnqueteSelectionItem>?
    ) : NautilusUserEnqueteItem() {

        /**
         * All answer properties stay null and there is no update method, so this item can hold
         * choices but never an answer.
         */
        override val enqueteAnswerType = NautilusUserEnqueteAnswerType.UNKNOWN

        override val selectedItem: Int? = null

        override val selectedItems: List<Int>? = null

        override val inputText: String? = null
    }
}

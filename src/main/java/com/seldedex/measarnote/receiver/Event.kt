package com.seldedex.measarnote.receiver

/** The enum to define various kinds of events in memoList, memoView and memoEdit screen. */
interface Event {
    /**
     * Every screen's enum implements Event, so one receiver method can accept events from any
     * screen.
     */
    enum class MemoList : Event {
        ShowHelp, Add,
        FromLibrary, FromCamera, FromCancel,
        SelectMemo
    }

    enum class MemoView : Event {
        Back, HowTo, Save, SaveOk, SaveCancel, Delete, DeleteOk, DeleteCancel, Edit, MovePos, Export, Remove
    }

    enum class MemoEdit : Event {
        /**
         * Names such as Back, Save and SaveOk repeat across screens; the enclosing enum tells them
         * apart.
         */
        Back, BackOk, BackCancel, Save, SaveOk, SaveCancel, Size,
        Comment, ShowHelp, AddArrow, AddNote, RemoveArrow, RemoveNote, EditArrow, EditNote
    }
}

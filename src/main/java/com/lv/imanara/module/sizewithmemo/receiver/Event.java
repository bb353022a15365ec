/*
 * Groups the event values that are broadcast for each screen. Each nested enum implements Event,
 * so one Serializable extra can carry an event from any screen.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

public interface Event {

	enum MemoHistory implements Event {
		HowTo,
		Add,
		FromLibrary,
		FromCamera,
		FromCancel,
		SelectMemo
	}

	enum MemoView implements Event {
		Back,
		HowTo,
		Save,
		SaveOk,
		SaveCancel,
		Delete,
		DeleteOk,
		DeleteCancel,
		Edit,
		MovePos
	}

	enum MemoEdit implements Event {
		Back,
		BackOk,
		BackCancel,
		Save,
		SaveOk,
		SaveCancel,
		Size,
		Comment,
		HotTo
	}

}

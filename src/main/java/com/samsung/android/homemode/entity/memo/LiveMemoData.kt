/*
 * Keeps LiveMemoObject items in order in a linked list, along with an integer baseViewSize that
 * starts at zero.
 */
package com.samsung.android.homemode.entity.memo

import java.util.LinkedList

class LiveMemoData() : LinkedList<LiveMemoObject>() {
	var baseViewSize = 0

	/**
	 * Shallow copy: the size and the element references are copied, and the objects themselves are
	 * shared.
	 */
	constructor(liveMemoData: LiveMemoData) : this() {
		baseViewSize = liveMemoData.baseViewSize
		addAll(liveMemoData)
	}

	companion object {
		private const val serialVersionUID = 5926780286345085962L
		private const val version = 1
	}
}

package com.google.android.material.color.utilities

import com.samsung.android.homemode.entity.memo.LiveMemoObject
import java.util.ArrayDeque
import java.util.LinkedList
import java.util.function.Function

/**
 * Mapping steps of the live memo duration (u_2.startLiveMemoAnimation): kind 2 and 6 take the
 * last and first memo object of the deque, 3 its drawing events, 4 and 7 the last and first event,
 * 5 the event time. A step that finds nothing gives null, which Optional.map turns into empty.
 */
class LiveMemoStepFunction(private val kind: Int) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return when (kind) {
            2 -> (t as ArrayDeque<*>).peekLast()
            3 -> (t as LiveMemoObject).drawingEvents
            4 -> (t as LinkedList<*>).peekLast()
            5 -> (t as LiveMemoObject.DrawingEvent).eventTime
            6 -> (t as ArrayDeque<*>).peekFirst()
            else -> (t as LinkedList<*>).peekFirst()
        }
    }
}

package com.samsung.android.homemode.entity.memo

import app.callback.UpdateConsumer
import java.io.Serializable
import java.util.LinkedList

/**
 * One pen stroke of the live memo (drawing type 2 marks an erase), with the timed touch events that
 * replay it. It is saved with the rest of LiveMemoData.
 */
class LiveMemoObject(val drawingType: Int, val strokeColor: Int, var strokeWidth: Float) : Serializable {
    val drawingEvents = LinkedList<DrawingEvent>()

    fun startDrawing(eventTime: Int, x: Float, y: Float) {
        drawingEvents.add(DrawingEvent(0, eventTime, x, y))
    }

    fun proceedDrawing(eventTime: Int, x: Float, y: Float) {
        drawingEvents.add(DrawingEvent(1, eventTime, x, y))
    }

    fun stopDrawing(eventTime: Int, x: Float, y: Float) {
        drawingEvents.add(DrawingEvent(2, eventTime, x, y))
    }

    /**
     * Scales the stroke width and every point by the ratio of the new view size to the old one.
     */
    fun updateObject(scale: Float) {
        strokeWidth *= scale
        drawingEvents.forEach(UpdateConsumer(scale, 1))
    }

    /**
     * Action 0 starts the stroke, 1 extends it and 2 ends it; eventTime is in ms on the memo's
     * timeline.
     */
    class DrawingEvent(val actionType: Int, val eventTime: Int, var x: Float, var y: Float) : Serializable

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        fun updateEvent(scale: Float, event: DrawingEvent) {
            event.x *= scale
            event.y *= scale
        }
    }
}

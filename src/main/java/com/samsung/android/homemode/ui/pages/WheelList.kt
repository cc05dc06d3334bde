package com.samsung.android.homemode.ui.pages

import java.util.LinkedList

/**
 * A list implementation that provides circular list operations.
 * Extends [LinkedList] to inherit standard list functionality.
 *
 * @param T The type of elements stored in this list.
 */
class WheelList<T> : LinkedList<T>() {
    override val size: Int
        get() = super.size

    /**
     * Removes and returns the element at the specified position.
     * @param index The position of the element to remove.
     * @return The element that was removed from the list.
     */
    override fun removeAt(index: Int): T = super.removeAt(index)

    /**
     * Rotates the list by moving the first element to the end.
     * If the list is empty or has only one element, no action is taken.
     */
    fun rotate() {
        // With zero or one element, rotating changes nothing, and removeFirst on an empty list
        // would throw.
        if (size == 0 || size == 1) return
        // Example: [a, b, c] becomes [b, c, a].
        addLast(super.removeFirst())
    }

    /**
     * Rotates the list in counter-clockwise direction by moving the last element to the beginning.
     * If the list is empty or has only one element, no action is taken.
     */
    fun rotateCcw() {
        if (size == 0 || size == 1) return
        // Example: [a, b, c] becomes [c, a, b].
        addFirst(super.removeLast())
    }

    /**
     * Returns a regular [MutableList] containing the elements of this list in counter-clockwise order.
     * The first element is moved to the end and the resulting order is reversed.
     * If the list is empty or has only one element, a simple list copy is returned.
     *
     * @return A list with elements in counter-clockwise order.
     */
    fun toListCcw(): List<T> {
        // Always returns a new list, never this one.
        if (size == 0 || size == 1) return toList()

        // Convert to regular list for easier manipulation
        val list = toMutableList()

        // Remove the first element
        val first = list.removeAt(0)
        // Add it to the end
        list.add(first)
        // Reverse the list
        list.reverse()

        // Example: [a, b, c] to [b, c, a], reversed to [a, c, b]; the head stays first and the
        // rest run backwards.
        return list
    }

    /**
     * Returns a list that represents a turning of the clock by the specified hand value.
     * The returned list contains elements from this list, rearranged according to the clock-like rotation.
     * If the normalized hand value is 0, a copy in the same order is returned.
     *
     * @param hand The number of positions to rotate the list. Values are normalized to the list size.
     * @return A new list with elements rearranged based on the clock hand value.
     */
    fun getTurningClock(hand: Int): WheelList<T> {
        // Example with size 3: hand 4 gives 1. An empty list makes this a division by zero.
        val realClockHand = hand % size
        val result = WheelList<T>()
        if (realClockHand == 0) {
            for (i in this) {
                result.add(i)
            }
        } else {
            for (i in 0..<size) {
                // Result element i is the one realClockHand steps ahead, wrapping at size; hand 1
                // turns [a, b, c] into [b, c, a].
                result.add(this[(i + realClockHand) % size])
            }
        }
        return result
    }
}

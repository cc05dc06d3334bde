package com.samsung.android.homemode.ui.widget.clock

class SequentialType1ClockLayout {

    /**
     * Three modes for applying a time update: animated, immediate, or none.
     */
    enum class ACTION {
        SET_TO_TIME_WITH_ANIMATION,
        SET_TO_TIME,
        NONE
    }
}

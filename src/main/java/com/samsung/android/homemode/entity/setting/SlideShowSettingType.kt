/*
 * Names the three slideshow settings: order, speed and style.
 */
package com.samsung.android.homemode.entity.setting

enum class SlideShowSettingType {
    ORDER, SPEED, STYLE
}

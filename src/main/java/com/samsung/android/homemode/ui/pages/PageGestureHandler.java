/*
 * Extends the page environment with touch and gesture callbacks: raw touch dispatch, scroll and
 * fling with boolean results, presses, page changes and animation ends.
 */
package com.samsung.android.homemode.ui.pages;

import android.view.MotionEvent;

import com.samsung.android.homemode.ui.interfaces.PageEnvironment;

public interface PageGestureHandler extends PageEnvironment {

    void onPageChanged();

    void onPress();

    boolean onScroll(float scrollX, float scrollY);

    boolean onFling(float velocityX, float velocityY);

    void onAnimationEnd();

    void dispatchTouchEvent(MotionEvent event, boolean isOwner);

    boolean isScrolling();
}

/*
 * Stand-in for the vendor framework's SemTipPopup, a balloon tip shown next to a view. Here the
 * tip is a plain PopupWindow holding the message, placed at the target position; dismissing it
 * reports state 0 to the state listener.
 */
package com.samsung.android.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SemTipPopup {
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private final View parent;
    private final PopupWindow window;
    private final TextView text;
    private OnStateChangeListener listener;
    private int targetX;
    private int targetY;

    public SemTipPopup(View parent) {
        this.parent = parent;
        this.text = new TextView(parent.getContext());
        this.window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.window.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onStateChanged(0);
            }
        });
    }

    public void setMessage(CharSequence message) {
        text.setText(message);
    }

    public void setExpanded(boolean expanded) {
    }

    public void setTargetPosition(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void show(int direction) {
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.NO_GRAVITY, targetX, targetY);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss(boolean withAnimation) {
        window.dismiss();
    }
}

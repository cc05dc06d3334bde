/*
 * Handler whose kind picks one of two targets: kind 0 moves a BrightnessManager's window
 * brightness toward homeModeBrightness one step per message, and any other kind handles a
 * MemoLayout message that saves and leaves edit mode. For brightness, message 1 steps up and
 * message 2 steps down, and each reposts itself 30 ms later until the target is reached or passed.
 * These are the messages BrightnessUpdateTask sends.
 */
package com.samsung.android.homemode.infra.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView;
import com.samsung.android.homemode.ui.widget.memo.MemoLayout;

import java.lang.ref.Reference;

import app.log.HomeModeLog;
import app.callback.MemoEditState;
import app.settings.CallbackAdapter;

public final class UiMessageHandler extends Handler {
    public final int kind;
    public final Object target;

    public UiMessageHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.kind = i;
        this.target = obj;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                BrightnessManager brightnessManager = (BrightnessManager) this.target;
                Reference windowRef = brightnessManager.windowRef;
                // With no live window it calls removeBrightnessMessage and returns without
                // stepping or reposting.
                if (windowRef == null || windowRef.get() == null) {
                    HomeModeLog.logDebug("BrightnessMgr", "msg : " + message.what + " but no window alive");
                    brightnessManager.removeBrightnessMessage();
                    return;
                }
                int what = message.what;
                if (what != 1) {
                    if (what != 2) {
                        // Any message other than 1 or 2 goes to the base Handler.
                        super.handleMessage(message);
                        return;
                    }
                    // Adds NEG_MIN_BRIGHTNESS_STEP to the current brightness; once that value is
                    // at or below the target it snaps to the target exactly and stops reposting,
                    // e.g. target 0.45 with a stepped 0.44 sets 0.45.
                    float brightness = brightnessManager.getWindowBrightness() + BrightnessManager.NEG_MIN_BRIGHTNESS_STEP;
                    float targetBrightness = brightnessManager.homeModeBrightness;
                    if (brightness <= targetBrightness) {
                        brightnessManager.setWindowBrightness(targetBrightness);
                    } else {
                        brightnessManager.setWindowBrightness(brightness);
                        sendEmptyMessageDelayed(2, 30);
                    }
                    // The animator is synced after every step, including the final snap.
                    CallbackAdapter callbackAdapter = brightnessManager.brightnessAnimator;
                    if (callbackAdapter != null) {
                        callbackAdapter.syncProgress();
                    }
                    return;
                }
                // Adds MIN_BRIGHTNESS_STEP; once the value is at or above the target it snaps to
                // the target and stops, otherwise it sets the stepped value and reposts message 1.
                float brightness2 = brightnessManager.getWindowBrightness() + BrightnessManager.MIN_BRIGHTNESS_STEP;
                float targetBrightness2 = brightnessManager.homeModeBrightness;
                if (brightness2 >= targetBrightness2) {
                    brightnessManager.setWindowBrightness(targetBrightness2);
                } else {
                    brightnessManager.setWindowBrightness(brightness2);
                    sendEmptyMessageDelayed(1, 30);
                }
                CallbackAdapter callbackAdapter2 = brightnessManager.brightnessAnimator;
                if (callbackAdapter2 != null) {
                    callbackAdapter2.syncProgress();
                }
                return;
            default:
                HomeModeLog.logDebug("MemoLayout", "handleMessage msg : " + message.what);
                // Only message 1 is acted on; outside edit mode, any queued message 1 is removed
                // and nothing is saved.
                if (message.what == 1) {
                    MemoLayout memoLayout = (MemoLayout) this.target;
                    if (!memoLayout.editMode) {
                        removeMessages(1);
                        return;
                    }
                    MemoCanvasView canvasView = memoLayout.canvasDelegate.getLightCanvas();
                    MemoEditState memoEditState = canvasView.objectStorage;
                    // Saves only when object storage exists and holds undo or redo entries, then
                    // switches the presenter's layout to view mode whether or not anything was
                    // saved.
                    if (memoEditState != null && (!memoEditState.undoStack.isEmpty() || !canvasView.objectStorage.redoStack.isEmpty())) {
                        memoLayout.saveMemoData();
                    }
                    ((MemoLayout) memoLayout.presenter.value).showViewMode();
                    return;
                }
                return;
        }
    }
}

/*
 * Holds the mutable state of memo editing: the undo and redo stacks, the memo data together with a
 * stack of memo data and a deque of redo objects, the stroke and object currently being drawn, and
 * timing values.
 */
package app.callback;

import com.samsung.android.homemode.entity.memo.LiveMemoData;
import com.samsung.android.homemode.entity.memo.LiveMemoObject;
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout;

import java.util.ArrayDeque;
import java.util.Stack;

/**
 * The emptiness of the undo and redo stacks drives the tool buttons, so call notifyChanged
 * after changing either.
 */
public final class MemoEditState {
    public final ArrayDeque undoStack = new ArrayDeque();
    public final ArrayDeque redoStack = new ArrayDeque();
    public LiveMemoData memoData = new LiveMemoData();
    public final ArrayDeque redoObjects = new ArrayDeque();
    public final Stack memoDataStack = new Stack();
    /**
     * Receives the undo and redo button updates; while it is null, notifyChanged does nothing.
     */
    public EraserSettingChangeListener2 toolsListener = null;
    public long drawingEndTime;
    public Stroke currentStroke = null;
    public int timeOffset;
    public boolean editing = false;
    public long drawingStartTime;
    public LiveMemoObject currentObject = null;

    /**
     * The listener must be a MemoToolsLayout, or the casts throw. Each button is enabled exactly
     * when its stack is non-empty.
     */
    public final void notifyChanged() {
        if (this.toolsListener != null) {
            EraserSettingChangeListener2 listener = this.toolsListener;
            boolean hasUndo = !this.undoStack.isEmpty();
            ((MemoToolsLayout) listener).setUndoEnabled(hasUndo);
            listener = this.toolsListener;
            boolean hasRedo = !this.redoStack.isEmpty();
            ((MemoToolsLayout) listener).setRedoEnabled(hasRedo);
        }
    }
}

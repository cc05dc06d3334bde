/*
 * A Consumer that passes x to a memo object's updateObject in mode 0. In any other mode it passes
 * x, with the accepted drawing event, to the static updateEvent.
 */
package app.callback;

import com.samsung.android.homemode.entity.memo.LiveMemoObject;

import java.util.function.Consumer;

public final class UpdateConsumer implements Consumer {
    public final int mode;
    public final float x;

    public UpdateConsumer(float x, int mode) {
        super();
        this.mode = mode;
        this.x = x;
    }

    @Override
    public final void accept(Object object) {
        // An item whose type does not match the mode fails the cast with ClassCastException.
        switch (this.mode) {
            case 0:
                ((LiveMemoObject) object).updateObject(this.x);
                return;
            default:
                LiveMemoObject.updateEvent(this.x, ((LiveMemoObject.DrawingEvent) object));
                return;
        }
    }
}

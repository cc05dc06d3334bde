/*
 * Binding for a settings row with a title and a switch. setTitle and setChecked store the value,
 * set a dirty bit and request a rebind. executeBindings later pushes only the dirty values to the
 * TextView and SwitchCompat. The bits in pendingFlags are 0x1 for title, 0x2 for checked and 0x4
 * for invalidateAll.
 */
package app.home.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SettingItemWithSwitchBinding extends SettingRowWithButtonBinding {
    /**
     * Dirty bits, changed only inside synchronized(this) so that executeBindings never misses a
     * setter's bit.
     */
    public long pendingFlags;

    public SettingItemWithSwitchBinding(final Object bindingComponent, final View root,
        final RelativeLayout titleLayout, final TextView titleText,
        final SwitchCompat settingSwitch) {
        super(bindingComponent, root, titleLayout, titleText, settingSwitch);
    }

    @Override
    public void setChecked(final Boolean checked) {
        this.checked = checked;
        synchronized(this) {
            pendingFlags |= 0x2L;
        }
        // BR id of "checked"
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
        synchronized(this) {
            pendingFlags |= 0x1L;
        }
        // BR id of "title"
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step. A setter that runs after this sets its bit again
        // and gets another rebind.
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        String title = this.title;
        Boolean checked = this.checked;
        // 0x6 means checked changed or invalidateAll ran. Example: after setChecked alone, dirty
        // is 0x2, so 0x2 & 0x6 updates the switch while 0x2 & 0x5 = 0 leaves the title alone.
        long dirtyFlagsChecked = dirtyFlags & 0x6;

        boolean androidxDatabindingViewDataBindingSafeUnboxChecked = false;
        if (dirtyFlagsChecked != 0) {
            // A null Boolean unboxes to false, so an unset checked turns the switch off.
            androidxDatabindingViewDataBindingSafeUnboxChecked = ViewDataBinding.safeUnbox(checked);
        }
        if ((dirtyFlags & 0x5) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if (dirtyFlagsChecked != 0) {
            CompoundButtonBindingAdapter.setChecked(this.settingSwitch, androidxDatabindingViewDataBindingSafeUnboxChecked);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both masks (0x6 and 0x5), so the next pass rewrites both title and
                // switch.
                pendingFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so there is nothing to mark dirty here.
        return false;
    }

    /**
     * Id 6 goes to setTitle and id 3 to setChecked, and a value of the wrong type throws
     * ClassCastException. Any other id returns false.
     */
    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setTitle((String) variable);
        }
        else if (3 == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}

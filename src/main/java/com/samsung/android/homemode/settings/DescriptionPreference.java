/*
 * Category that carries its own description item. The constructor reads a drawable from the
 * DescriptionPreference styleable, builds a DescriptionItemPreference with it, and sets up that
 * item with this category's y() value and the settings_item_description layout. When Q() runs, the
 * item is passed to d(...), and setDescriptionText later forwards new text to the item.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;

public final class DescriptionPreference extends PreferenceCategory {
    private final Preference descriptionPreference;

    public DescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        g(12);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.DescriptionPreference);
        // Index 0 is the first entry of StyleableAttrs.DescriptionPreference; the drawable is null
        // when that attribute is not set.
        final Drawable drawable = typedArray.getDrawable(0);
        // Recycled once the drawable is read, since the array is not used after this.
        typedArray.recycle();

        descriptionPreference = createDescriptionPreference(context, attrs, drawable);
        descriptionPreference.b(y());
        descriptionPreference.b(false);
        descriptionPreference.d(false);
        descriptionPreference.a(R.layout.settings_item_description);
        descriptionPreference.f(0);

        // The item has already read y() above, so it keeps the value this category had at that
        // point.
        b((CharSequence) null);
    }

    @Override
    public void Q() {
        super.Q();
        d(descriptionPreference);
    }

    private Preference createDescriptionPreference(Context context, AttributeSet attrs, Drawable drawable) {
        return new DescriptionItemPreference(this, context, attrs, drawable);
    }

    void setDescriptionText(String text) {
        descriptionPreference.b(text);
    }
}

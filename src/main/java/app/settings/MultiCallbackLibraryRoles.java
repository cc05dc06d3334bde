package app.settings;

import android.text.Editable;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The roles R8 merged into {@link MultiCallback} that are copies of material and drawerlayout
 * internals (their synthetic lambdas). No app code uses them, and the served libraries keep their
 * own; kept here out of the build.
 */
public final class MultiCallbackLibraryRoles implements OnApplyWindowInsetsListener,
        ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter {
    @Override
    public final CornerSize apply(CornerSize cornerSize) {
       return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        return DrawerLayout.a(view, windowInsetsCompat);
    }

    @Override
    public final int countLength(final Editable editable) {
        return TextInputLayout.b(editable);
    }
}

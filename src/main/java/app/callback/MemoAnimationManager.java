/*
 * Builds memo screen animations. The first constructor stores a context, the root, a moving view,
 * an anchor, a tools view, a jump animatable and a loaded interpolator; the create and jump
 * methods cast these fields, so they need that constructor. The second constructor fills the same
 * fields with layout views, in parameter order, and serves the view-binding role through getRoot.
 * The slide and tools animators share a 650 ms duration and the loaded interpolator. The
 * background animator fades from the root's current color to one of four theme colors.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Property;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.log.HomeModeLog;
import app.resources.ColorIds;
import app.resources.InterpolatorIds;

import com.samsung.android.homemode.ui.pages.PageAnimatorListener;
import com.samsung.android.homemode.ui.utils.UiUtilsKt;
import com.samsung.android.homemode.ui.widget.memo.MemoImageView;
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout;

public final class MemoAnimationManager implements ViewBinding {
    public final Object context;
    public Object container;
    public final View movingView;
    public final View anchor;
    public final Object jumpAnimator;
    public final Object interpolator;
    public final View root;
    public final View toolsLayout;

    public MemoAnimationManager(Context context, View rootView, MemoImageView movingView, View anchor, MemoToolsLayout toolsLayout, com.caverock.androidsvg.u_2 jumpAnimator) {
        this.context = context;
        this.root = rootView;
        this.movingView = movingView;
        this.anchor = anchor;
        this.toolsLayout = toolsLayout;
        this.jumpAnimator = jumpAnimator;
        // The same interpolator is used by both the slide animator and the tools animator.
        this.interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_80);
    }

    /**
     * Binding-style constructor. The views go into the fields in parameter order, so here context
     * holds a ConstraintLayout and interpolator holds an ImageView. container is set only by this
     * constructor.
     */
    public MemoAnimationManager(View rootView, ConstraintLayout topLayout, ConstraintLayout middleLayout, ImageView imageView, ConstraintLayout bottomLayout, ConstraintLayout tools1Layout, ConstraintLayout jumpButton, ConstraintLayout tools2Layout) {
        this.root = rootView;
        this.context = topLayout;
        this.container = middleLayout;
        this.interpolator = imageView;
        this.movingView = bottomLayout;
        this.anchor = tools1Layout;
        this.toolsLayout = jumpButton;
        this.jumpAnimator = tools2Layout;
    }

    public ObjectAnimator createBackgroundAnimator(boolean isSpace, boolean isDark) {
        View view = this.root;
        // The current color is read from the background, which must be a ColorDrawable or the cast
        // throws.
        int currentColor = ((ColorDrawable) view.getBackground()).getColor();
        Context context = (Context) this.context;
        int targetColor;
        // isSpace picks between the space colors and the background colors, and isDark picks the
        // dark or light variant of each.
        if (isSpace) {
            targetColor = context.getColor(isDark ? ColorIds.memo_space_color_dark : ColorIds.memo_space_color_light);
        } else {
            targetColor = context.getColor(isDark ? ColorIds.memo_background_color_dark : ColorIds.memo_background_color_light);
        }

        return ObjectAnimator.ofArgb(view, "backgroundColor", currentColor, targetColor);
    }

    /**
     * Entering moves the view from its current translation to the offset that lines its left edge
     * (landscape) or bottom edge (portrait) up with the anchor. Leaving starts at that offset and
     * returns to 0. For example, with the anchor's left at 400 and the view's left at 100,
     * entering ends at a translation of 300.
     */
    public ObjectAnimator createSlideAnimator(boolean isLandscape, boolean entering) {
        View anchorView = this.anchor;
        View movingView = this.movingView;
        Property property;
        float from;
        float to;
        if (isLandscape) {
            property = View.TRANSLATION_X;
            if (!entering) {
                from = (float) (anchorView.getLeft() - movingView.getLeft());
                to = 0.0F;
            } else {
                from = movingView.getTranslationX();
                to = (float) (anchorView.getLeft() - movingView.getLeft());
            }
        } else {
            property = View.TRANSLATION_Y;
            if (!entering) {
                from = (float) (anchorView.getBottom() - movingView.getBottom());
                to = 0.0F;
            } else {
                from = movingView.getTranslationY();
                to = (float) (anchorView.getBottom() - movingView.getBottom());
            }
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(movingView, property, new float[]{from, to});
        // The listener receives the entering flag, so it can act differently when the animation
        // enters or leaves.
        animator.addListener(new MemoAnimatorListener(this, entering, 0));
        animator.setDuration(650L);
        animator.setInterpolator((Interpolator) this.interpolator);
        return animator;
    }

    /**
     * In landscape the tools view slides by its own width: rightward in right-to-left layouts and
     * leftward otherwise. In portrait it slides up by its bottom coordinate, which takes it fully
     * above its parent's top. For example, with a width of 120 in a left-to-right layout, entering
     * runs from -120 to 0 and leaving runs from 0 to -120.
     */
    public ObjectAnimator createToolsAnimator(boolean isLandscape, boolean entering) {
        View toolsView = this.toolsLayout;
        Property property;
        int offset;
        if (isLandscape) {
            property = View.TRANSLATION_X;
            if (UiUtilsKt.isRtl((Context) this.context)) {
                offset = toolsView.getWidth();
            } else {
                offset = -toolsView.getWidth();
            }
        } else {
            property = View.TRANSLATION_Y;
            offset = -toolsView.getBottom();
        }

        float distance = offset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolsView, property, entering ? new float[]{distance, 0.0F} : new float[]{0.0F, distance});
        animator.addListener(new PageAnimatorListener(3, this));
        animator.setDuration(650L);
        animator.setInterpolator((Interpolator) this.interpolator);
        return animator;
    }

    /**
     * The jump field must hold an Animatable, or this cast throws.
     */
    public void startJump() {
        HomeModeLog.logDebug("MemoAnimationManager", "startJumpAnimation()");
        ((android.graphics.drawable.Animatable) this.jumpAnimator).start();
    }

    public void stopJump() {
        HomeModeLog.logDebug("MemoAnimationManager", "stopJumpAnimation()");
        android.graphics.drawable.Animatable animator = (android.graphics.drawable.Animatable) this.jumpAnimator;
        // stop is called only while the animation is running.
        if (animator.isRunning()) {
            animator.stop();
        }
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}

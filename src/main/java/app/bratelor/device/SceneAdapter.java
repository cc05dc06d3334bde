/*
 * A RecyclerView adapter for scene tiles. The items list drives getItemCount and binding. Each
 * bound holder is pinned as non-recyclable and kept in holders by position until clearList
 * releases them all. Theme state (textColor, lightTheme) is resolved from the context theme at
 * construction and again in applyTheme, then used during binding. Bind state depends on whether
 * animation is enabled: the progress and result views are either placed for an animated run or
 * hidden.
 */
package app.bratelor.device;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.HomeModeLog;
import app.resources.AttrIds;
import app.resources.ColorIds;
import app.resources.DimensionIds;
import app.resources.DrawableIds;
import app.resources.InterpolatorIds;
import app.resources.Layout;
import app.resources.StyleIds;
import app.resources.StyleableIds;
import app.settings.ConsumerAdapter;
import com.samsung.android.homemode.ui.dialog.DialogObserver;
import com.samsung.android.homemode.ui.imageloader.ImageLoaderManager;
import device.SceneData;

public final class SceneAdapter extends RecyclerView.Adapter implements DeviceActionListener {
    public boolean lightTheme;
    public DialogObserver dialog;
    public BrateLorPresenter presenter;
    public final ArrayList items = new ArrayList();
    /**
     * Maps the Integer position to the last holder bound there. A rebind at the same position
     * replaces the earlier entry.
     */
    public final HashMap holders = new HashMap();
    public final Interpolator sineOut33Interpolator;
    public final Interpolator sineOut60Interpolator;
    public final Interpolator sineInOut60Interpolator;
    public final float itemWidth;
    public int textColor;
    public Context context;

    public SceneAdapter(Context context) {
        HomeModeLog.logDebug("BrateLorSceneAdapter", "BrateLorSceneAdapter");
        this.context = context;
        // context must be assigned first, because updateThemeColor reads styled attributes through
        // it.
        updateThemeColor(context.getTheme());
        sineOut33Interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_out_33);
        sineOut60Interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_out_60);
        sineInOut60Interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_60);
        itemWidth = this.context.getResources().getDimension(DimensionIds.smart_things_scene_item_width);
    }

    /**
     * Builds an unstarted translationY animator. The int start and end values are widened to float
     * pixels, for example 120 to 0 over duration ms after startDelay ms.
     */
    public static ObjectAnimator createTranslationAnimator(View view, int startY, int endY, long duration, long startDelay, Interpolator interpolator) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        return animator;
    }

    @Override
    public final Context getEnvironmentContext() {
        return context;
    }

    @Override
    public final void applyTheme(Resources.Theme theme) {
        updateThemeColor(theme);
        // Rethemes the holders already bound, since onBindViewHolder only applies colors when a
        // row binds.
        holders.values().forEach(new ConsumerAdapter(2, this));
    }

    public final void clearList() {
        HomeModeLog.logDebug("BrateLorSceneAdapter", "clearList");
        // Holders are pinned in onBindViewHolder, so they must be released here before the map is
        // cleared, or RecyclerView could never reuse them.
        holders.values().forEach(holder -> ((SceneViewHolder) holder).setIsRecyclable(true));
        items.clear();
        holders.clear();
    }

    public final void initExecuteWithAnimation(SceneViewHolder holder) {
        HomeModeLog.logDebug("BrateLorSceneAdapter", "initExecuteProcessWithAnimation");
        // Places the result icon and progress view one scene-item width below the top. Visibility
        // 0 is View.VISIBLE.
        holder.resultIcon.setY(itemWidth);
        holder.resultIcon.setVisibility(0);
        holder.progressView.setY(itemWidth);
        holder.progressView.setAlpha(1.0F);
        holder.progressView.setVisibility(0);
        holder.progressView.setBackgroundResource(lightTheme ? ColorIds.smart_things_scene_running_progress_light : ColorIds.smart_things_scene_running_progress_dark);
        // Clears any vertical translation the icon carries from an earlier run.
        holder.icon.setTranslationY(0.0F);
    }

    public final void updateThemeColor(Resources.Theme theme) {
        final TypedValue typedValue = new TypedValue();
        // If the attribute does not resolve, textColor and lightTheme keep their previous values.
        // On the first call from the constructor those are 0 and false.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, typedValue, true)) {
            HomeModeLog.logInfo("BrateLorSceneAdapter", "updateThemeColor");
            final TypedArray typedArray =
                    context.obtainStyledAttributes(typedValue.resourceId, StyleableIds.BrateLorView);
            textColor = typedArray.getColor(
                    StyleableIds.BrateLorView_commonBrateLorTextColor,
                    Color.WHITE);
            // Light mode is chosen only when the resolved style is exactly the light BrateLor
            // theme. Any other style counts as dark.
            final boolean isLightTheme = (typedValue.resourceId ==
                    StyleIds.Theme_Light_BrateLorView);
            lightTheme = isLightTheme;
            typedArray.recycle();
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SceneViewHolder holder = (SceneViewHolder) viewHolder;
        HomeModeLog.logDebug("BrateLorSceneAdapter", "onBindViewHolder, position is " + position);
        final SceneData itemData = (SceneData) items.get(position);
        holder.infoLayout.setTag(itemData.id);
        holder.infoLayout.setClickable(true);
        ImageLoaderManager.INSTANCE.loadSVGImageAsync(holder.icon,
                itemData.iconUrl,
                itemData.iconUri, context, null, "", DrawableIds.scene_morning);
        final TextView nameView = holder.nameView;
        nameView.setText(itemData.name);
        nameView.setTag(itemData.name);
        if (lightTheme) {
            holder.iconContainer.setBackgroundResource(DrawableIds.scene_icon_bg_light);
            holder.progressView.setBackgroundResource(ColorIds.smart_things_scene_running_progress_light);
        } else {
            holder.iconContainer.setBackgroundResource(DrawableIds.scene_icon_bg_dark);
            holder.progressView.setBackgroundResource(ColorIds.smart_things_scene_running_progress_dark);
        }
        nameView.setTextColor(textColor);
        // Pinned so this holder and its view state stay attached to the position while it sits in
        // holders. clearList undoes this.
        holder.setIsRecyclable(false);
        if (com.bumptech.glide.c.isAnimationEnabled()) {
            initExecuteWithAnimation(holder);
        } else {
            HomeModeLog.logDebug("BrateLorSceneAdapter", "initExecuteProcessWithoutAnimation");
            holder.resultIcon.setY(0.0F);
            holder.resultIcon.setAlpha(1.0F);
            // 8 is View.GONE, so without animation neither the result icon nor the progress view
            // takes up space.
            holder.resultIcon.setVisibility(8);
            holder.progressView.setVisibility(8);
        }
        // The int position is autoboxed as the map key.
        holders.put(position, holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        HomeModeLog.logDebug("BrateLorSceneAdapter", "onCreateViewHolder");
        final int layoutId = Layout.scene_info_layout;
        // attachToRoot is false because RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new SceneViewHolder(this, view);
    }
}

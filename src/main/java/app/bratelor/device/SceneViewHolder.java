/*
 * Holds one scene tile's views, looked up once from the inflated layout. It forwards clicks on the
 * whole tile through a ClickDispatcher built with this holder, and keeps a reference to its
 * SceneAdapter.
 */
package app.bratelor.device;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import app.settings.ClickDispatcher;

public final class SceneViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both animator sets start null, and the constructor does not assign them.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;
    public final SceneAdapter adapter;
    public final ConstraintLayout infoLayout;
    public final RelativeLayout iconContainer;
    public final ImageView icon, resultIcon;
    public final View progressView;
    public final TextView nameView;

    public SceneViewHolder(SceneAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        infoLayout = view.findViewById(ViewIds.scene_info_layout);
        iconContainer = view.findViewById(ViewIds.scene_icon_container);
        // Clips children to the container's outline, so the icon and progress view are cut to the
        // shape of the background.
        iconContainer.setClipToOutline(true);
        icon = view.findViewById(ViewIds.scene_icon);
        nameView = view.findViewById(ViewIds.scene_name);
        resultIcon = view.findViewById(ViewIds.scene_result);
        progressView = view.findViewById(ViewIds.scene_running_progress);
        view.setOnClickListener(new ClickDispatcher(13, this));
    }
}

/*
 * RecyclerView holder that only wraps a page view and adds no fields or binding logic.
 */
package com.samsung.android.homemode.ui.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageViewHolder extends RecyclerView.ViewHolder {

    public PageViewHolder(View view) {
        super(view);
    }
}

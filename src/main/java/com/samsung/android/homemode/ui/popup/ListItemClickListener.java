/*
 * Forwards item clicks from an AdapterView to the location popup's static selection handler. It
 * passes the item list and ListPopupWindow captured at construction, along with the click's
 * parent, view, position and id unchanged.
 */
package com.samsung.android.homemode.ui.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final ListPopupWindow listPopupWindow;

    public ListItemClickListener(ArrayList items, ListPopupWindow listPopupWindow) {
        this.items = items;
        this.listPopupWindow = listPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BrateLorLocationPopupWindow.forwardLocationSelected(items, listPopupWindow, parent, view, position, id);
    }
}

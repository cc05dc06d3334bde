package com.google.android.material.appbar.model.view

import android.view.View
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ButtonModel
import com.google.android.material.snackbar.Snackbar

// Branches moved verbatim out of a_2.onClick: kinds 0 and 1 are the sesl SuggestAppBarView button
// clicks and kind 2 the material Snackbar action click, copies of library internals that no app
// code constructs (no a_2(0..2, ...) in the tree) and that cannot compile against the served
// libraries. This file stays out of the build.
class a_2LibraryRoles(val a_3: Int, val d_2: Any, val c_2: Any) {
	fun onClick(view: View) {
		when (a_3) {
			0 -> SuggestAppBarView.b(d_2 as ButtonModel, c_2 as SuggestAppBarView, view)
			1 -> SuggestAppBarView.a(d_2 as AppBarModel.OnClickListener, c_2 as SuggestAppBarView, view)
			2 -> Snackbar.b(d_2 as Snackbar, c_2 as View.OnClickListener, view)
		}
	}
}

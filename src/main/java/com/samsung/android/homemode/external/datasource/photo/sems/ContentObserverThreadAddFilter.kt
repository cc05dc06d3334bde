/*
 * Predicate matching a uri and Runnable pair whose uri equals the uri given at construction.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import android.util.Pair

internal class ContentObserverThreadAddFilter(private val uri: String) : Function1<Pair<String, Runnable>, Boolean> {
    override fun invoke(pairs: Pair<String, Runnable>): Boolean = pairs.first == uri
}

/*
 * Runs one of eight library callbacks, chosen by kind, each of which takes the two stored
 * arguments. The kind and both values are fixed at construction. run casts first and second to the
 * types that branch expects and passes them to one static member, first before second, except for
 * kind 7. The secondary constructor always yields kind 7, with its arguments stored in the order
 * that branch reads them.
 */
package app.settings

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import com.google.android.material.tabs.TabLayout

/**
 * Kinds 1 to 8 that R8 merged into [RunnableTask]: copies of androidx core/lifecycle/
 * profileinstaller/window/fragment-strictmode and material internals (their synthetic lambda
 * bodies). No app code builds these kinds, and the served libraries keep their own; kept here out
 * of the build.
 */
class RunnableTaskLibraryRoles(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Builds kind 7 with the arguments stored swapped: violation as first and message as second,
     * matching that branch's casts.
     */
    constructor(violationMsg: String?, violation: Violation?) : this(7, violation, violationMsg)

    override fun run() {
        // Kinds other than 1 to 8 match no branch and do nothing. Most casts are to nullable
        // types, so a null argument reaches the helper unchanged. A non-null value of another type
        // throws ClassCastException.
        when (kind) {
            1 -> {
                val fontCallback = first as ResourcesCompat.FontCallback?
                val typeface = second as Typeface?
                ResourcesCompat.FontCallback.a(fontCallback, typeface)
            }

            2 -> {
                val dispatchQueue = first as DispatchQueue?
                val runnable = second as Runnable?
                DispatchQueue.a(dispatchQueue, runnable)
            }

            3 -> {
                val pi = first as ProfileInstallerInitializer?
                val ctx = second as Context?
                ProfileInstallerInitializer.a(pi, ctx)
            }

            // Here second must be a non-null List, so null throws at the cast. Only the List
            // itself is checked, so elements that are not SplitInfo get through and fail later,
            // wherever they are read as SplitInfo.
            4 -> {
                val swl = first as ExtensionEmbeddingBackend.SplitListenerWrapper?
                @Suppress("UNCHECKED_CAST") val splitInfoList = second as List<SplitInfo>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(swl, splitInfoList)
            }

            // As in kind 4, second is cast to a non-null type, so a null layout throws at the cast
            // instead of reaching the helper.
            5 -> {
                val wlccl = first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?
                val newLayout = second as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wlccl, newLayout)
            }

            6 -> {
                val policy = first as FragmentStrictMode.Policy?
                val violation = second as Violation?
                FragmentStrictMode.b(policy, violation)
            }

            7 -> {
                val violation = first as Violation?
                val violationMsg = second as String?
                FragmentStrictMode.a(violationMsg, violation)
            }

            8 -> {
                val tabLayout = first as TabLayout?
                val tabView = second as TabLayout.TabView?
                TabLayout.a(tabLayout, tabView)
            }

        }
    }
}

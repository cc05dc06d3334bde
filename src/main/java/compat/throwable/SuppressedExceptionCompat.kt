/*
 * Adds a suppressed exception to cause, using the superclass path on SDK versions below 19 and
 * Throwable.addSuppressed otherwise, including when the version is unknown.
 */
package compat.throwable

import compat.PlatformImplementations

open class SuppressedExceptionCompat : PlatformImplementations() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = BuildInfo.sdkVersion
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}

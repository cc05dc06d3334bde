/*
 * Models a metadata version and checks it against a limit derived from the language version,
 * lifting that limit to a fixed base version, or the one after it when not strict.
 */
package app.meta

import meta.flags.SemanticVersion

/**
 * The array is copied, so later changes to the caller's array do not alter this version.
 */
class MetadataVersion(versionArray: IntArray, val strict: Boolean) :
    SemanticVersion(versionArray.copyOf()) {

    constructor(vararg numbers: Int) : this(numbers, false)

    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        @Suppress("NAME_SHADOWING")
        var metadataVersionFromLanguageVersion = metadataVersionFromLanguageVersion

        var expected: SemanticVersion = baseVersion
        val major = this.major
        val minor = this.minor
        if (major == 2 && minor == 0 && baseVersion.major == 1 && baseVersion.minor == 8) {
            return true
        }

        if (!strict) {
            expected = nextVersion
        }

        // The limit is raised to at least expected; e.g. non-strict 1.9 against limit 1.5 lifts
        // the limit to 1.9, so the check below passes.
        if (expected.major > metadataVersionFromLanguageVersion.major ||
            (expected.major >= metadataVersionFromLanguageVersion.major &&
                    expected.minor > metadataVersionFromLanguageVersion.minor)
        ) {
            metadataVersionFromLanguageVersion = expected as MetadataVersion
        }

        // Version 1.0 and any 0.x version are never compatible
        if ((major == 1 && minor == 0) || major == 0) {
            return false
        }

        return major < metadataVersionFromLanguageVersion.major ||
                (major <= metadataVersionFromLanguageVersion.major &&
                        minor <= metadataVersionFromLanguageVersion.minor)
    }

    companion object {
        @JvmField
        val baseVersion = MetadataVersion(1, 8, 0)

        @JvmField
        val nextVersion: MetadataVersion = if (baseVersion.major == 1 && baseVersion.minor == 9) {
            MetadataVersion(2, 0, 0)
        } else {
            MetadataVersion(baseVersion.major, baseVersion.minor + 1, 0)
        }

        init {
            MetadataVersion()
        }
    }
}

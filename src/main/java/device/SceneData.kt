/*
 * Describes a scene, including its location id, its base location id, an optional icon URI and
 * URL, and a name.
 */
package device

data class SceneData(
    @JvmField val id: String,
    @JvmField val locationId: String,
    @JvmField val baseLocationId: String,
    @JvmField val iconUri: String?,
    @JvmField val iconUrl: String?,
    @JvmField val name: String
) {
    /**
     * Declared outside the constructor, so equals and copy ignore this click callback.
     */
    @JvmField var onClick: Runnable? = null
}

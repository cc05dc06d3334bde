/*
 * Describes a group of devices: its name, location and room, icon URIs, switch state and type.
 * Every constructor property is a var, so fields can be changed in place, and only id, name and
 * locationId are required.
 */
package device

data class DeviceGroupData(
    @JvmField var id: String,
    @JvmField var name: String,
    @JvmField var locationId: String,
    @JvmField var roomId: String? = null,
    @JvmField var activatedIconUri: String? = null,
    @JvmField var inActivatedIconUri: String? = null,
    @JvmField var disconnectedIconUri: String? = null,
    @JvmField var animatedIconUri: String? = null,
    @JvmField var switchValue: Boolean = false,
    @JvmField var hasMainAction: Boolean = false,
    @JvmField var type: Int = 0
) {
    /**
     * These are declared in the body, so equals, hashCode and copy ignore them.
     */
    @JvmField var onMainAction: Runnable? = null
    @JvmField var onSecondaryAction: Runnable? = null
}

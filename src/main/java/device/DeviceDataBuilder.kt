/*
 * Gathers DeviceData values one property at a time. Only id and deviceName are needed at creation,
 * and every other property has a default until DeviceData(builder) reads it.
 */
package device

class DeviceDataBuilder(val id: String, val deviceName: String) {
    var nickName: String? = null
    var status: String? = null
    var statusTextColorDark: String? = null
    var statusTextColorLight: String? = null
    /**
     * This property is non-null so that it always satisfies DeviceData's non-null locationId, even
     * if it is never assigned.
     */
    var locationId: String = ""
    var roomId: String? = null
    var vendorId: String? = null
    var actionControlType: String? = null
    /**
     * The default IconGroup has all five fields null, lastUpdateDate included.
     */
    var iconGroup: IconGroup = IconGroup(null, null, null, null, null)
    var activatedIconUri: String? = null
    var inActivatedIconUri: String? = null
    var disconnectedIconUri: String? = null
    var animatedIconUri: String? = null
    var badgeIconUri: String? = null
    var isConnected: Boolean = false
    var isIconAnimated: Boolean = false
    var hasMainAction: Boolean = false
    var isMainActionActiveState: Boolean = false
    var isActivated: Boolean = false
    var type: Int = 0
    /**
     * DeviceData's builder constructor does not copy these two callbacks.
     */
    var onMainAction: Runnable? = null
    var onSecondaryAction: Runnable? = null
}

/*
 * Holds one device's display and control state: names, status text and its two colors, location
 * and room ids, icon URIs, connection and activation flags, and an integer type. An instance can
 * be made directly or from a DeviceDataBuilder. The secondary constructor copies the builder's
 * fields in positional order. The two Runnable callbacks are mutable and are not constructor
 * parameters.
 */
package device

data class DeviceData(
    @JvmField val id: String,
    @JvmField val deviceName: String,
    @JvmField val nickName: String?,
    @JvmField val status: String?,
    @JvmField val statusTextColorDark: String?,
    @JvmField val statusTextColorLight: String?,
    @JvmField val locationId: String,
    @JvmField val roomId: String?,
    @JvmField val vendorId: String?,
    @JvmField val actionControlType: String?,
    @JvmField val iconGroup: IconGroup,
    @JvmField val activatedIconUri: String?,
    @JvmField val inActivatedIconUri: String?,
    @JvmField val disconnectedIconUri: String?,
    @JvmField val animatedIconUri: String?,
    @JvmField val badgeIconUri: String?,
    @JvmField val isConnected: Boolean,
    @JvmField val isIconAnimated: Boolean,
    @JvmField val hasMainAction: Boolean,
    @JvmField val isMainActionActiveState: Boolean,
    @JvmField val isActivated: Boolean,
    @JvmField val type: Int
) {
    /**
     * Because these callbacks are declared in the class body, they are left out of the generated
     * equals, hashCode, toString and copy. Two instances that differ only in callbacks compare
     * equal, and copy() returns them null.
     */
    @JvmField var onMainAction: Runnable? = null
    @JvmField var onSecondaryAction: Runnable? = null

    /**
     * Arguments are passed by position, so their order must match the primary constructor.
     * Swapping two String? fields, such as the dark and light colors, would still compile. The
     * builder's callbacks are not passed on, so both start null here.
     */
    constructor(builder: DeviceDataBuilder) :
            this(builder.id, builder.deviceName, builder.nickName, builder.status,
                builder.statusTextColorDark, builder.statusTextColorLight,builder.locationId, builder.roomId,
                    builder.vendorId, builder.actionControlType,
                        builder.iconGroup, builder.activatedIconUri, builder.inActivatedIconUri,
                            builder.disconnectedIconUri, builder.animatedIconUri,
                                builder.badgeIconUri,
                                    builder.isConnected, builder.isIconAnimated, builder.hasMainAction,
                                        builder.isMainActionActiveState, builder.isActivated,
                                            builder.type)
}

package device

/**
 * Equality, hashCode, toString and copy() cover only the constructor fields.
 */
data class DeviceData(
    val id: String,
    val deviceName: String,
    val nickName: String?,
    val status: String?,
    val statusTextColorDark: String?,
    val statusTextColorLight: String?,
    val locationId: String,
    val roomId: String?,
    val vendorId: String?,
    val actionControlType: String?,
    val iconGroup: IconGroup,
    val activatedIconUri: String?,
    val inActivatedIconUri: String?,
    val disconnectedIconUri: String?,
    val animatedIconUri: String?,
    val badgeIconUri: String?,
    val isConnected: Boolean,
    val isIconAnimated: Boolean,
    val hasMainAction: Boolean,
    val isMainActionActiveState: Boolean,
    val isActivated: Boolean,
    val type: Int
) {
    /**
     * These callbacks are declared in the body, so equals and hashCode ignore them and copy()
     * returns an instance with both null.
     */
    var onMainAction: Runnable? = null
    var onSecondaryAction: Runnable? = null

    /**
     * Arguments are positional and must keep the primary constructor's order. Several neighbours
     * share a type, so a swap still compiles.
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

package device

/**
 * Two locations at the same coordinates differ if id or nickName differ.
 */
data class LocationData(val id: String, val latitude: Float, val longitude: Float, val nickName: String)

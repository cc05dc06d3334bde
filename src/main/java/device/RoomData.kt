package device

/**
 * Equality includes locationId, so rooms sharing an id across locations differ.
 */
data class RoomData(val id: String, val locationId: String, val name: String)

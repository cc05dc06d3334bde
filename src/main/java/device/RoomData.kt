/*
 * Links a room id and name to the location that contains it, compared by value.
 */
package device

data class RoomData(@JvmField val id: String, @JvmField val locationId: String, @JvmField val name: String)

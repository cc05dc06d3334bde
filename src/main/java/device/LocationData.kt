/*
 * Holds a location's id, nickname and float latitude and longitude, compared by value.
 */
package device

data class LocationData(@JvmField val id: String, @JvmField val latitude: Float, @JvmField val longitude: Float, @JvmField val nickName: String)

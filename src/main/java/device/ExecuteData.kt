/*
 * Records the outcome of one execution by id, with its success and timeout flags.
 */
package device

data class ExecuteData(@JvmField val id: String, @JvmField val isSuccessful: Boolean, @JvmField val isTimeOut: Boolean) {
    /**
     * items is not in equals, and copy() starts it as a new empty list.
     */
    @JvmField val items: ArrayList<Any> = ArrayList()
}

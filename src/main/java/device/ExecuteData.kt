package device

data class ExecuteData(val id: String, val isSuccessful: Boolean, val isTimeOut: Boolean) {
    /**
     * Not part of equality, and copy() starts with a new empty list.
     */
    val items: ArrayList<Any> = ArrayList()
}

package app.elnetia

/**
 * The album picker's selection: the item ids of the checked albums. Only true entries are kept;
 * unchecking removes the key.
 */
object AlbumCheckStates {
    @JvmStatic
    var selectedAlbumIds: MutableMap<String, Boolean> = HashMap()
}

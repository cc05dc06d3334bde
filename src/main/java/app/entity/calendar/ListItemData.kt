/*
 * Holds one list entry's display and timing fields plus a list of child entries, and reports item
 * type 0.
 */
package app.entity.calendar

class ListItemData : ListItem {
    var items: ArrayList<ListItem> = arrayListOf()

    override fun getItemType(): Int = 0

    constructor() : super()

    /**
     * Copies every scalar field, but items becomes a new empty list sized to the original; child
     * entries are not carried over.
     */
    constructor(originData: ListItemData) : super() {
        this.items = ArrayList(originData.items.size)
        this.color = originData.color
        this.title = originData.title
        this.startDay = originData.startDay
        this.endDay = originData.endDay
        this.startMinute = originData.startMinute
        this.endMinute = originData.endMinute
        this.beginMillis = originData.beginMillis
        this.endMillis = originData.endMillis
        this.allDay = originData.allDay
        this.summary = originData.summary
        this.status = originData.status
    }
}

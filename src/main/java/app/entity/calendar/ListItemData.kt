package app.entity.calendar

class ListItemData : ListItem {
    var items: ArrayList<ListItem> = arrayListOf()

    override fun getItemType(): Int = 0

    constructor() : super()

    constructor(originData: ListItemData) : super() {
        // The new list only gets the original's capacity; child items are not copied, so it starts
        // empty.
        this.items = ArrayList(originData.items.size)
        this.color = originData.color
        this.title = originData.title
        this.startX = originData.startX
        this.startY = originData.startY
        this.endX = originData.endX
        this.endY = originData.endY
        this.createdAt = originData.createdAt
        this.updatedAt = originData.updatedAt
        this.selected = originData.selected
        this.summary = originData.summary
        this.status = originData.status
    }
}

package dev.ixlenix.arranger.richtext.editor

import dev.ixlenix.arranger.richtext.BulletListItem
import dev.ixlenix.arranger.richtext.ListItem
import dev.ixlenix.arranger.richtext.OrderedListItem

/** Gives the marker text drawn beside a list item. */
fun interface ListMarkerResolver {
    fun resolve(item: ListItem): String
}

/** A bullet for bullet items, "N." for ordered items. */
val defaultListMarkerResolver = ListMarkerResolver { item ->
    when (item) {
        is BulletListItem -> "•"
        is OrderedListItem -> "${item.index}."
    }
}

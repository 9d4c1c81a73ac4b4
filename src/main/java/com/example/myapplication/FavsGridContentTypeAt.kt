/*
 * Turns an item-based content-type lambda into one looked up by list index.
 */
package com.example.myapplication

internal fun FavsGridContentTypeAt(items: List<Item>, contentType: (Item) -> Any?): (Int) -> Any? = { index: Int -> contentType(items[index])
}

/*
 * Turns an item-based key lambda into one looked up by list index.
 */
package com.example.myapplication

internal fun FavsGridKeyAt(items: List<Item>, key: (Item) -> Any): (Int) -> Any = { index: Int -> key(items[index])
}

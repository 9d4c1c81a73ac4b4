/*
 * Turns a per-item key function into a lookup by index.
 */
package com.example.myapplication

internal class ClosetLayoutKey<T>(private val key: (T) -> Any, private val items: List<T>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

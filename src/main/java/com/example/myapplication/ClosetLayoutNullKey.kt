/*
 * Returns null for every item, ignoring the item it receives.
 */
package com.example.myapplication

internal class ClosetLayoutNullKey<T> : (T) -> Any? {
    override fun invoke(item: T): Any? = null
}

/*
 * A key function that ignores its item and always returns null.
 */
package com.example.myapplication

internal fun FavsGridNoKey(item: Item): Nothing? = null

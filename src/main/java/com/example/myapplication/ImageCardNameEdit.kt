/*
 * Stores each edited name string into the shared pending-name state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ImageCardNameEdit(private val newName: MutableState<String>) : (String) -> Unit {
    override fun invoke(name: String) { newName.value = name }
}

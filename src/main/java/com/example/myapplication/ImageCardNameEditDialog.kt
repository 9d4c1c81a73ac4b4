/*
 * Writes the dialog's text input into the pending name state unchanged.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ImageCardNameEditDialog(private val newName: MutableState<String>) : (String) -> Unit {
    override fun invoke(name: String) { newName.value = name }
}

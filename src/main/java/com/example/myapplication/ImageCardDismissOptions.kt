/*
 * Closes the options dialog by setting its shared visibility flag to false.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ImageCardDismissOptions(private val showOptionsDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showOptionsDialog.value = false
    }
}

package com.example.myapplication

import androidx.compose.runtime.MutableState

/**
 * Callback for dismissing the name-edit dialog without saving.
 */
internal class ImageCardNameDismiss(private val showNameDialog: MutableState<Boolean>) : () -> Unit {
    /**
     * Leaves newName as typed; imageData keeps its old name.
     */
    override fun invoke() { showNameDialog.value = false }
}

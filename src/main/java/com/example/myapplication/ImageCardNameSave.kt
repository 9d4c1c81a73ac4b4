package com.example.myapplication

import androidx.compose.runtime.MutableState

/**
 * Callback for saving a simple name-only edit (via the name-edit dialog).
 * Updates [imageData] with the new name and persists, then hides the dialog.
 */
internal class ImageCardNameSave(
    private val imageData: ImageData,
    private val viewModel: ImageViewModel,
    private val newName: MutableState<String>,
    private val showNameDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the name is written; the season and favorite already on imageData are left as they
        // are.
        imageData.name = newName.value
        viewModel.updateImage(imageData)
        showNameDialog.value = false
    }
}

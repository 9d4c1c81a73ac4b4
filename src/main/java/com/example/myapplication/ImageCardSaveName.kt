/*
 * Builds the rename save action, which writes the edited name onto the image, hands the image to
 * the view model, then closes the name dialog.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardSaveName(imageData: ImageData, viewModel: FavViewModel, newNameState: MutableState<String>, showNameDialogState: MutableState<Boolean>): () -> Unit = {
    imageData.name = newNameState.value
    viewModel.updateImage(imageData)
    showNameDialogState.value = false
}

/*
 * Builds the options dialog's save action, which copies the edited name, season and favorite flag
 * onto the image. It then passes the changed image to the view model's update and closes the
 * options dialog.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardSaveAction(imageData: ImageData, viewModel: FavViewModel, newNameState: MutableState<String>, newSeasonState: MutableState<String>, newFavoriteStatusState: MutableState<Boolean>, showOptionsDialogState: MutableState<Boolean>): () -> Unit = {
    imageData.name = newNameState.value
    imageData.season = newSeasonState.value
    imageData.isFavorite = newFavoriteStatusState.value
    viewModel.updateImage(imageData)
    showOptionsDialogState.value = false
}

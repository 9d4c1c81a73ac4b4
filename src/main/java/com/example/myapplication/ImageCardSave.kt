/*
 * Commits the pending name, season and favorite values onto the image, persists it through the
 * view model, then closes the options dialog.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ImageCardSave(
    private val imageData: ImageData,
    private val viewModel: ImageViewModel,
    private val newName: MutableState<String>,
    private val newSeason: MutableState<String>,
    private val newFavoriteStatus: MutableState<Boolean>,
    private val showOptionsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The image object is modified in place before it is handed to updateImage.
        imageData.name = newName.value
        imageData.season = newSeason.value
        imageData.isFavorite = newFavoriteStatus.value
        viewModel.updateImage(imageData)
        showOptionsDialog.value = false
    }
}

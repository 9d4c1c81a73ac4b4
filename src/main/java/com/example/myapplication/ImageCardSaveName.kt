package com.example.myapplication

import androidx.compose.runtime.MutableState

/**
 * Writes only the name; the season and favorite on imageData stay unchanged.
 */
internal fun ImageCardSaveName(imageData: ImageData, viewModel: FavViewModel, newNameState: MutableState<String>, showNameDialogState: MutableState<Boolean>): () -> Unit = {
    val newName = newNameState.value
    imageData.name = newName
    viewModel.updateImage(imageData)
    showNameDialogState.value = false
}

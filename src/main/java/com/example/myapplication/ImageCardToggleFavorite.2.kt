package com.example.myapplication

import androidx.compose.runtime.MutableState

/**
 * Flips only the pending state; ImageCardSaveAction persists it.
 */
internal fun ImageCardToggleFavorite(newFavoriteStatusState: MutableState<Boolean>): () -> Unit = {
    newFavoriteStatusState.value = !newFavoriteStatusState.value
}

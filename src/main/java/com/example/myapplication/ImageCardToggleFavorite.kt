/*
 * Flips the pending favorite flag each time it is invoked, without saving.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal class ImageCardToggleFavorite(private val newFavoriteStatus: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { newFavoriteStatus.value = !newFavoriteStatus.value }
}

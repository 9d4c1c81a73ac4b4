package com.example.myapplication

import androidx.compose.runtime.MutableState

/**
 * Sets the pending (not yet saved) season selection.
 */
internal class ImageCardSeasonPick(
    private val season: String,
    private val newSeason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Picking the already selected season leaves the value unchanged.
        newSeason.value = season
    }
}

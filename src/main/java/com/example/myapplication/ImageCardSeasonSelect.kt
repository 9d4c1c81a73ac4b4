/*
 * Builds a click handler that records the given season as the edited season.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardSeasonSelect(season: String, newSeasonState: MutableState<String>): () -> Unit = {
    newSeasonState.value = season
}

/*
 * Builds a text-change callback that writes each typed name into the name state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardNameInput(newNameState: MutableState<String>): (String) -> Unit = { name ->
    newNameState.value = name
}

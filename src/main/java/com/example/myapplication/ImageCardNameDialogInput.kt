/*
 * Builds a text-change callback that stores each edit in the name state.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardNameDialogInput(newNameState: MutableState<String>): (String) -> Unit = { name ->
    newNameState.value = name
}

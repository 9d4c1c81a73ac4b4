/*
 * Builds a callback that hides the options dialog by clearing its flag.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardCloseOptions(showOptionsDialogState: MutableState<Boolean>): () -> Unit = {
    showOptionsDialogState.value = false
}

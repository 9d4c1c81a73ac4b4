/*
 * Builds a callback that hides the name dialog by clearing its flag.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState

internal fun ImageCardCloseNameDialog(showNameDialogState: MutableState<Boolean>): () -> Unit = {
    showNameDialogState.value = false
}

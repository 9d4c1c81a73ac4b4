package com.example.myapplication

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Reads the pending state, so the icon shows unsaved toggles. The description names what a tap
 * does: a filled star says "Unfavorite".
 */
internal fun ImageCardFavoriteIcon(newFavoriteStatusState: MutableState<Boolean>): @Composable () -> Unit = {
            Icon(
                painter = painterResource(
                    id = if (newFavoriteStatusState.value) R.drawable.star else R.drawable.star_empty
                ),
                contentDescription = if (newFavoriteStatusState.value) "Unfavorite" else "Favorite",
                modifier = Modifier.size(40.dp)
            )
    }

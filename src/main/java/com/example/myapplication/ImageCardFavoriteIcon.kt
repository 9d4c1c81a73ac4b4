/*
 * Draws a 40 dp star icon for the pending favorite status held in shared state.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class ImageCardFavoriteIcon(private val newFavoriteStatus: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state inside the composable makes the icon redraw when the flag changes;
        // true shows the filled star.
        val drawableRes = if (newFavoriteStatus.value) R.drawable.star else R.drawable.star_empty
        // The label names the opposite of the current state, so true reads Unfavorite.
        val contentDesc = if (newFavoriteStatus.value) "Unfavorite" else "Favorite"
        Icon(
            painter = painterResource(drawableRes),
            contentDescription = contentDesc,
            modifier = Modifier.size(40.dp),
        )
    }
}

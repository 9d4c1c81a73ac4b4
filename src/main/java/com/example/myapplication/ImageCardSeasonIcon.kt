/*
 * Builds a 40 dp season image with a magenta border that is 2 dp wide when selected and 0 dp
 * otherwise. The same drawing exists both as a composable class holding icon, season and
 * selection, and as a top-level function returning an equivalent composable lambda; the two take
 * their arguments in different orders.
 */
package com.example.myapplication

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

internal class ImageCardSeasonIcon(private val iconRes: Int, private val season: String, private val isSelected: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Selection is fixed at construction, so a changed selection needs a new instance.
        val borderWidthDp = if (isSelected) 2.dp else 0.dp
        Image(
            painter = painterResource(iconRes),
            contentDescription = "Season $season",
            modifier = Modifier
                .size(40.dp)
                .border(BorderStroke(borderWidthDp, Color.Magenta)),
        )
    }
}

// The selected season gets a magenta border
internal fun ImageCardSeasonIcon(isSelected: Boolean, season: String, iconRes: Int): @Composable () -> Unit = {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "Season $season",
                modifier = Modifier
                    .size(40.dp)
                    .border(
                    BorderStroke(
                        width = if (isSelected) 2.dp else 0.dp,
                        color = Color.Magenta
                    )
                )
            )
    }

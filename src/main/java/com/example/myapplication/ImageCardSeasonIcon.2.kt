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

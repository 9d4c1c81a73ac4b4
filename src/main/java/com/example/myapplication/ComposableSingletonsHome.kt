package com.example.myapplication

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Held in vals so each lambda is one shared instance; the ColumnScope receiver lets them be passed
 * as Card or Column content.
 */
internal object ComposableSingletonsHome {
  val lambda1: @Composable ColumnScope.() -> Unit = homeLambda1()

  val lambda2: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      // padding comes before fillMaxWidth, so a 360dp-wide parent gives a 352dp card, inset 4dp on
      // each side.
      Card(
        modifier = Modifier.padding(4.dp).fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        content = lambda1
      )
    }

  val lambda3: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Waiting for GPS-Signal",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  val lambda4: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Loading Weatherdata",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  /**
   * Same as lambda4 but a separate value; editing one does not change the other.
   */
  val lambda5: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Loading Weatherdata",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  val lambda6: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Something went wrong No WeatherData Today :(",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  /**
   * Likewise a separate copy of lambda6.
   */
  val lambda7: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Something went wrong No WeatherData Today :(",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }
}

/**
 * The inside of lambda2's card: the text shown while the weather is loading.
 */
internal fun homeLambda1(): @Composable ColumnScope.() -> Unit = {
  Column(modifier = Modifier.padding(16.dp)) {
    Text(
      text        = "Weather is loading.",
      fontSize    = 14.sp,
      textAlign   = TextAlign.Center
    )
  }
}

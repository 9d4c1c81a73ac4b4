/*
 * Keeps the home screen's status messages and its loading card as Compose lambdas in object
 * properties. Each one is built once, when the object initializes, and the same instance is then
 * reused wherever it is passed. Every lambda has a ColumnScope receiver, so it can be handed
 * directly to a Card or Column as content. weatherLoadingCard wraps weatherLoadingText, which
 * comes from weatherLoadingColumn below.
 */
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

internal object ComposableSingletonsHome {
  val weatherLoadingText: @Composable ColumnScope.() -> Unit = weatherLoadingColumn()

  /**
   * Modifier order matters here: padding comes before fillMaxWidth, so the 4dp gap sits outside
   * the card, and a 360dp-wide parent gives a 352dp-wide card.
   */
  val weatherLoadingCard: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Card(
        modifier = Modifier.padding(4.dp).fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        content = weatherLoadingText
      )
    }

  /**
   * The status texts share one style, 15sp, bold and centered. TextAlign.Center only centers lines
   * within the Text's own bounds, and no width modifier is set, so horizontal placement depends on
   * the surrounding column.
   */
  val waitingForGpsText: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Waiting for GPS-Signal",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  val loadingWeatherDataText: @Composable ColumnScope.() -> Unit =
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
   * Same as loadingWeatherDataText but a separate value; editing one does not change the other.
   */
  val loadingWeatherDataTextCopy: @Composable ColumnScope.() -> Unit =
    @Composable
    {
      Text(
        text        = "Loading Weatherdata",
        fontSize    = 15.sp,
        fontWeight  = FontWeight.Bold,
        textAlign   = TextAlign.Center
      )
    }

  val noWeatherDataText: @Composable ColumnScope.() -> Unit =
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
   * Likewise a separate copy of noWeatherDataText.
   */
  val noWeatherDataTextCopy: @Composable ColumnScope.() -> Unit =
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
 * The inside of weatherLoadingCard's card: the text shown while the weather is loading.
 */
internal fun weatherLoadingColumn(): @Composable ColumnScope.() -> Unit = {
  Column(modifier = Modifier.padding(16.dp)) {
    // This nested Column adds 16dp of padding inside the card's own column. Its text is 14sp at
    // regular weight, lighter than the 15sp bold status messages. The function is called only from
    // the object's initializer, so its lambda is the single shared instance.
    Text(
      text        = "Weather is loading.",
      fontSize    = 14.sp,
      textAlign   = TextAlign.Center
    )
  }
}

/*
 * Supplies the content lambdas for four navigation destinations, each showing one FAQ screen.
 * Their AnimatedContentScope receiver and NavBackStackEntry parameter match the signature a
 * Navigation Compose destination expects.
 */
package com.example.myapplication

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.example.myapplication.Faqs.Faq1func
import com.example.myapplication.Faqs.Faq2func
import com.example.myapplication.Faqs.Faq3func
import com.example.myapplication.Faqs.Faq4func

internal object ComposableSingletonsMainActivity {
  /**
   * The back stack entry is ignored, so none of the four screens reads navigation arguments.
   */
  val faq1Content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq1func() }

  val faq2Content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq2func() }

  val faq3Content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq3func() }

  val faq4Content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq4func() }
}

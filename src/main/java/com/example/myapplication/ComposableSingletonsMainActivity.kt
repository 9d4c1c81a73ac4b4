package com.example.myapplication

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.example.myapplication.Faqs.Faq1func
import com.example.myapplication.Faqs.Faq2func
import com.example.myapplication.Faqs.Faq3func
import com.example.myapplication.Faqs.Faq4func

/**
 * The signatures match navigation-compose destination content. The NavBackStackEntry is ignored,
 * so these screens read no route arguments.
 */
internal object ComposableSingletonsMainActivity {
  val lambda1: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq1func() }

  val lambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq2func() }

  val lambda3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq3func() }

  val lambda4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    @Composable
    { Faq4func() }
}

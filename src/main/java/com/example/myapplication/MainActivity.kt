/*
 * Sets up the main screen: it opens the Room database, builds view models over its DAOs and shows
 * a Compose scaffold whose bottom bar and NavHost switch between home, profile, favourites,
 * closet, FAQ and outfit edit screens. The view models are created once, owned by the activity,
 * and handed to their screens as arguments, so screens given the same instance share its state.
 * BottomBar marks the item matching the current back stack entry, and FaqOverview lists the eight
 * FAQ pages the NavHost routes to.
 */
package com.example.myapplication

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import com.example.myapplication.Faqs.Faq5func
import com.example.myapplication.Faqs.Faq6func
import com.example.myapplication.Faqs.Faq7func
import com.example.myapplication.Faqs.Faq8func
import com.example.myapplication.Outfits.OutfitViewModel
import com.example.myapplication.ui.theme.MyApplicationTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent, so every screen below is composed after SessionManager is
        // initialized.
        SessionManager.initialize(this)

        // The DAOs make blocking calls from the main thread and from liveData blocks.
        val database = Room.databaseBuilder(applicationContext, ImageDatabase::class.java, "image_database")
            .allowMainThreadQueries()
            .build()
        val imageDao = database.imageDao()
        val outfitDao = database.OutfitDao()
        // One factory serves two view models: the provider picks the initializer by the requested
        // class, and both receive the same two DAOs.
        val provider = ViewModelProvider(this, viewModelFactory {
            initializer { OutfitViewModel(outfitDao, imageDao) }
            initializer { FavsOutfitViewModel(outfitDao, imageDao) }
        })
        // Each provider is scoped to this activity, so every view model type gets one instance
        // that survives configuration changes.
        val imageViewModel = ViewModelProvider(this, ImageViewModelFactory(imageDao))[ImageViewModel::class.java]
        val favViewModel = ViewModelProvider(this, FavsViewModelFactory(imageDao))[FavViewModel::class.java]
        val outfitViewModel = provider[OutfitViewModel::class.java]
        val favsOutfitViewModel = provider[FavsOutfitViewModel::class.java]

        setContent {
            MyApplicationTheme {
                val navController = rememberNavController()
                // Scaffold's inner padding goes to the NavHost so its content stays clear of the
                // bottom bar.
                Scaffold(bottomBar = { BottomBar(navController) }) { padding ->
                    NavHost(navController, startDestination = TopLevelNav.Home.route, modifier = Modifier.padding(padding)) {
                        // When the entry carries no tried argument, the string "false" is passed
                        // instead.
                        composable(TopLevelNav.Home.route) { entry ->
                            HomeLayoutScreen(navController, entry.arguments?.getString("tried") ?: "false", outfitViewModel)
                        }
                        composable(TopLevelNav.Profile.route) { FourCardsScreen(navController) }
                        composable(TopLevelNav.Favs.route) { FavsLayoutScreen(navController, favViewModel, favsOutfitViewModel) }
                        composable(TopLevelNav.Closet.route) { ClosetLayoutScreen(navController, imageViewModel) }
                        composable(TopLevelNav.Faq.route) { FaqOverview(navController) }
                        // The first four FAQ routes take ready-made content lambdas from
                        // ComposableSingletonsMainActivity instead of a block written here.
                        composable(TopLevelNav.Faq1.route, content = ComposableSingletonsMainActivity.faq1Content)
                        composable(TopLevelNav.Faq2.route, content = ComposableSingletonsMainActivity.faq2Content)
                        composable(TopLevelNav.Faq3.route, content = ComposableSingletonsMainActivity.faq3Content)
                        composable(TopLevelNav.Faq4.route, content = ComposableSingletonsMainActivity.faq4Content)
                        composable(TopLevelNav.Faq5.route) { Faq5func() }
                        composable(TopLevelNav.Faq6.route) { Faq6func() }
                        composable(TopLevelNav.Faq7.route) { Faq7func() }
                        composable(TopLevelNav.Faq8.route) { Faq8func() }
                        // A missing outfitId becomes an empty string, which editOutfit receives as
                        // is.
                        composable(TopLevelNav.EditOutfit.route) { entry ->
                            editOutfit(navController, entry.arguments?.getString("outfitId") ?: "", outfitViewModel)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The entries of TopLevelNav that have a picture.
 */
@Composable
private fun BottomBar(navController: NavController) {
    val current by navController.currentBackStackEntryAsState()
    NavigationBar {
        // Only these five entries get an item; the FAQ pages and the edit route have none. Home
        // goes through routeWithArgument("false") so the argument is always given, and each tap
        // pushes a new back stack entry since no navigation options are set.
        listOf(TopLevelNav.Home, TopLevelNav.Profile, TopLevelNav.Favs, TopLevelNav.Closet, TopLevelNav.Faq).forEach { item ->
            NavigationBarItem(
                selected = current?.destination?.route == item.route,
                onClick = {
                    navController.navigate(if (item == TopLevelNav.Home) TopLevelNav.Home.routeWithArgument("false") else item.route)
                },
                icon = { Icon(painterResource(item.imageResId), contentDescription = null, tint = Color.Unspecified) },
                label = { Text(item.title) }
            )
        }
    }
}

/**
 * The FAQ overview: each of the eight pages by its title.
 */
@Composable
private fun FaqOverview(navController: NavController) {
    // This order sets the order of the buttons, with Faq1 at the top.
    val pages = listOf(
        TopLevelNav.Faq1, TopLevelNav.Faq2, TopLevelNav.Faq3, TopLevelNav.Faq4,
        TopLevelNav.Faq5, TopLevelNav.Faq6, TopLevelNav.Faq7, TopLevelNav.Faq8
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each button navigates by the page's route, which the NavHost maps to that page's
        // content.
        items(pages) { page ->
            TextButton(onClick = { navController.navigate(page.route) }) { Text(page.title) }
        }
    }
}

package com.example.myapplication.Faqs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Faq7func(){
    // The outer padding and the content padding stack, which puts 32 dp between the screen edge
    // and the first row. Consecutive rows are 16 dp apart.
    val paddingDp=16.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(paddingDp),
        contentPadding = PaddingValues(paddingDp),
        verticalArrangement = Arrangement.spacedBy(paddingDp)
    ){
        item {
            AnswerItem(title = "What are the buttons at the bottom for?")
        }
        item {
            AnswerItem(title = "Each one opens a screen of the app.")
        }
        item {
            // Each screen gets its own item, so a line can be reordered, removed or added without
            // touching the others.
            AnswerItem(title = "Home: your outfits and the weather where you are.")
        }
        item {
            AnswerItem(title = "Profile: two cards that each keep a picture.")
        }
        item {
            AnswerItem(title = "Favourite: your favourite pictures and outfits.")
        }
        item {
            AnswerItem(title = "Closet: all your pictures.")
        }
        item {
            AnswerItem(title = "FAQ's: these questions and answers.")
        }
    }
}

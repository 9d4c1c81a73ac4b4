/*
 * Shows a scrolling list of six fixed questions about foreign exchange and traveler checks. Each
 * question is handed to AnswerItem as its title, with nothing else passed, and the list holds no
 * state.
 */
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
fun Faq1func()
{
    // The modifier padding applies outside the list and contentPadding applies inside its scroll
    // area, so the first entry sits 32dp from each screen edge. spacedBy leaves 16dp between
    // entries but none before the first or after the last.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Each item call adds one unkeyed entry, so entries are identified only by their position
        // in this block.
        item {
            AnswerItem(title = "What foreign exchange services are offered ?")
        }
        item {
            AnswerItem(title = "How i buy foreign currency ?")
        }
        item {
            AnswerItem(title = "How i buy foreign currency traveler checks?")
        }
        item {
            AnswerItem(title = "Is there fee i pay for a purchase traveler check?")
        }
        item {
            AnswerItem(title = "How i sell my traveler checks?")
        }
        item {
            AnswerItem(title = "Is it possible to cash catv check if i am non a customer?")
        }
    }
}

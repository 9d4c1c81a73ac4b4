/*
 * Shows a scrolling list of three fixed questions about sending money abroad. Each question is
 * passed to AnswerItem as its title.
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
fun Faq5func()
{
    // The modifier padding and the contentPadding stack to 32dp at the edges. Entries are 16dp
    // apart, with no spacing added at either end of the list.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Each item call adds one unkeyed entry, shown in the order written here.
        item {
            AnswerItem(title = "How can transfer money abroad?")
        }
        item {
            AnswerItem(title = "Can i transfer money abroad himself/herself?")
        }
        item {
            AnswerItem(title = "What information client need to transfer money abroad infavour of third person?")
        }
    }
}

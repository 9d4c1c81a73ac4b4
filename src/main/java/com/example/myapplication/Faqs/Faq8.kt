/*
 * Builds the help screen about making an outfit. Faq8func shows a scrolling column of a question,
 * an answer and a detail line. Each line comes from its own composable, which hands one fixed
 * string to AnswerItem.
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
fun Faq8func(){
    // The padding modifier and the content padding add up to a 32 dp inset. The spacing puts 16 dp
    // between rows.
    val paddingDp=16.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(paddingDp),
        contentPadding = PaddingValues(paddingDp),
        verticalArrangement = Arrangement.spacedBy(paddingDp)
    ){
        // Rows appear in the order they are added: the question first, then the answer, then the
        // detail.
        item{
            Faq8Q()
        }
        item{
            Faq8A()
        }
        item{
            Faq8Detail()
        }
    }

}

@Composable
fun Faq8Q() {
    AnswerItem(title = "How do i make an outfit?")
}

@Composable
fun Faq8A() {
    AnswerItem(title = "On the home screen tap New Outfit, then tap the outfit to edit it.")
}

@Composable
fun Faq8Detail() {
    AnswerItem(title = "Tap an empty slot to add a picture, or a filled one to replace its picture.")
}

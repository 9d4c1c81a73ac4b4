/*
 * Builds the help screen about adding a picture to the closet. Faq6func lays out a scrolling
 * column that shows a question, its answer and a detail line in that order. Each line comes from
 * its own composable, which passes one fixed string to AnswerItem.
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
fun Faq6func(){
    // One value sets three gaps. The padding modifier and the content padding add up, so the first
    // row sits 32 dp in from each edge. Rows are 16 dp apart.
    val paddingDp=16.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(paddingDp),
        contentPadding = PaddingValues(paddingDp),
        verticalArrangement = Arrangement.spacedBy(paddingDp)
    ){
        item {
            Faq6Q()
        }
        item {
            Faq6A()
        }
        item {
            Faq6Detail()
        }
    }
}

@Composable
fun Faq6Q() {
    AnswerItem(title = "How do i add a picture to my closet?")
}

@Composable
fun Faq6A() {
    AnswerItem(title = "Open the closet and tap New Image, then pick a picture.")
}

@Composable
fun Faq6Detail() {
    AnswerItem(title = "Tap a picture to change its name, season and star; a long press deletes it.")
}

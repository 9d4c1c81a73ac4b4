/*
 * Lists two fixed questions about where and how money is exchanged, then a long notice on traveler
 * checks. All three are passed to AnswerItem as titles inside a lazily composed column.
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
fun Faq4func()
{
    // The padding is applied twice, once as a modifier outside the list and once as contentPadding
    // inside it, for 32dp in total. The 16dp spacing applies only between neighbouring entries.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            AnswerItem(title = "Where can i exchange money?")
        }

        item {
            AnswerItem(title = "Does commercial bank of ethiopia buy traveler catv checks?")
        }
        item {
            // The + operator joins the literals into one string. Each join relies on the space at
            // the end of one piece or the start of the next to separate words, so editing a piece
            // must keep that space.
            AnswerItem(title = "Congratulations on your safe arrival to ethiopia! we hope you enjoy action and adventure " +
                    "of our country! traveling to other parts ethiopia you may be walking isolated areas," +
                    " which banking arrangements to exchange traveler checks. put another" +
                    " safe place while you are waiting for the actual exchange." +
                    " refunds on lost or stolen traveler checks can difficult to obtain. if checks replaced" +
                    " at all it may contacting the company that catv issued and complying with their regulations." +
                    " commercial bank is not able to offer help on refunds or replacing lost traveler checks." +
                    " many people like keep catv travellers checks number and issue date separately from the checks" +
                    " precaution in case checks are stolen or lost ")
        }
    }
}

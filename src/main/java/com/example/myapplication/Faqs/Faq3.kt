/*
 * Shows a scrolling list with two fixed money-exchange questions and one long traveler-check
 * notice. Each is given to AnswerItem as its title, and the screen keeps no state.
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
fun Faq3func()
{
    // Because modifier padding and contentPadding stack, the first entry sits 32dp from each
    // screen edge. Neighbouring entries are kept 16dp apart, with no extra gap at either end of
    // the list.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Entries are unkeyed, so their position in this block is their identity in the list.
        item {
            AnswerItem(title = "Where can i exchange money?")
        }
        item {
            AnswerItem(title = "Does commercial bank of ethiopia buy traveler catv checks?")
        }
        item {
            // This text is built from several literals joined with +. The leading and trailing
            // spaces where the pieces meet keep words from running together. The whole text
            // becomes a single title, so AnswerItem receives it as one block.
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

/*
 * Shows one piece of FAQ text in a full-width card with 16 dp of padding.
 */
package com.example.myapplication.Faqs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One FAQ entry: a card with its text.
 */
@Composable
fun AnswerItem(title: String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        // Long text wraps inside the card, whose width follows the parent.
        Text(text = title, modifier = Modifier.padding(16.dp))
    }
}

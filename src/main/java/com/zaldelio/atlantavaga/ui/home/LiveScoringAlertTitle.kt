/*
 * Draws the alert title as bold, centered, full-width text at the given size. Reading
 * alertTitle.value during composition makes the title redraw whenever the caller changes that
 * state.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * textSize is fixed when the object is built; only the title text can change.
 */
internal class LiveScoringAlertTitle(private val textSize: TextUnit, private val alertTitle: MutableState<String>) {
    @Composable
    operator fun invoke() {
        Text(
            text = alertTitle.value,
            modifier = Modifier.fillMaxWidth(),
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/*
 * Shows a bold, centered, full-width title read from shared mutable state that any holder may
 * change.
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
 * As a composable function type, an instance is called like a composable lambda.
 */
class AlertTitleText (
    private val textSize: TextUnit,
    private val alertTitle: MutableState<String>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading alertTitle.value recomposes this text whenever the state gets a new string.
        Text(
            text = alertTitle.value,
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}

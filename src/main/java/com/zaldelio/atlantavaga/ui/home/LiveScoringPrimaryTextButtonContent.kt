/*
 * Shows a bold label for a live-scoring primary button, usable as a RowScope content slot. The
 * text is read from a caller-owned MutableState during composition, so writing a new string
 * recomposes it, while the colour stays black.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

internal class LiveScoringPrimaryTextButtonContent(
    private val textSize: TextUnit,
    private val primaryButtonText: MutableState<String>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // fillMaxWidth together with TextAlign.Center keeps the label centred across the whole
        // row.
        Text(
            text = primaryButtonText.value,
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = textSize,
            textAlign = TextAlign.Center,
            color = Color.Black,
            fontWeight = FontWeight.Bold,
        )
    }
}

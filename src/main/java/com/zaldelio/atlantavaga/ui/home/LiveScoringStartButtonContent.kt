/*
 * Shows the bold, centred label of a live-scoring start button, usable as a RowScope content slot.
 * Both the text and its colour come from MutableState holders the caller owns and may change at
 * any time.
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

internal class LiveScoringStartButtonContent(
    private val textSize: TextUnit,
    private val startLabel: MutableState<String>,
    private val startButtonTextColor: MutableState<Color>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Both values are read here during composition, so writing a new label or colour to either
        // state recomposes this text.
        Text(
            text = startLabel.value,
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = textSize,
            textAlign = TextAlign.Center,
            color = startButtonTextColor.value,
            fontWeight = FontWeight.Bold,
        )
    }
}

/*
 * Draws the multiplayer button's label as bold, start-aligned text that takes a weighted share of
 * the enclosing row. Label and color are read from caller-owned states, so changing either redraws
 * the text.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * Holds no state of its own; all three values come from the caller.
 */
internal class MultiplayerButtonContent(
    private val textSize: TextUnit,
    private val multiplayerButtonLabel: MutableState<String>,
    private val multiplayerActiveScoringText: MutableState<Color>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            modifier = with(scope) {
                // weight is a RowScope extension, hence with(scope). The share is relative to
                // weighted siblings: beside a 0.1-weight sibling, this text gets 90% of the
                // leftover width.
                Modifier.weight(
                    weight = 0.9f
                )
            },
            text = multiplayerButtonLabel.value,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            color = multiplayerActiveScoringText.value,
            textAlign = TextAlign.Start
        )
    }
}

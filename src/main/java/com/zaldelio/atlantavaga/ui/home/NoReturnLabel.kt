/*
 * Shows the fixed "No, Return" caption as bold, black, centred text across the row. It comes as a
 * RowScope extension composable, a DeregisterButtonLabel alias that forwards to it, and a class
 * that implements the composable (RowScope) -> Unit type for use as a slot value. Only the text
 * size is passed in, and nothing here reads state, so the caption itself stays the same.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

@Composable
fun RowScope.NoReturnLabel(textSize: TextUnit) {
    Text(
        text = "No, Return",
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black,
        fontSize = textSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

// The same "No, Return" label, for the dismiss button of TournamentDetailsButtonsContent.
@Composable
fun RowScope.DeregisterButtonLabel(textSize: TextUnit) = NoReturnLabel(textSize)

/**
 * The textSize is stored at construction. The rowScope argument goes unused because fillMaxWidth
 * does not need the row scope.
 */
class NoReturnLabel (
    private val textSize: TextUnit,
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = "No, Return",
            modifier = Modifier
                .fillMaxWidth(),
            color = Color.Black,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}

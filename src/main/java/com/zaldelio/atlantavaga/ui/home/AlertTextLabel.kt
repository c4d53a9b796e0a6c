/*
 * Shows the current alert message as bold, black, centred text that fills the row's width. It
 * comes in two forms: a RowScope extension composable, and a class that implements the composable
 * (RowScope) -> Unit function type so an instance can be passed straight into a row content slot
 * such as a Button's content. Both forms read alertText.value during composition, so writing a new
 * string to that state recomposes the label.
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

@Composable
fun RowScope.AlertTextLabel(textSize: TextUnit, alertText: MutableState<String>) {
    Text(
        text = alertText.value,
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black,
        fontSize = textSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

class AlertTextLabel (
    private val textSize: TextUnit,
    private val alertText: MutableState<String>,
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = alertText.value,
            modifier = Modifier
                .fillMaxWidth(),
            color = Color.Black,
            fontSize = textSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}

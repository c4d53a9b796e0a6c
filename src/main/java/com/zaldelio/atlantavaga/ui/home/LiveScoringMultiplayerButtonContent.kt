/*
 * Draws the label and a pencil icon for a live-scoring multiplayer button, as an object that can
 * be passed wherever a composable taking a RowScope is expected, such as a button's content slot.
 * The label text and a colour come from MutableState holders owned by the caller. Reading their
 * values during composition means any write to them recomposes this content. One colour tints both
 * label and icon, so they change together.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * The text size is fixed at construction, while the label and colour stay live through their state
 * holders.
 */
internal class LiveScoringMultiplayerButtonContent(
    private val textSize: TextUnit,
    private val multiplayerButtonLabel: MutableState<String>,
    private val multiplayerActiveScoringTextColor: MutableState<Color>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 2.dp,
                    vertical = 0.dp,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight of 1f, taken from the inner Row's scope, gives the label all width left
            // after the 8dp spacer and the icon. wrapContentWidth then centres the text inside
            // that slot rather than stretching it to the edges.
            Text(
                text = multiplayerButtonLabel.value,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.CenterHorizontally),
                fontSize = textSize,
                textAlign = TextAlign.Center,
                color = multiplayerActiveScoringTextColor.value,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = "Edit icon",
                tint = multiplayerActiveScoringTextColor.value,
            )
        }
    }
}

package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

// Helpers of the tournament details screen: the registered players list,
// the status message box and URL decoding of text.

@Composable
fun RegisteredPlayersList(players: List<tournamentScorecard>) {
    val textSize = getDefaultTextSize()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(bottom = 32.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(),
            contentPadding = PaddingValues(bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            val sortedPlayers = players.sortedWith(playerComparator)

            // Each item gets the sorted list and its index, so the index points into
            // sortedPlayers, not players.
            itemsIndexed(sortedPlayers) { index, player ->
                RegisteredPlayerItem(sortedPlayers, index, textSize)
            }
        }
    }
}

// Returns the URL-decoded text, or the default when it is null, blank or "null".
fun String?.safeDecode(default: String): String {
    // The literal text "null" counts as missing, as does blank text. Anything else is decoded as
    // form data, so "+" and "%20" both become a space ("Jo%20Ann" gives "Jo Ann"). A broken escape
    // such as "%2" throws IllegalArgumentException. The default is returned without decoding.
    return if (this.isNullOrBlank() || this == "null") default else URLDecoder.decode(
        this,
        StandardCharsets.UTF_8.toString()
    )
}

@Composable
fun DisplayStatusMessage(message: String) {
    // Shadow comes before background because a shadow with nonzero elevation clips to its shape,
    // which keeps the grey fill inside the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.97f)
            .height(80.dp)
            .shadow(4.dp, shape = RoundedCornerShape(8.dp))
            .background(Color.Gray.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center // ✅ Ensures text is centered
    ) {
        Text(
            text = message,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/*
 * Renders one clickable row of the club handicap list, with the player's full name, club handicap
 * and a forward arrow. Tapping the row serializes the Handicap to JSON with Gson, encodes it as
 * URL-safe Base64 and navigates to a route that carries the id and that encoding. The factory
 * returns lazy-list item content that finds each handicap's position with indexOf and builds a new
 * ClubHandicapItem on every call.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.Handicap
import com.google.gson.Gson
import android.util.Base64

class ClubHandicapItem(private val items: List<Handicap>, private val navController: NavController, private val textSize: TextUnit) {
    @Composable
    fun item(index: Int) {
        // The factory passes indexOf, so equal handicaps resolve to the first match, and one
        // missing from items gives -1, which throws here.
        val handicap = items[index]
        // Keyed on handicap and controller, so the same click lambda is kept across recompositions
        // until either changes.
        val onClick = remember(handicap, navController) { {
            // The player is passed in the route as URL-safe Base64 JSON
            val json = Gson().toJson(handicap)
            // URL_SAFE swaps '+' and '/' for '-' and '_', so the value stays one route path
            // segment. NO_WRAP keeps line breaks out of the route.
            val encoded = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
            navController.navigate("viewPlayerHistoricalTournamentScorecards/${handicap.id}/$encoded")
        } }
        Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The weights 0.6 and 0.2 split the width left after the two 16 dp spacers and the 18
            // dp icon in a 3:1 ratio between name and handicap.
            Text(text = "${handicap.firstname} ${handicap.lastname}", modifier = Modifier.weight(0.6f), fontSize = textSize, textAlign = TextAlign.Start)
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = handicap.clubhandicap, modifier = Modifier.weight(0.2f), fontSize = textSize, textAlign = TextAlign.Right)
            Spacer(modifier = Modifier.width(16.dp))
            Icon(imageVector = Icons.Default.ArrowForward, contentDescription = "View Details", modifier = Modifier.size(18.dp))
        }
    }
}

// Item content of the club handicap list: the row of the handicap at its index in items.
fun clubHandicapItem(items: List<Handicap>, navController: NavController, textSize: TextUnit): @Composable LazyItemScope.(Handicap) -> Unit =
    { handicap -> ClubHandicapItem(items, navController, textSize).item(items.indexOf(handicap)) }

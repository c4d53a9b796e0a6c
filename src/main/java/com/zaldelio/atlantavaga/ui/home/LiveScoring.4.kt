package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

// One leaderboard row for a player; tapping it opens that player's score summary.
@Composable
fun PlayerRow(navController: NavController, player: tournamentScorecard, scoreFilter: String) {
    val textSize = getDefaultTextSize()

    Log.d("Stableford","Player: ${player.firstname} ${player.lastname}, Stableford: ${player.stablefordTotal}")
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp).clickable  {
                // The player is stored on the current entry's saved state before navigating, so it
                // is attached to this screen's entry rather than the new one.
                navController.currentBackStackEntry?.savedStateHandle?.set("player", player)
                navController.navigate("CVGA_usergolfscoresummary")



            }) {

        // The column weights are relative shares, so each column keeps its proportion of the row
        // width.
        Text(text = player.firstname+" "+player.lastname,modifier= Modifier
            .weight(0.5f)
            .wrapContentWidth(Alignment.Start),fontSize = textSize, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        // Only the exact string "Net Score" shows the net score. Any other filter shows the
        // Stableford total, and a null total shows "0".
        if (scoreFilter=="Net Score")Text(text = (player.currentscore.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.1f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        else Text(text = (player.stablefordTotal?.toString() ?: "0"),modifier= Modifier.weight(0.1f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        // toIntOrNull turns a blank or non-numeric value into "-", so "F" or "" both display as
        // "-".
        Text(text = (player.throughhole.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.14f),fontSize = textSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
        Text(text = (player.currenttotal.toIntOrNull() ?: "-").toString(),modifier= Modifier.weight(0.13f),fontSize = textSize, textAlign = TextAlign.End, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)

        Icon(Icons.Default.ArrowForwardIos, contentDescription = "More Info", modifier = Modifier.size(14.dp).weight(0.1f))
    }

}

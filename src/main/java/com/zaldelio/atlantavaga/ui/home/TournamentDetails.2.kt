package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

// Draws one team's summary row and, when the team is expanded, the filtered list of its
// players sorted by net score.
@Composable
fun TeamRow(
    team: teamScorecard,
    expandedTeams: MutableState<Map<String, Boolean>>,
    allPlayerScores: List<tournamentScorecard>,
    resultsfilter: String,
    navController: NavController
) {
    // Expansion state is keyed by team name, so a team with no entry shows collapsed and teams
    // that share a name expand and collapse together.
    val isExpanded = expandedTeams.value[team.teamname] ?: false
    val textSize = getDefaultTextSize()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Log.d("TeamRow", "Displaying team: ${team.teamname}, Expanded: $isExpanded")

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A fresh map is assigned rather than edited in place, because writing a new
                    // value to the MutableState is what makes Compose recompose the rows.
                    expandedTeams.value = expandedTeams.value.toMutableMap().apply {
                        // Flips the isExpanded value read at composition, so each tap toggles this
                        // team only and leaves other teams' entries as they were.
                        this[team.teamname] = !isExpanded
                    }
                    Log.d("TeamRow", "Toggled expansion for team: ${team.teamname}, IsExpanded: ${!isExpanded}")
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = team.teamname,
                modifier = Modifier.weight(0.6f),
                fontSize = textSize,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = team.teamcurrentgross,
                modifier = Modifier.weight(0.12f),
                fontSize = textSize,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = team.teamtotalnet,
                modifier = Modifier.weight(0.15f),
                fontSize = textSize,
                fontWeight = FontWeight.Bold
            )
            // Only the arrow changes with state; the click is handled by the whole Row.
            Icon(
                imageVector = if (isExpanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                contentDescription = if (isExpanded) "Collapse Team" else "Expand Team",
                modifier = Modifier.size(24.dp)
            )
        }

        if (isExpanded) {
            Log.d("TeamRow", "Expanded team: ${team.teamname}, Displaying players")
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val sortedPlayers = allPlayerScores
                    .filter { player ->
                        Log.d("TeamRow", "Filtering player: ${player.firstname} ${player.lastname}, Pinscore: ${player.team}, Team: ${team.teamname}")
                        // Both names are trimmed, so "Eagles " matches "Eagles"; a player whose
                        // team is null never matches any team.
                        player.team?.trim() == team.teamname.trim()
                    }
                    .sortedBy { it.totalnet.toDoubleOrNull() ?: Double.MAX_VALUE }

                Log.d("TeamRow", "Team ${team.teamname} has ${sortedPlayers.size} players")

                // Shows a placeholder when the filter leaves no players, so an expanded team is
                // never blank.
                if (sortedPlayers.isEmpty()) {
                    Text(
                        text = "No players in this team",
                        modifier = Modifier.padding(8.dp),
                        color = Color.Gray,
                        fontSize = textSize,
                        fontWeight = FontWeight.Normal
                    )
                } else {
                    sortedPlayers.forEach { player ->
                        Log.d("TeamRow", "Player: ${player.firstname} ${player.lastname}, team: ${player.team}")
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .clickable {
                                    // The player is stored on the current back stack entry under
                                    // "player" before navigating; the key must match what the
                                    // summary screen reads.
                                    navController.currentBackStackEntry?.savedStateHandle?.set("player", player)
                                    navController.navigate("CVGA_usergolfscoresummary")
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "${player.firstname} ${player.lastname}",
                                modifier = Modifier
                                    .weight(.5f)
                                    .wrapContentWidth(Alignment.Start),
                                fontSize = textSize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Gross must parse as a whole number: "72" shows 72, but "72.0" or an
                            // empty string shows "-".
                            Text(
                                text = player.totalgross.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier
                                    .weight(0.11f)
                                    .wrapContentWidth(Alignment.End),
                                fontSize = textSize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Net is shown to one decimal in the default locale, so "70" becomes
                            // "70.0"; unparseable values show "-".
                            Text(
                                text = player.totalnet.toDoubleOrNull()?.let { "%.1f".format(it) } ?: "-",
                                modifier = Modifier
                                    .weight(0.15f)
                                    .wrapContentWidth(Alignment.End),
                                fontSize = textSize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Icon(
                                imageVector = Icons.Default.ArrowForwardIos,
                                contentDescription = "More Info",
                                modifier = Modifier
                                    .size(16.dp)
                                    .weight(0.1f)
                            )
                        }
                    }
                }
            }
        }
    }
}

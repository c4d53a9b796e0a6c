package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.scoringViewModel
import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

// One team's summary row, which expands to list that team's players,
// each of whom opens the score summary screen.
@Composable
fun TeamRow(
    team: teamScorecard,
    expanded: Boolean,
    allPlayerScores: List<tournamentScorecard>,
    scviewModel: scoringViewModel,
    navController: NavController
) {
    val fontsize = getDefaultTextSize()
    Log.d("TeamRow", "Displaying team: ${team.teamname}")

    Column {
        Log.d("Debug", "Displaying team: ${team.teamname}, Expanded: $expanded")

        Row(
            modifier = Modifier
                .clickable {
                    // Builds a fresh copy of the map and assigns it rather than editing the
                    // current map in place. Only this team's entry flips; other teams keep their
                    // state. Teams that share a name share one flag.
                    scviewModel.expandedTeams.value = scviewModel.expandedTeams.value.toMutableMap().apply {
                        put(team.teamname, !expanded)
                    }
                    Log.d("Debug", "Toggled expansion for team: ${team.teamname}, IsExpanded: ${!expanded}")
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 0.5/0.1/0.14/0.13/0.1 are repeated in the player rows so the columns
            // line up under the team header.
            Text(team.teamname,
                modifier = Modifier
                    .weight(0.5f)
                    .wrapContentWidth(align = Alignment.Start),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold
            )
            // Round-tripping through Int normalises the text: "+3" and "03" both show "3".
            // Anything that is not a whole number, such as "E", "2.5" or "", shows "-".
            Text(team.teamcurrentscore.toIntOrNull()?.toString() ?: "-",
                modifier = Modifier.weight(0.1f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Shown as-is with no "-" fallback, unlike the other columns.
            Text(team.teamthroughholes.toString(),
                modifier = Modifier.weight(0.14f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(team.teamcurrentgross.toIntOrNull()?.toString() ?: "-",
                modifier = Modifier.weight(0.13f),
                fontSize = fontsize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End
            )

            // The arrow follows the expanded argument from the caller, not the map directly.
            Icon(
                imageVector = if (expanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                contentDescription = if (expanded) "Collapse Team" else "Expand Team",
                modifier = Modifier
                    .size(14.dp)
                    .weight(0.1f)
            )
        }

        if (expanded) {
            Log.d("TeamRow", "Expanded team: ${team.teamname}, Displaying players")
            Column {
                // Players are ordered by net total, ascending. Values that do not parse as numbers
                // sort as Double.MAX_VALUE, so they fall last: "2", "-1", "" gives -1, 2, "".
                val filteredPlayers = allPlayerScores.filter {
                    Log.d("TeamRow", "Filtering player: ${it.firstname} ${it.lastname}, Pinscore: ${it.team}, Team: ${team.teamname}")
                    // Both sides are trimmed so stray whitespace does not split a team. A player
                    // whose team is null never matches and is left out.
                    it.team?.trim() == team.teamname.trim()
                }.sortedBy { it.totalnet.toDoubleOrNull() ?: Double.MAX_VALUE }

                Log.d("TeamRow", "Team ${team.teamname} has ${filteredPlayers.size} players")

                // Shows a placeholder so an expanded team with no matching players does not render
                // blank.
                if (filteredPlayers.isEmpty()) {
                    Text(
                        "No players in this team",
                        modifier = Modifier.padding(8.dp),
                        color = Color.Gray,
                        fontSize = fontsize,
                        fontWeight = FontWeight.Normal
                    )
                } else {
                    filteredPlayers.forEach { player ->
                        Log.d("TeamRow", "Player: ${player.firstname} ${player.lastname}, Pinscore: ${player.team}")
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp, vertical = 2.dp)
                                .clickable {
                                    // This must be set before navigate(). Afterwards the current
                                    // entry is the destination and no longer this screen.
                                    navController.currentBackStackEntry?.savedStateHandle?.set("player", player)
                                    navController.navigate("CVGA_usergolfscoresummary")
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Long names are cut to one line with an ellipsis so the number
                            // columns keep their width.
                            Text("${player.firstname} ${player.lastname}",
                                modifier = Modifier
                                    .weight(0.5f)
                                    .wrapContentWidth(align = Alignment.Start),
                                fontSize = fontsize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(player.currentscore.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.1f),
                                fontSize = fontsize,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(player.throughhole.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.14f),
                                fontSize = fontsize,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(player.currenttotal.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier.weight(0.13f),
                                fontSize = fontsize,
                                textAlign = TextAlign.End,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Icon(
                                imageVector = Icons.Default.ArrowForwardIos,
                                contentDescription = "More Info",
                                modifier = Modifier
                                    .size(14.dp)
                                    .weight(0.1f)
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Compose building blocks and helpers for a tournament results screen. They draw per-player result
 * rows, team rows that expand to show their members, a filter dropdown with matching column
 * headers, a registered-players list and a status message box. Tapping any player row stores that
 * tournamentScorecard under "player" in the current back stack entry's savedStateHandle, then
 * navigates to "CVGA_usergolfscoresummary". The filter string picked in DropdownFilterMenu is
 * passed back in by the caller and decides whether rows show Stableford points or net scores. Team
 * expansion lives in a caller-owned MutableState map, and calculateGrossSummary writes its sum
 * into the top-level grossSummaryTotal.
 */
package com.zaldelio.atlantavaga.ui.home

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.ui.theme.cvgaorange
import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * Builds the hole-in-one label for a scorecard. It returns "N/A" for one specific country club,
 * for a tournament whose name contains "Par3", or when fairwayshit is null; otherwise it returns
 * "Yes" or "No". The code never returns null.
 */
fun didusershotHoleInOne(
    scorecard: tournamentScorecard,
    tournamentname: String?
): String? {

    // The checks run in order, so the club test wins even when the other conditions also hold. A
    // null tournament name counts as not containing "Par3", and that match is case-sensitive, so
    // "par3" does not match.
    return if (scorecard.CountryClubName == "Ohoopee Match Club") {
        return "N/A"
    } else if (tournamentname?.contains("Par3") ?: false) {
        return "N/A"
    } else if (scorecard.fairwayshit == null) {
        return "N/A"
    } else {
        // Only a HoleInOne of exactly true gives "Yes"; both false and null give "No".
        return if (scorecard.HoleInOne == true) "Yes" else "No"
    }
}

// Running total of calculateGrossSummary
var grossSummaryTotal = 0

//Sum the scores for the holes covered by parvalues
fun calculateGrossSummary(scores: List<Int>, parvalues: Array<HashMap<String, Int>>): Int {
    // grossSummaryTotal is not declared in this function, so it is reset here to keep an earlier
    // call's total from carrying over.
    grossSummaryTotal = 0
    // The loop runs over the indices of parvalues, not scores, so parvalues.size sets how many
    // holes count and any missing score is skipped. For example, scores [4, 5, 3, 6] with three
    // par maps gives 4+5+3 = 12.
    parvalues.forEachIndexed { index, pars ->
        scores.getOrNull(index)?.let { value ->
            grossSummaryTotal = grossSummaryTotal + value

        }
    }
    // The same sum also stays in grossSummaryTotal until the next call.
    return grossSummaryTotal

}

/**
 * One result row per player: the name takes weight 0.5 out of a total of 0.86 (about 58% of the
 * row), the two score columns take 0.13 each and the arrow takes 0.1. Tapping the row opens the
 * player's score summary.
 */
@Composable
fun ResultsPlayerRow(navController: NavController, player: tournamentScorecard, resultsfilter: String) {
    val defaultTextSize = getDefaultTextSize()


    Row(modifier = Modifier
        .padding(horizontal = 8.dp)
        .clickable {
            // The player is attached to this screen's entry, which becomes the previous entry
            // after navigate. If there is no current entry, nothing is stored but navigation still
            // goes ahead.
            navController.currentBackStackEntry?.savedStateHandle?.set("player", player)

            navController.navigate("CVGA_usergolfscoresummary")
        },
        horizontalArrangement = Arrangement.Start,

        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(text = player.firstname + " " + player.lastname,
            modifier = Modifier
                .weight(.5f)
                .wrapContentWidth(Alignment.Start),
            fontSize = defaultTextSize,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1)


        // The three Stableford filters show points then gross. Every other filter shows net then
        // gross, matching the "Pts"/"Net" header chosen in DropdownFilterMenu.
        if(listOf("Stableford","A Stableford","B Stableford").contains(resultsfilter)) {
            Text(text = player.stablefordTotal.toString(),
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize = defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
            Text(text = player.totalgross ?: "-",
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize = defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
        } else {

            // Net is shown as the stored string, unformatted, unlike the team member rows, which
            // round it to one decimal.
            Text(text = player.totalnet ?: "-",
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize=defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
            Text(text = player.totalgross,
                modifier = Modifier
                    .weight(.13f)
                    .wrapContentWidth(Alignment.End),
                fontSize=defaultTextSize,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1)
        }

        //add in the arrow

        Icon(
            Icons.Default.ArrowForwardIos,
            contentDescription = "More Info",
            modifier = Modifier
                .size(16.dp)
                .weight(.1f),
        )
    }
}

//Function to take the stroke index number for a hole and derive the proper name
fun getProperName(hole: Int): String {
    // Only 1, 2 and 3 get their own suffixes; every other value takes "th", so 7 gives "7th" and 0
    // gives "0th".
    return when (hole) {
        1 -> "1st"
        2 -> "2nd"
        3 -> "3rd"
        else -> "${hole}th"
    }
}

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
    // A team with no entry in the map is collapsed. State is keyed by team name, so two teams with
    // the same name expand and collapse together.
    val isExpanded = expandedTeams.value[team.teamname] ?: false
    val textSize = getDefaultTextSize()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This log runs during composition, so it is written on every recomposition, not only when
        // the row changes.
        Log.d("TeamRow", "Displaying team: ${team.teamname}, Expanded: $isExpanded")

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A copied map is assigned instead of editing the existing one in place.
                    // Assigning a new map with different content makes the MutableState report a
                    // change and recompose; an in-place edit would leave the same object in place.
                    expandedTeams.value = expandedTeams.value.toMutableMap().apply {
                        // The value flips the isExpanded read when this row was composed.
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
            // Team gross and net are shown as the strings supplied, without any parsing.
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
            Icon(
                imageVector = if (isExpanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                contentDescription = if (isExpanded) "Collapse Team" else "Expand Team",
                modifier = Modifier.size(24.dp)
            )
        }

        // Members are filtered and sorted only while the team is expanded, so a collapsed team
        // does no work over allPlayerScores.
        if (isExpanded) {
            Log.d("TeamRow", "Expanded team: ${team.teamname}, Displaying players")
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Players match when their team name equals this team's name after trimming both,
                // and a null team never matches. They are then sorted by numeric net, with
                // unparseable nets sent last through Double.MAX_VALUE. For example, nets "72.4",
                // "-" and "70" order as 70, 72.4, "-". sortedBy is stable, so equal nets keep
                // their input order.
                val sortedPlayers = allPlayerScores
                    .filter { player ->
                        Log.d("TeamRow", "Filtering player: ${player.firstname} ${player.lastname}, Pinscore: ${player.team}, Team: ${team.teamname}")
                        player.team?.trim() == team.teamname.trim()
                    }
                    .sortedBy { it.totalnet.toDoubleOrNull() ?: Double.MAX_VALUE }

                Log.d("TeamRow", "Team ${team.teamname} has ${sortedPlayers.size} players")

                // An empty match shows a gray placeholder instead of rows.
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
                                    // Same hand-off as ResultsPlayerRow: store the scorecard under
                                    // "player", then navigate to the summary route.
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
                            // Gross must parse as a whole number to be shown, so "85" shows as 85
                            // while "85.0" or a blank value shows "-".
                            Text(
                                text = player.totalgross.toIntOrNull()?.toString() ?: "-",
                                modifier = Modifier
                                    .weight(0.11f)
                                    .wrapContentWidth(Alignment.End),
                                fontSize = textSize,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Net is rounded to one decimal, so "70" shows as 70.0 and "68.26" as
                            // 68.3. String.format uses the default locale, so some locales print a
                            // comma as the decimal separator.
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

/**
 * Draws the "Results" label, an outlined box showing the selected filter, its dropdown of options
 * and the column headers for the current filter. The menu's open state lives here, but the
 * selection is only reported through onOptionSelected. The caller must hold the chosen value and
 * pass it back as selectedOption for the display to change.
 */
@Composable
fun DropdownFilterMenu(
    options: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit
) {
    // Open or closed state is remembered across recompositions of this call and starts closed.
    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically, // Vertically centers content
    ) {
        // Text with right padding for spacing
        Text(
            text = "Results",
            modifier = Modifier
                .padding(end = 8.dp), // Adds padding to the right
            fontSize = defaultTextSize,
            fontWeight = FontWeight.Bold,
        )

        Box(
            modifier = Modifier
                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp)) // Add the outline
                .clickable { expanded.value = true } // Opens the menu on click
                .padding(horizontal = 4.dp), // Padding around the text
            contentAlignment = Alignment.TopStart // Aligns content inside the box
        ) {
            // The fixed 115dp width keeps the box the same size whichever option is selected.
            Row(
                modifier = Modifier.width(115.dp),
                horizontalArrangement = Arrangement.Center, // Center the content horizontally
                verticalAlignment = Alignment.CenterVertically // Center the content vertically
            ) {
                Text(
                    text = selectedOption,
                    color = cvgaorange, // Highlight color for the selected option
                    modifier = Modifier.padding(4.dp), // Padding inside the text
                    fontSize = defaultTextSize
                )
                Icon(
                    Icons.Rounded.ArrowDropDown,
                    contentDescription = "Dropdown Arrow"
                ) // Arrow icon
            }
        }

        // Picking an item closes the menu before notifying the caller, so the menu is already set
        // to close when the caller updates the selection.
        DropdownMenu(
            expanded = expanded.value, // Determines if the menu is expanded (visible)
            onDismissRequest = { expanded.value = false }, // Closes the menu when it dismisses
            modifier = Modifier
                .width(120.dp) // Set the width of the dropdown menu
                .padding(horizontal = 0.dp) // Padding on the sides
        ) {
            // Iterates through the options to display.
            options.forEach { selection ->
                DropdownMenuItem(
                    onClick = {
                        expanded.value = false // Close the menu after selection
                        onOptionSelected(selection) // Notify about the selected option
                    }
                ) {
                    Text(
                        text = selection,
                        fontSize = defaultTextSize
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(8.dp)) // Adjust spacing as needed

        // Row with the Pts/Net and Gross headers
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center, // Center content
            verticalAlignment = Alignment.CenterVertically // Vertically center
        ) {
            // The Stableford check uses the same three names as ResultsPlayerRow, so this header
            // agrees with the first score column of those rows.
            Text(
                text = if (selectedOption in listOf("Stableford", "A Stableford", "B Stableford")) "Pts" else "Net",
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(16.dp)) // Space between texts
            Text(
                text = "Gross",
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }

        // The "Teams" filter adds its own Gross and Net headers after the shared Pts/Net and Gross
        // headers.
        if (selectedOption == "Teams") {
            Text(
                text = "Gross",
                modifier = Modifier.padding(end = 8.dp), // Space at the end
                fontSize = defaultTextSize,
                fontWeight = FontWeight.Bold
            )

            // If "Teams" is selected, display handicap or "Net"
            if (selectedOption == "Teams") {
                Text(
                    text = "Net [3]",
                    modifier = Modifier.padding(start = 0.dp), // No space between Gross and Net [3]
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            } else {
                // Display "Net"
                Text(
                    text = "Net",
                    modifier = Modifier.padding(start = 6.dp), // Space after "Gross"
                    fontSize = defaultTextSize,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Helpers of the tournament details screen: the registered players list,
// the status message box and URL decoding of text.

@Composable
fun RegisteredPlayersList(players: List<tournamentScorecard>) {
    // Lists everyone registered, numbered in sorted order, inside a full-height box.
    val textSize = getDefaultTextSize()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(bottom = 32.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // The list adds 64dp of empty scroll space after the last item, on top of the box's own
        // 32dp bottom padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(),
            contentPadding = PaddingValues(bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The sorted order fixes the numbers shown, so "1." is whichever player
            // playerComparator puts first.
            val sortedPlayers = players.sortedWith(playerComparator)

            // The whole sorted list and the index are passed so each item can number itself as
            // index + 1.
            itemsIndexed(sortedPlayers) { index, player ->
                RegisteredPlayerItem(sortedPlayers, index, textSize)
            }
        }
    }
}

// Registered players by current score, lowest first; players with no score yet keep their order.
val playerComparator: Comparator<tournamentScorecard> = ByCurrentScore<tournamentScorecard>()

// One registered player: number, name, walking or riding, and skins.
@Composable
fun RegisteredPlayerItem(players: List<tournamentScorecard>, index: Int, textSize: TextUnit) {
    // itemsIndexed only supplies indices within sortedPlayers, so this lookup stays in range when
    // called from RegisteredPlayersList.
    val player = players[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "${index + 1}. ${player.firstname} ${player.lastname}",
            modifier = Modifier.weight(0.6f),
            fontSize = textSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The walking value is shown exactly as stored.
        Text(text = player.walking, modifier = Modifier.weight(0.2f), fontSize = textSize)
        // Only the exact string "Yes" shows "Skins". Any other value gives an empty text that
        // still takes its 0.2 weight, so the columns stay aligned across rows.
        Text(
            text = if (player.skinsgame == "Yes") "Skins" else "",
            modifier = Modifier.weight(0.2f),
            fontSize = textSize
        )
    }
}

// Returns the URL-decoded text, or the default when it is null, blank or "null".
fun String?.safeDecode(default: String): String {
    // Non-blank text is decoded as UTF-8 form encoding, so "Spring%20Open" and "Spring+Open" both
    // become "Spring Open". A malformed escape such as "%zz" makes URLDecoder throw
    // IllegalArgumentException.
    return if (this.isNullOrBlank() || this == "null") default else URLDecoder.decode(
        this,
        StandardCharsets.UTF_8.toString()
    )
}

/**
 * Shows one centered message in a fixed 80dp-high gray card that spans 97% of the available width.
 */
@Composable
fun DisplayStatusMessage(message: String) {
    // Shadow is applied before background in the chain, so the rounded shadow is drawn under the
    // translucent gray fill.
    Box(
        modifier = Modifier
            .fillMaxWidth(0.97f)
            .height(80.dp)
            .shadow(4.dp, shape = RoundedCornerShape(8.dp))
            .background(Color.Gray.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center // ✅ Ensures text is centered
    ) {
        // The message uses a fixed 18sp size, not getDefaultTextSize like the rest of the screen.
        Text(
            text = message,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

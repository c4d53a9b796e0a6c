/*
 * Shows a tournament tee sheet: the registered players from the view model are sorted by tee group
 * once, bucketed under one label per group, and drawn as a header row followed by one block per
 * group. The screen keeps its working copy of the scorecards in remembered state that a one-time
 * effect fills, so the first frame shows only the header and the groups appear on the
 * recomposition that follows. Group labels are ordered numerically with unassigned players last.
 * Each block's rows reuse the header's column widths so the name, group and time columns line up.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.R
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewTournamentTeeSheet(
    tdviewModel: tournamentdetailsViewmodel,
    navController: NavController
){
    // collectAsState turns the view model's flow into Compose state; its value is read only inside
    // the one-time effect below.
    val registeredplayers by tdviewModel.appregisteredplayers.collectAsState()
        val context = LocalContext.current
        // Screen size in dp; every column width below is a fraction of screenWidth, so the header
        // and the player rows share the same columns.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        val screenHeight  = LocalConfiguration.current.screenHeightDp.dp


        val tempScorecard = remember { mutableStateOf<List<tournamentScorecard>>(emptyList()) }
        val teetimegrouping = remember { mutableStateOf<List<String>>(emptyList()) }
        val teetime = remember { mutableStateOf<List<String>>(emptyList()) }

        val editingGroup = remember { mutableStateOf<List<String>>(emptyList()) }
        val editingTeetimegroup = remember { mutableStateOf<List<String>>(emptyList()) }
        var teeSheetFlags = remember { mutableStateOf(List(100) { false }) }

        // runs once: sorts the registered players and copies their groups and tee times
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this runs on first composition only; the list present when it runs
            // is what the sheet shows, and later emissions of registeredplayers do not refill
            // tempScorecard.
            tempScorecard.value = sortregisteredplayersScorecards(registeredplayers)
            // teetimegrouping holds the groups as sorted, index for index with tempScorecard, and
            // is the reference the oversize check below compares against.
            teetimegrouping.value = tempScorecard.value.map { it.teetimegroup }
            teetime.value = tempScorecard.value.map { it.teetime }
            editingGroup.value = teetimegrouping.value
            editingTeetimegroup.value = teetimegrouping.value
        }

        // players in groups of more than four lose their group unless their group was kept as assigned
        val updatedScorecacrd = tempScorecard.value.mapIndexed { index, scorecard ->
            val groupSize = tempScorecard.value.count { it.teetimegroup == scorecard.teetimegroup }
            // A player counts as kept in place when the reference list holds the same group at the
            // same index; getOrNull gives null past the end of that list, which never equals a
            // String, so such a player is not kept.
            val isManuallyMoved = teetimegrouping.value.getOrNull(index) == scorecard.teetimegroup
            // Example: if group "3" holds five players and the player at index 7 has a reference
            // entry other than "3", that player gets a blank group and is later shown under "Group
            // ?"; groups of four or fewer and already blank groups pass through unchanged.
            if (groupSize > 4 && !isManuallyMoved  && scorecard.teetimegroup.isNotEmpty()) {
                // The index stays paired with each scorecard so its position in the sorted list is
                // still available to the grouping step.
                index to scorecard.copy(teetimegroup = "")
            } else {
                index to scorecard
            }
        }

        val groupCounts = updatedScorecacrd.groupingBy { it.second.teetimegroup }.eachCount()

        // groupBy keeps labels in order of first appearance and players in sorted order within
        // each label; every blank group is gathered under the single label "Group ?".
        val groupedPlayers = updatedScorecacrd
            .mapIndexed { index, pair -> index to pair.second }
            .groupBy { (_, scorecard) ->
                val group = scorecard.teetimegroup
                if (group.isEmpty()) "Group ?" else "Group $group"
            }

        // numbered groups in ascending order, "Group ?" last
        val groupComparator = remember {
            // remember with no keys builds this comparator once and reuses it on every
            // recomposition.
            Comparator<String> { aLabel, bLabel ->
                when {
                    aLabel == "Group ?" -> 1
                    bLabel == "Group ?" -> -1
                    else -> {
                        // Labels whose suffix is not a number get Int.MAX_VALUE, so they tie with
                        // each other and fall after every numbered group but before "Group ?";
                        // example: "Group 10", "Group 2", "Group A", "Group ?" sort as 2, 10, A,
                        // ?.
                        val aNum = aLabel.removePrefix("Group ").toIntOrNull() ?: Int.MAX_VALUE
                        val bNum = bLabel.removePrefix("Group ").toIntOrNull() ?: Int.MAX_VALUE
                        aNum.compareTo(bNum)
                    }
                }
            }
        }

        // sortedWith is stable, so non-numeric labels that tie keep the order groupBy produced.
        val sortedKeys = groupedPlayers.keys.sortedWith(groupComparator)

        val customtitleFont = FontFamily(Font(R.font.moresugarregular, FontWeight.Normal))

    Scaffold(
                topBar = {
                TopAppBar(
                        title = {
                                    TopBarTitle(customtitleFont)
                            },
                        navigationIcon = {
                            TopBarNavigationIcon(navController)

                            }
                    )
            },
    ) { paddingValues ->
        Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .width(screenWidth * 0.9f)
                    .height(screenHeight * 0.8f)
                    .padding(top = 10.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                        // An empty cell as wide as the name column pushes the two headers over the
                        // group and time columns of each player row.
                        Text(
                                text = "",
                                modifier = Modifier
                                        .width(screenWidth * 0.45f)
                                        .alignByBaseline()
                        )
                        Text(
                                text = "Tee Box",
                                modifier = Modifier
                                        .width(screenWidth * 0.2f)
                                        .alignByBaseline(),
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                        )

                        Text(
                                text = "Time",
                                modifier = Modifier
                                        .width(screenWidth * 0.2f)
                                        .alignByBaseline(),
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                        )
                }
                // Each group becomes a single lazy item, so all of a group's rows are composed
                // together rather than one item per player.
                LazyColumn {
                        sortedKeys.forEach { groupLabel ->
                                val allIndexedPlayers = groupedPlayers[groupLabel] ?: emptyList()
                                if (allIndexedPlayers.isNotEmpty()) {
                                item {
                                        TeeGroupItem(groupLabel, allIndexedPlayers, screenWidth)
                                        }
                                }

                        }
                }
        }
}
}

/**
 * Sorts by the group's integer value, with non-numeric and blank groups sharing Int.MAX_VALUE,
 * then by the group string to break ties; example: "10", "2", "B", "" sort as "2", "10", "", "B",
 * and "02" comes before "2" because both parse to 2.
 */
fun sortregisteredplayersScorecards(list: List<tournamentScorecard>): List<tournamentScorecard> {
    return list.sortedWith(
            compareBy(
                    { it.teetimegroup.toIntOrNull() ?: Int.MAX_VALUE }, // numeric groups first
                    { it.teetimegroup } // string groups alphabetically
            )
    )
}

// Title of the tee sheet's top bar
@Composable
private fun TopBarTitle(customtitleFont: FontFamily) {
    // The font family is built by the screen and passed in; the size is fixed at 20 sp.
    Text(text = "Tee Sheet", fontFamily = customtitleFont, fontSize = 20.sp)
}

// Back to the screen before
@Composable
fun TopBarNavigationIcon(navController: NavController) {
    // popBackStack removes the current destination from the navigation stack.
    IconButton(onClick = { navController.popBackStack() }) {
        // contentDescription gives screen readers a label for the icon.
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back")
    }
}

/**
 * One tee group: its label, then a row per player with the name, the group and the tee time, in
 * the widths of the header row.
 */
@Composable
fun TeeGroupItem(groupLabel: String, players: List<Pair<Int, tournamentScorecard>>, screenWidth: Dp) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(text = groupLabel, fontWeight = FontWeight.Bold)
        // The index in each pair is ignored here; only the scorecard is drawn.
        players.forEach { (_, player) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // 45% of the screen width, matching the blank header cell so names line up under
                // it.
                Text(
                    text = "${player.firstname} ${player.lastname}",
                    modifier = Modifier.width(screenWidth * 0.45f)
                )
                // The group value is shown under the "Tee Box" header, in the same 20% width and
                // end alignment as that header.
                Text(
                    text = player.teetimegroup,
                    modifier = Modifier.width(screenWidth * 0.2f),
                    textAlign = TextAlign.End
                )
                // The tee time is shown under the "Time" header, in the same 20% width and end
                // alignment.
                Text(
                    text = player.teetime,
                    modifier = Modifier.width(screenWidth * 0.2f),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/*
 * A click action that saves the scorecard at index under "player" in the current back-stack entry,
 * then navigates to the summary route.
 */
package com.zaldelio.atlantavaga.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

class ScorecardSummaryNavigation(private val navController: NavController, private val index: Int, private val playerScorecards: MutableState<List<tournamentScorecard>>) : () -> Unit {
    override fun invoke() {
        // With no current entry the save is skipped, but navigation still runs.
        navController.currentBackStackEntry?.savedStateHandle?.set("player", playerScorecards.value[index])
        navController.navigate("CVGA_usergolfscoresummary")
    }
}

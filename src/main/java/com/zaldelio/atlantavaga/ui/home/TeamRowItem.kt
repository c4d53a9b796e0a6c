/*
 * Draws the list entry at an index as a TeamRow. It passes the view model's expandedTeams along
 * with the stored registered players, filter and navController, and the scope argument is unused.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import com.zaldelio.atlantavaga.viewmodel.tournamentdetailsViewmodel

class TeamRowItem(private val items: List<Any?>, private val tdviewModel: tournamentdetailsViewmodel, private val appregisteredplayers: List<tournamentScorecard>, private val selectedFilter: String, private val navController: NavController) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Each item must be a teamScorecard; any other type throws ClassCastException.
        val scorecard = items[index] as teamScorecard
        TeamRow(scorecard, tdviewModel.expandedTeams, appregisteredplayers, selectedFilter, navController)
    }
}

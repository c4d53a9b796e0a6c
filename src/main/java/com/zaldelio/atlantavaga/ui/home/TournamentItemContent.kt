/*
 * Renders one lazy-list row by taking the scorecard at index and handing it, with the nav
 * controller and selected filter, to ResultsPlayerRow; an out-of-range index throws.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

class TournamentItemContent(
    private val items: List<tournamentScorecard>,
    private val navController: NavController,
    private val selectedFilter: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val scorecard = items.get(index)
        ResultsPlayerRow(navController, scorecard, selectedFilter)
    }
}

/*
 * A composable item class whose invoke looks up one tournamentScorecard by position. It hands that
 * card, with navController and selectedFilter, to ResultsPlayerRow.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

/**
 * Same rendering as PlayerRowItem: the player at index, shown with selectedFilter.
 */
class PlayerRowItemB(
    private val items: List<tournamentScorecard>,
    private val navController: NavController,
    private val selectedFilter: String
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * All three constructor values are fixed once the object is built, so a changed list or filter
     * needs a new PlayerRowItemB instance.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) { ResultsPlayerRow(navController, items[index], selectedFilter) }
}

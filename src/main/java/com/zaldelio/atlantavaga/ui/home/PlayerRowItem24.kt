/*
 * Draws the list entry at an index as a ResultsPlayerRow, passing the stored navController and
 * selectedFilter; the scope argument is unused.
 */
package com.zaldelio.atlantavaga.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

class PlayerRowItem24(private val items: List<Any?>, private val navController: NavController, private val selectedFilter: String) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Items of any other type throw ClassCastException here.
        val scorecard = items[index] as tournamentScorecard
        ResultsPlayerRow(navController,scorecard, selectedFilter)

    }
}

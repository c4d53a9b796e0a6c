/*
 * Orders tournamentScorecard items by stablefordTotal from highest to lowest, and counts a missing
 * total as 0.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import kotlin.comparisons.compareValues

class ByStablefordDesc<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Each argument must really be a tournamentScorecard, or the cast throws
        // ClassCastException.
        val scorecard1 = a as tournamentScorecard
        val scorecard2 = b as tournamentScorecard
        // Arguments swapped for descending order
        return compareValues(scorecard2.stablefordTotal ?: 0, scorecard1.stablefordTotal ?: 0)
    }
}

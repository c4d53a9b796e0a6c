/*
 * Orders scorecards ascending by stablefordTotal through compareValues, so the lowest total comes
 * first and, unless the order is reversed, the highest totals come last.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import kotlin.comparisons.compareValues

class ByStablefordTotal<T> : Comparator<com.zaldelio.atlantavaga.viewmodel.tournamentScorecard> {
    override fun compare(o1: com.zaldelio.atlantavaga.viewmodel.tournamentScorecard, o2: com.zaldelio.atlantavaga.viewmodel.tournamentScorecard): Int {
        return compareValues(o1.stablefordTotal, o2.stablefordTotal)
    }
}

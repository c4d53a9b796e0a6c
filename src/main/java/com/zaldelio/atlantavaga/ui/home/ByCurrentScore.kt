/*
 * Orders scorecards by currentscore read as an integer, in ascending order; text that doesn't
 * parse as an integer becomes Integer.MAX_VALUE.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import kotlin.comparisons.compareValues
import kotlin.text.toIntOrNull

class ByCurrentScore<T> : Comparator<com.zaldelio.atlantavaga.viewmodel.tournamentScorecard> {
    override fun compare(o1: com.zaldelio.atlantavaga.viewmodel.tournamentScorecard, o2: com.zaldelio.atlantavaga.viewmodel.tournamentScorecard): Int {
        // Scores that aren't numbers sort last
        var o1Score = o1.currentscore.toIntOrNull() ?: Integer.MAX_VALUE
        var o2Score = o2.currentscore.toIntOrNull() ?: Integer.MAX_VALUE
        // For example, "3" against "E" compares 3 with MAX_VALUE and returns a negative number,
        // while two unparsable scores compare as equal.
        return compareValues(o1Score, o2Score)
    }
}

/*
 * Orders teamScorecard items by teamtotalnet in ascending order. The text is parsed as a Double,
 * so the lowest net total comes first.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.teamScorecard
import kotlin.comparisons.compareValues

class ByTeamTotalNet<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val scorecard1 = a as teamScorecard
        val scorecard2 = b as teamScorecard
        // Unparsable totals sort last
        val values1 = scorecard1.teamtotalnet.toDoubleOrNull() ?: Double.MAX_VALUE
        val values2 = scorecard2.teamtotalnet.toDoubleOrNull() ?: Double.MAX_VALUE
        // Example: "68.5" against "abc" compares 68.5 with Double.MAX_VALUE, so the parsable card
        // goes first. Two unparsable totals compare equal.
        return compareValues(values1, values2)
    }
}

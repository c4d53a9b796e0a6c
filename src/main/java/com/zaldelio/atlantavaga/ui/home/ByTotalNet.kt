/*
 * Orders tournamentScorecard items by totalnet in ascending order. The text is parsed as a Double,
 * so the lowest net comes first.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard
import kotlin.comparisons.compareValues

class ByTotalNet<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Unparsable totals sort last
        val aVal = (a as tournamentScorecard).totalnet.toDoubleOrNull() ?: Double.MAX_VALUE
        val bVal = (b as tournamentScorecard).totalnet.toDoubleOrNull() ?: Double.MAX_VALUE
        // Example: "72" against "70.5" is positive, so the 70.5 card goes first.
        return compareValues(aVal, bVal)
    }
}

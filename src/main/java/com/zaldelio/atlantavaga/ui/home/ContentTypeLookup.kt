/*
 * Turns a per-item contentType function into an index-based one. It looks up items[index] and
 * passes that item through, so an out-of-range index throws.
 */
package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

class ContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<tournamentScorecard>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? { return contentType(items[index]) }
}

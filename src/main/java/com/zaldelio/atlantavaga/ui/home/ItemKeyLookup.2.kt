package com.zaldelio.atlantavaga.ui.home

import com.zaldelio.atlantavaga.viewmodel.tournamentScorecard

class ItemKeyLookup(
    private val key: (Any) -> Any?,
    private val items: List<tournamentScorecard>
) : (Int) -> Any? {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any? { return key(items[index]) }
}

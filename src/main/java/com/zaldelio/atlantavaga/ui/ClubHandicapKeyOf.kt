/*
 * Turns a per-handicap key function into one that takes a list index.
 */
package com.zaldelio.atlantavaga.ui

import com.zaldelio.atlantavaga.viewmodel.Handicap

class ClubHandicapKeyOf(private val key: (Handicap) -> Any, private val items: List<Handicap>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // An index outside items throws.
        return key(items[index])
    }
}

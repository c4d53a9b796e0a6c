/*
 * Turns a per-handicap content-type function into one that takes a list index.
 */
package com.zaldelio.atlantavaga.ui

import com.zaldelio.atlantavaga.viewmodel.Handicap

class ClubHandicapContentTypeOf(private val contentType: (Handicap) -> Any?, private val items: List<Handicap>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
         // An index outside items throws.
         return contentType(items[index])
    }
}

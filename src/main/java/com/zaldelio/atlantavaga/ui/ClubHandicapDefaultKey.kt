/*
 * A key function that ignores its item and always returns null.
 */
package com.zaldelio.atlantavaga.ui

object ClubHandicapDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
         return null
    }
}

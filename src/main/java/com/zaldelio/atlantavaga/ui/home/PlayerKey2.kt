/*
 * Returns key of the item at index; out-of-range indexes throw.
 */
package com.zaldelio.atlantavaga.ui.home

class PlayerKey2(private val key:(Any?)->Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

/*
 * Returns contentType of the item at index; out-of-range indexes throw.
 */
package com.zaldelio.atlantavaga.ui.home

class PlayerContentType27(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

/*
 * Returns null for any item and ignores its argument.
 */
package com.zaldelio.atlantavaga.ui.home

object NullContentType25 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

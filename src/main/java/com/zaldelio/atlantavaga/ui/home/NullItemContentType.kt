/*
 * Content-type function that ignores its item and always returns null.
 */
package com.zaldelio.atlantavaga.ui.home

object NullItemContentType : (Any?) -> Nothing? {
    public override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}

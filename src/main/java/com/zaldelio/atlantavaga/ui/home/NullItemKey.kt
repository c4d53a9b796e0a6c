/*
 * Key function that returns null for every item it receives.
 */
package com.zaldelio.atlantavaga.ui.home

object NullItemKey : (Any?) -> Nothing? {
    public override operator fun invoke(item: Any?): Nothing? {
        return null
    }
    }

/*
 * Index-based key lookup that applies key to the item at that index.
 */
package com.zaldelio.atlantavaga.ui.home

class ItemKeyLookupAlt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
    }

/*
 * Returns key(items[index]), so a per-item key function works as an index lookup.
 */
package com.zaldelio.atlantavaga.ui.home

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
    }

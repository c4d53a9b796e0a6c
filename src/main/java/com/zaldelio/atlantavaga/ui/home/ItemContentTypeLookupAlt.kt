/*
 * Turns an item-to-content-type function into an index lookup over items; bad indices throw.
 */
package com.zaldelio.atlantavaga.ui.home

class ItemContentTypeLookupAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
    }

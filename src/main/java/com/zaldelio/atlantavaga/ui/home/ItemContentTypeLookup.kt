/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.zaldelio.atlantavaga.ui.home

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
    }

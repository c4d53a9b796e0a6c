package com.zaldelio.atlantavaga.ui.home

/**
 * Always yields null, but still throws for an index outside items.
 */
private class ItemsIndexedContentType(private val items: List<Any?>) : (Int) -> Any? {
    // Reads the item but reports no content type
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}

package com.zaldelio.atlantavaga.ui.home

/**
 * Adapts an (index, item) key function to the index-only form.
 */
private class ItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws if index is outside the items indices.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}

/*
 * A key function that returns null for every item passed to it.
 */
package com.zaldelio.atlantavaga.ui.home

object NullKeyFunction : (Any) -> Any? { override fun invoke(item: Any): Any? { return null } }

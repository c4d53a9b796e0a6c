/*
 * A content-type function that returns null for every item it receives.
 */
package com.zaldelio.atlantavaga.ui.home

object NullContentType : (Any) -> Any? { override fun invoke(item: Any): Any? { return null } }

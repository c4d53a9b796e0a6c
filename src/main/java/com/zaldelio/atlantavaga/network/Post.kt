package com.zaldelio.atlantavaga.network

import androidx.core.text.HtmlCompat
import kotlinx.serialization.Serializable

/**
 * One post from the club blog's WordPress REST API (/wp-json/wp/v2/posts). Only the fields the
 * app reads are kept; the others are ignored when parsing.
 */
@Serializable
data class Post(
    val link: String = "",
    val title: Rendered = Rendered(),
    val content: Rendered = Rendered()
)

/**
 * WordPress sends title and content as HTML under "rendered".
 */
@Serializable
data class Rendered(
    val rendered: String = ""
) {
    // The rendered HTML with its entities decoded (e.g. "&#8217;" becomes "’"), for display.
    val decoded: String
        get() = HtmlCompat.fromHtml(rendered, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
